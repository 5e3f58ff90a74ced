/*
 * Identifies a product property to delete by the strings product_id, goods_attr_id and product
 * plus an is_manage flag, and converts all four to and from JSON.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiPropertyDeleteRequest implements Serializable
{
	public String product_id;

	public String goods_attr_id;

	public String product;

	public int is_manage;

	public void fromJson(JSONObject root)
		throws JSONException
	{
		if (root == null) return;
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		product_id = root.optString("product_id");
		goods_attr_id = root.optString("goods_attr_id");
		// product and product_id are read and written as separate keys, and neither is derived
		// from the other here.
		product = root.optString("product");
		// is_manage defaults to 0 when it is absent, and toJson always writes it as a number.
		is_manage = root.optInt("is_manage");
	}

	public JSONObject toJson()
		throws JSONException
	{
		JSONObject root = new JSONObject();
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		root.put("product_id", product_id);
		root.put("goods_attr_id", goods_attr_id);
		root.put("product", product);
		root.put("is_manage", is_manage);
		return root;
	}

}
