/*
 * Holds the paging, status, text filter and sort settings of a demand list query, and maps each
 * field to a JSON key of the same name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiDemandListRequest implements Serializable {

	public void fromJson(JSONObject oItemObject)throws JSONException{
	   if(oItemObject!=null){
			JSONArray itemJSONArray = null;
			
			itemJSONArray = new JSONArray();
			
			// int32 page
			this.page = oItemObject.optInt ("page");
			
			// int32 per_page
			this.per_page = oItemObject.optInt ("per_page");
			
			// int32 status
			this.status = oItemObject.optInt ("status");
			
			// string category
			this.category = oItemObject.optString ("category");
			
			// string keyword
			this.keyword = oItemObject.optString ("keyword");
			
			// string user_id
			this.user_id = oItemObject.optString ("user_id");
			
			// int32 sort_key
			this.sort_key = oItemObject.optInt ("sort_key");
			
			// int32 sort_value
			this.sort_value = oItemObject.optInt ("sort_value");

	   }
	}

	public JSONObject toJson() throws JSONException {
		JSONObject oItemObject = new JSONObject();
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();

		// int32 page
		oItemObject.put("page", page);

		// int32 per_page
		oItemObject.put("per_page", per_page);

		// int32 status
		oItemObject.put("status", status);

		// string category
		oItemObject.put("category", category);

		// string keyword
		oItemObject.put("keyword", keyword);

		// string user_id
		oItemObject.put("user_id", user_id);

		// int32 sort_key
		oItemObject.put("sort_key", sort_key);

		// int32 sort_value
		oItemObject.put("sort_value", sort_value);

		return oItemObject;
	}
	
	public int page;
	
	public int per_page;
	
	public int status;
	
	public String category;
	// 关键词
	public String keyword;
	
	public String user_id;
	
	public int sort_key;
	
	public int sort_value;

}
