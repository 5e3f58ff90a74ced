/*
 * Holds one application to a demand, with its photos, description and price fields, and converts
 * it to and from JSON. DEMAND_DETAIL builds one from its apply_info key, so a missing key yields
 * an instance with an empty photos list and null strings.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DEMAND_USER_APPLY_INFO implements Serializable 
{
	/**
	 * Never null; toJson writes it as a JSON array even when empty, so the output always has a
	 * photos key.
	 */
	public ArrayList<PHOTO> photos = new ArrayList<PHOTO>();
	public String demand_id;
	public String desc;
	public String amount;
	public String quote_price;
	public String shipping_fee;
	public String total_price;
	public String updated_at;
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null) 
		{	
			return;
		}
		JSONArray jsonArray;
		jsonArray = new JSONArray();
		
		// Photos are parsed first, so an element that is not an object makes getJSONObject throw
		// before demand_id and the price fields are read.
		JSONArray jsonArray_photos_0 = jsonObject.optJSONArray("photos");
		if(jsonArray_photos_0 != null)
		{
			for (int k = 0; k < jsonArray_photos_0.length(); k++) 
			{
				JSONObject jo_obj = jsonArray_photos_0.getJSONObject(k);
				PHOTO temp= new PHOTO();
				temp.fromJson(jo_obj);
				photos.add( temp );
			}
		}
		
		demand_id = Utils.getString(jsonObject, "demand_id");
		desc = Utils.getString(jsonObject, "desc");
		amount = Utils.getString(jsonObject, "amount");
		quote_price = Utils.getString(jsonObject, "quote_price");
		shipping_fee = Utils.getString(jsonObject, "shipping_fee");
		total_price = Utils.getString(jsonObject, "total_price");
		updated_at = Utils.getString(jsonObject, "updated_at");
	}
	
	public JSONObject toJson() throws JSONException 
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonArray;
		jsonArray = new JSONArray();
		
		JSONArray jsonArray_photos_0 = new JSONArray();
		for (int k = 0; k < photos.size(); k++) 
		{
			PHOTO item_obj = photos.get(k);
			JSONObject jo_obj = item_obj.toJson();
			jsonArray_photos_0.put(jo_obj);
		}
		localItemObject.put( "photos",jsonArray_photos_0);
		// put removes null values, so after a partial parse only photos is certain to appear in
		// the output.
		localItemObject.put("demand_id", demand_id);
		localItemObject.put("desc", desc);
		localItemObject.put("amount", amount);
		localItemObject.put("quote_price", quote_price);
		localItemObject.put("shipping_fee", shipping_fee);
		localItemObject.put("total_price", total_price);
		localItemObject.put("updated_at", updated_at);
		
		return localItemObject;
	}
	
}
