/*
 * Carries an order id and a new price, both as strings, to and from JSON under keys with the same
 * names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiOrderModifyPriceRequest implements Serializable
{
	public String order_id;
	public String price;

	public void fromJson(JSONObject root)
		throws JSONException
	{
		if (root == null) return;
		order_id = root.optString("order_id");
		// price stays a string here, so this class does no numeric parsing or rounding.
		price = root.optString("price");
	}

	public JSONObject toJson()
		throws JSONException
	{
		JSONObject root = new JSONObject();
		root.put("order_id", order_id);
		root.put("price", price);
		return root;
	}

}
