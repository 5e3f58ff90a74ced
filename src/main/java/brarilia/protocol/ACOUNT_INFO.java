/*
 * Holds three account fields as strings and copies them between a JSONObject and the object under
 * the same keys; fromJson does nothing for a null input.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ACOUNT_INFO implements Serializable 
{
	public String avaliable_balance;
	public String acount;
	public String acount_bank;
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null) 
		{	
			return;
		}
		JSONArray jsonArray;
		jsonArray = new JSONArray();
		
		avaliable_balance = Utils.getString(jsonObject, "avaliable_balance");
		acount = Utils.getString(jsonObject, "acount");
		acount_bank = Utils.getString(jsonObject, "acount_bank");
	}
	
	public JSONObject toJson() throws JSONException 
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonArray;
		jsonArray = new JSONArray();
		
		// org.json drops a key whose value is null, so fields that were never set are left out of
		// the output.
		localItemObject.put("avaliable_balance", avaliable_balance);
		localItemObject.put("acount", acount);
		localItemObject.put("acount_bank", acount_bank);
		
		return localItemObject;
	}
	
}
