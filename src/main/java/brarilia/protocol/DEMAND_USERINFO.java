/*
 * Holds the user summary shown with a demand and converts it to and from JSON.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DEMAND_USERINFO implements Serializable 
{
	public String user_id;
	public String user_name;
	public String avatar;
	public String rank_name;
	public String tel;
	public String demand_count;
	public String success_count;
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null) 
		{	
			return;
		}
		user_id = Utils.getString(jsonObject, "user_id");
		user_name = Utils.getString(jsonObject, "user_name");
		avatar = Utils.getString(jsonObject, "avatar");
		// These four keys use getString, which throws JSONException when the key is missing. A
		// partial user_info therefore fails here after user_id, user_name and avatar are already
		// set, and the exception reaches the enclosing record's fromJson.
		rank_name = jsonObject.getString("rank_name");
		tel = jsonObject.getString("tel");
		demand_count = jsonObject.getString("demand_count");
		success_count = jsonObject.getString("success_count");
	}
	
	public JSONObject toJson() throws JSONException 
	{
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("user_id", user_id);
		localItemObject.put("user_name", user_name);
		localItemObject.put("avatar", avatar);
		localItemObject.put("rank_name", rank_name);
		localItemObject.put("tel", tel);
		localItemObject.put("demand_count", demand_count);
		localItemObject.put("success_count", success_count);
		
		return localItemObject;
	}
	
}
