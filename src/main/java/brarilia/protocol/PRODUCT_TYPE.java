/*
 * Maps a product type, made of an id, a name and a list of PRODUCT_PROPERTY items, between JSON
 * and public fields. fromJson appends one parsed property per element of the "properties" array,
 * and toJson writes them back as an array of objects.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRODUCT_TYPE implements Serializable {
	public String id;
	public String name;
	public ArrayList<PRODUCT_PROPERTY> properties = new ArrayList<PRODUCT_PROPERTY>();

	public void fromJson(JSONObject object) throws JSONException {
		if(object != null) {
			JSONArray jsonArray = new JSONArray();
			
			this.id = Utils.getString(object, "id");
			this.name = Utils.getString(object, "name");
			// A missing or non-array "properties" leaves the list unchanged. A non-object element
			// makes getJSONObject throw a JSONException.
			jsonArray = object.optJSONArray("properties");
			if (jsonArray != null)
			{
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject object2 = jsonArray.getJSONObject(i);
					PRODUCT_PROPERTY data = new PRODUCT_PROPERTY();
					data.fromJson(object2);
					this.properties.add(data);
				}
			}
		}
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("id", this.id);
		localItemObject.put("name", this.name);
		// Always emitted, as [] when there are no properties.
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < this.properties.size(); i++)
		{
			PRODUCT_PROPERTY itemData = this.properties.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		
		localItemObject.put("properties", itemJSONArray);
		
		return localItemObject;
	}
}
