/*
 * Maps one detailed demand record to and from JSON. fromJson reads the scalar fields and hands
 * user_info, consignee, apply_info and each photo to their own fromJson. toJson rebuilds the same
 * keys by calling their toJson. Fill each instance once from a fresh object, because photos is
 * appended to rather than replaced.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DEMAND_DETAIL implements Serializable
{
	public String id;
	public String sn;
	public DEMAND_USERINFO user_info;
	public CONSIGNEE consignee;
	public String title;
	public String cat_id;
	public String cat_name;
	public String price;
	/**
	 * Starts empty, so toJson always writes a photos array, which is empty when nothing was
	 * parsed.
	 */
	public ArrayList<PHOTO> photos = new ArrayList<PHOTO>();
	public String desc;
	public String amount;
	public String amount_unit;
	public int shipping_type;
	public String total_price;
	public int apply_status;
	public String created_at;
	public String updated_at;
	public String canceled_at;
	public String paied_at;
	public String shipping_at;
	public String finish_at;
	public DEMAND_USER_APPLY_INFO apply_info;
	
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
		
		// The nested object is created even when the key is missing: optJSONObject then returns
		// null and fromJson leaves every field null, so user_info is never null after parsing. A
		// present user_info lacking rank_name, tel, demand_count or success_count makes
		// DEMAND_USERINFO.fromJson throw, and this parse stops with every later field unset.
		DEMAND_USERINFO objuser_info = new DEMAND_USERINFO();
		objuser_info.fromJson( jsonObject.optJSONObject("user_info") );
		this.user_info = objuser_info;
		
		CONSIGNEE objconsignee = new CONSIGNEE();
		objconsignee.fromJson( jsonObject.optJSONObject("consignee") );
		this.consignee = objconsignee;
		
		title = Utils.getString(jsonObject, "title");
		cat_id = Utils.getString(jsonObject, "cat_id");
		cat_name = Utils.getString(jsonObject, "cat_name");
		price = Utils.getString(jsonObject, "price");
		
		JSONArray jsonArray_photos_0 = jsonObject.optJSONArray("photos");
		if(jsonArray_photos_0 != null){
			// Each element must be an object; otherwise getJSONObject throws, and the photos added
			// so far stay in the list.
			for (int k = 0; k < jsonArray_photos_0.length(); k++) 
			{
				JSONObject jo_obj = jsonArray_photos_0.getJSONObject(k);
				PHOTO temp= new PHOTO();
				temp.fromJson(jo_obj);
				photos.add( temp );
			}
		}
		
		desc = Utils.getString(jsonObject, "desc");
		amount = Utils.getString(jsonObject, "amount");
		amount_unit = Utils.getString(jsonObject, "amount_unit");
		// optInt yields 0 when the key is missing or cannot be read as a number, so a real 0 looks
		// the same as an absent value.
		shipping_type = jsonObject.optInt("shipping_type");
		total_price = Utils.getString(jsonObject, "total_price");
		apply_status = jsonObject.optInt("apply_status");
		created_at = Utils.getString(jsonObject, "created_at");
		updated_at = Utils.getString(jsonObject, "updated_at");
		canceled_at = Utils.getString(jsonObject, "canceled_at");
		paied_at = Utils.getString(jsonObject, "paied_at");
		shipping_at = Utils.getString(jsonObject, "shipping_at");
		finish_at = Utils.getString(jsonObject, "finish_at");
		
		DEMAND_USER_APPLY_INFO objapply_info = new DEMAND_USER_APPLY_INFO();
		objapply_info.fromJson( jsonObject.optJSONObject("apply_info") );
		this.apply_info = objapply_info;
	}
	
	public JSONObject toJson() throws JSONException 
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonArray;
		jsonArray = new JSONArray();
		
		localItemObject.put("id", id);
		localItemObject.put("sn", sn);
		// After fromJson this branch is always taken, so a record parsed without user_info is
		// written back as an empty object {} rather than left out.
		if(user_info != null){
			localItemObject.put( "user_info",user_info.toJson());
		}
		if(consignee != null){
			localItemObject.put( "consignee",consignee.toJson());
		}
		localItemObject.put("title", title);
		localItemObject.put("cat_id", cat_id);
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
		localItemObject.put("desc", desc);
		localItemObject.put("amount", amount);
		localItemObject.put("amount_unit", amount_unit);
		localItemObject.put("shipping_type", shipping_type);
		localItemObject.put("total_price", total_price);
		localItemObject.put("apply_status", apply_status);
		localItemObject.put("created_at", created_at);
		localItemObject.put("updated_at", updated_at);
		localItemObject.put("canceled_at", canceled_at);
		localItemObject.put("paied_at", paied_at);
		localItemObject.put("shipping_at", shipping_at);
		localItemObject.put("finish_at", finish_at);
		// The same holds for apply_info, except that its photos array is always written, so an
		// absent apply_info comes back as {"photos":[]}.
		if(apply_info != null){
			localItemObject.put( "apply_info",apply_info.toJson());
		}
		
		return localItemObject;
	}
	
}
