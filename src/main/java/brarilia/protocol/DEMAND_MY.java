/*
 * Maps one entry of the current user's own demand list to and from JSON, including its photos and
 * the selected shop. fromJson appends each photo to the existing list and always builds a
 * DEMAND_SHOP. toJson writes both back through the toJson of PHOTO and DEMAND_SHOP.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DEMAND_MY implements Serializable 
{
	public String id;
	public String sn;
	public String title;
	public String cat_name;
	public String price;
	/**
	 * Initialised so both methods can use it without a null check; calling fromJson again on the
	 * same instance adds the photos a second time.
	 */
	public ArrayList<PHOTO> photos = new ArrayList<PHOTO>();
	public String amount;
	public String amount_unit;
	public String total_price;
	public DEMAND_SHOP selected_shop;
	public int status;
	public int shipping_type;
	public String created_at;
	public String updated_at;
	public String apply_count;
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null) 
		{	
			return;
		}
		JSONArray jsonArray;
		jsonArray = new JSONArray();
		
		id = Utils.getString(jsonObject, "id");
		sn = Utils.getString(jsonObject, "sn");
		title = Utils.getString(jsonObject, "title");
		cat_name = Utils.getString(jsonObject, "cat_name");
		price = Utils.getString(jsonObject, "price");
		JSONArray jsonArray_photos_0 = jsonObject.optJSONArray("photos");
		if(jsonArray_photos_0 != null)
		{
			for (int k = 0; k < jsonArray_photos_0.length(); k++) 
			{
				// Throws JSONException when an element is not an object, which ends the parse and
				// leaves the fields after photos unset.
				JSONObject jo_obj = jsonArray_photos_0.getJSONObject(k);
				PHOTO temp= new PHOTO();
				temp.fromJson(jo_obj);
				photos.add( temp );
			}
		}
		amount = Utils.getString(jsonObject, "amount");
		amount_unit = Utils.getString(jsonObject, "amount_unit");
		total_price = Utils.getString(jsonObject, "total_price");
		
		// With no selected_shop key, the shop keeps null strings and zero ints, and toJson then
		// writes it as {"credit":0,"status":0}.
		DEMAND_SHOP objselected_shop = new DEMAND_SHOP();
		objselected_shop.fromJson( jsonObject.optJSONObject("selected_shop") );
		this.selected_shop = objselected_shop;
		
		// A missing or non-numeric status or shipping_type becomes 0.
		status = jsonObject.optInt("status");
		shipping_type = jsonObject.optInt("shipping_type");
		created_at = Utils.getString(jsonObject, "created_at");
		updated_at = Utils.getString(jsonObject, "updated_at");
		
		// 申请报价的人数
		apply_count = Utils.getString(jsonObject, "apply_count");
	}
	
	public JSONObject toJson() throws JSONException 
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonArray;
		jsonArray = new JSONArray();
		
		localItemObject.put("id", id);
		localItemObject.put("sn", sn);
		localItemObject.put("title", title);
		localItemObject.put("cat_name", cat_name);
		localItemObject.put("price", price);
		JSONArray jsonArray_photos_0 = new JSONArray();
		for (int k = 0; k < photos.size(); k++) 
		{
			PHOTO item_obj = photos.get(k);
			JSONObject jo_obj = item_obj.toJson();
			jsonArray_photos_0.put(jo_obj);
		}
		localItemObject.put( "photos",jsonArray_photos_0);
		localItemObject.put("amount", amount);
		localItemObject.put("amount_unit", amount_unit);
		localItemObject.put("total_price", total_price);
		if(selected_shop != null){
			localItemObject.put( "selected_shop",selected_shop.toJson());
		}
		localItemObject.put("status", status);
		localItemObject.put("shipping_type", shipping_type);
		localItemObject.put("created_at", created_at);
		localItemObject.put("updated_at", updated_at);
		// Kept as a string, so it is left out of the output when null, unlike the int fields,
		// which are always written.
		localItemObject.put("apply_count", apply_count);
		
		return localItemObject;
	}
	
}
