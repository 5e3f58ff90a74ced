/*
 * Carries the editable fields of a product, all as strings, plus a list of GOODS_PROPERTY_ADD_DATA
 * entries. fromJson copies each scalar key and builds one list entry per element of the properties
 * array. toJson writes the scalars and rebuilds that array from the list in list order.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiProductModifyRequest implements Serializable
{
	public String product;

	public String name;

	public String category;

	public String type;

	public String price;

	public String stock_count;

	public String desc;

	/**
	 * Starts empty rather than null, so toJson can loop over it without a null check.
	 */
	public ArrayList<GOODS_PROPERTY_ADD_DATA> properties = new ArrayList<GOODS_PROPERTY_ADD_DATA>();

	public void fromJson(JSONObject root)
		throws JSONException
	{
		if (root == null) return;
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		product = root.optString("product");
		name = root.optString("name");
		category = root.optString("category");
		type = root.optString("type");
		price = root.optString("price");
		stock_count = root.optString("stock_count");
		desc = root.optString("desc");
		// Entries are appended to the existing list, so parsing into an instance that already
		// holds properties keeps the old entries ahead of the new ones.
		JSONArray propertiesJSONArray = root.optJSONArray("properties");
		if (propertiesJSONArray != null){
		    for(int propertiesIndex = 0; propertiesIndex < propertiesJSONArray.length(); propertiesIndex++){
			    // getJSONObject throws JSONException when an element is not an object, which stops
			    // the parse after earlier entries have been added.
			    JSONObject itemJSONObject = propertiesJSONArray.getJSONObject(propertiesIndex);
			    GOODS_PROPERTY_ADD_DATA item = new GOODS_PROPERTY_ADD_DATA();
			    item.fromJson(itemJSONObject);
			    properties.add(item);
		    }
		}
	}

	public JSONObject toJson()
		throws JSONException
	{
		JSONObject root = new JSONObject();
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		root.put("product", product);
		root.put("name", name);
		root.put("category", category);
		root.put("type", type);
		root.put("price", price);
		root.put("stock_count", stock_count);
		root.put("desc", desc);
		for(int propertiesIndex = 0; propertiesIndex < properties.size(); propertiesIndex++){
			GOODS_PROPERTY_ADD_DATA itemData = properties.get(propertiesIndex);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		// properties is always written, as an empty array when the list is empty.
		root.put("properties", itemJSONArray);
		return root;
	}

}
