/*
 * Carries product-list filters (brand, category, shop, status), sort settings and paging values,
 * and maps each field one to one to a JSON key in both directions.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiProductListRequest implements Serializable
{
	public String brand;

	public String category;

	public String shop;

	public int status;

	public int sort_key;

	public int sort_value;

	public int page;

	public int per_page;

	public void fromJson(JSONObject root)
		throws JSONException
	{
		if (root == null) return;
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		brand = root.optString("brand");
		category = root.optString("category");
		shop = root.optString("shop");
		// The five int fields read as 0 when missing, so a request parsed from an empty object
		// holds page 0 and per_page 0.
		status = root.optInt("status");
		sort_key = root.optInt("sort_key");
		sort_value = root.optInt("sort_value");
		page = root.optInt("page");
		per_page = root.optInt("per_page");
	}

	public JSONObject toJson()
		throws JSONException
	{
		JSONObject root = new JSONObject();
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		// String filters that are null are left out of the output, while the int fields are always
		// written, even at 0.
		root.put("brand", brand);
		root.put("category", category);
		root.put("shop", shop);
		root.put("status", status);
		root.put("sort_key", sort_key);
		root.put("sort_value", sort_value);
		root.put("page", page);
		root.put("per_page", per_page);
		return root;
	}

}
