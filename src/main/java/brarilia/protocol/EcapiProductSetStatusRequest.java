/*
 * Carries a product identifier and an integer sale_status for the product status call, and maps
 * both to JSON keys with the same names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiProductSetStatusRequest implements Serializable
{
	public String product;

	public int sale_status;

	public void fromJson(JSONObject root)
		throws JSONException
	{
		if (root == null) return;
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		product = root.optString("product");
		// sale_status becomes 0 when it is missing or not numeric, and toJson always writes it.
		sale_status = root.optInt("sale_status");
	}

	public JSONObject toJson()
		throws JSONException
	{
		JSONObject root = new JSONObject();
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		root.put("product", product);
		root.put("sale_status", sale_status);
		return root;
	}

}
