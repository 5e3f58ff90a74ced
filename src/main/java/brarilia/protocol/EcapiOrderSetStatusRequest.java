/*
 * Carries an order id with a shipping id and a shipping name, and maps each string to the JSON key
 * of the same name in both directions.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiOrderSetStatusRequest implements Serializable
{
	public String order_id;

	public String shipping_id;

	public String shipping_name;

	public void fromJson(JSONObject root)
		throws JSONException
	{
		if (root == null) return;
		order_id = root.optString("order_id");
		shipping_id = root.optString("shipping_id");
		shipping_name = root.optString("shipping_name");
	}

	public JSONObject toJson()
		throws JSONException
	{
		// org.json removes a key that is put with a null value, so fields left null are dropped
		// from the output.
		JSONObject root = new JSONObject();
		root.put("order_id", order_id);
		root.put("shipping_id", shipping_id);
		root.put("shipping_name", shipping_name);
		return root;
	}

}
