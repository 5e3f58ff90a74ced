/*
 * Maps the short demand summary to and from JSON: a subset of the detail fields plus a nested
 * user_info that DEMAND_USERINFO parses and writes.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DEMAND_HOME implements Serializable 
{
	public String id;
	public String sn;
	public DEMAND_USERINFO user_info;
	public String title;
	public String price;
	public String amount;
	public String amount_unit;
	public String total_price;
	public String created_at;
	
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
		
		// Always assigned, even when user_info is absent, so toJson then writes {} for it. A
		// present user_info missing one of the keys DEMAND_USERINFO reads with getString throws
		// here, before title and the later fields are read.
		DEMAND_USERINFO objuser_info = new DEMAND_USERINFO();
		objuser_info.fromJson( jsonObject.optJSONObject("user_info") );
		this.user_info = objuser_info;
		
		title = Utils.getString(jsonObject, "title");
		price = Utils.getString(jsonObject, "price");
		amount = Utils.getString(jsonObject, "amount");
		amount_unit = Utils.getString(jsonObject, "amount_unit");
		total_price = Utils.getString(jsonObject, "total_price");
		created_at = Utils.getString(jsonObject, "created_at");
	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonArray;
		jsonArray = new JSONArray();
		
		localItemObject.put("id", id);
		localItemObject.put("sn", sn);
		if(user_info != null){
			localItemObject.put( "user_info",user_info.toJson());
		}
		// put drops null values, so unset strings are absent from the output rather than written
		// as null.
		localItemObject.put("title", title);
		localItemObject.put("price", price);
		localItemObject.put("amount", amount);
		localItemObject.put("amount_unit", amount_unit);
		localItemObject.put("total_price", total_price);
		localItemObject.put("created_at", created_at);
		
		return localItemObject;
	}
	
}
