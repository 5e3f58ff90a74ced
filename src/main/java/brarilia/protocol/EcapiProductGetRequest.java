/*
 * Carries a product identifier string and an is_manage int for fetching a product, and converts
 * both to and from JSON under the same key names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiProductGetRequest implements Serializable
{
	public String product;

	public int is_manage;

	public void fromJson(JSONObject root)
		throws JSONException
	{
		if (root == null) return;
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		product = root.optString("product");
		// is_manage reads as 0 when it is absent, and any other integer passes through unchanged.
		is_manage = root.optInt("is_manage");
	}

	public JSONObject toJson()
		throws JSONException
	{
		JSONObject root = new JSONObject();
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		root.put("product", product);
		root.put("is_manage", is_manage);
		return root;
	}

}
