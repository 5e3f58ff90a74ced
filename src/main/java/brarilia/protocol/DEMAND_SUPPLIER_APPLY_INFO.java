/*
 * Maps a demand together with the list of shops that quoted on it; each shop is parsed and written
 * through DEMAND_SHOP.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DEMAND_SUPPLIER_APPLY_INFO implements Serializable 
{
	public String id;
	public String sn;
	public int status;
	public String amount_unit;
	public ArrayList<DEMAND_SHOP> shops = new ArrayList<DEMAND_SHOP>();
	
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
		status = jsonObject.optInt("status");
		// Unlike the other strings, amount_unit uses optString, which returns "" for a missing key
		// rather than null, so toJson then writes it back as "".
		amount_unit = jsonObject.optString("amount_unit");
		
		JSONArray jsonArray_shops_0 = jsonObject.optJSONArray("shops");
		if(jsonArray_shops_0 != null)
		{
			// Shops are appended in array order. An element that is not an object makes
			// getJSONObject throw, and the shops added before it are kept.
			for (int k = 0; k < jsonArray_shops_0.length(); k++) 
			{
				JSONObject jo_obj = jsonArray_shops_0.getJSONObject(k);
				DEMAND_SHOP temp= new DEMAND_SHOP();
				temp.fromJson(jo_obj);
				shops.add( temp );
			}
		}
	}
	
	public JSONObject toJson() throws JSONException 
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonArray;
		jsonArray = new JSONArray();
		
		localItemObject.put("id", id);
		localItemObject.put("sn", sn);
		localItemObject.put("status", status);
		localItemObject.put("amount_unit", amount_unit);
		
		// Written even when shops is empty, so the output always carries a shops array.
		JSONArray jsonArray_shops_0 = new JSONArray();
		for (int k = 0; k < shops.size(); k++) 
		{
			DEMAND_SHOP item_obj = shops.get(k);
			JSONObject jo_obj = item_obj.toJson();
			jsonArray_shops_0.put(jo_obj);
		}
		localItemObject.put( "shops",jsonArray_shops_0);
		
		return localItemObject;
	}
	
}
