/*
 * Holds the user apply info reply, which carries one DEMAND_USER_APPLY_INFO under the key "apply",
 * and converts it to and from JSON.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiDemandUserApplyInfoResponse implements Serializable {

	public void fromJson(JSONObject oItemObject)throws JSONException{
	   if(oItemObject!=null){
			JSONArray itemJSONArray = null;
			JSONObject itemJSONObject = null;
			
			itemJSONArray = new JSONArray();
			
			// demand_user_apply_info apply
			itemJSONObject = oItemObject.optJSONObject("apply");
			DEMAND_USER_APPLY_INFO ed = new DEMAND_USER_APPLY_INFO();
			// optJSONObject returns null for a missing or non-object "apply", and the nested
			// fromJson still receives it, so apply is replaced on any non-null parse.
			ed.fromJson(itemJSONObject);
			apply = ed;

	   }
	}

	public JSONObject toJson() throws JSONException {
		JSONObject oItemObject = new JSONObject();
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();

		// demand_user_apply_info apply
		if (apply!=null) {
			// apply starts as the field default null, and while it is null the key is left out.
			oItemObject.put("apply", apply.toJson());
		}
		
		return oItemObject;
	}
	
	public DEMAND_USER_APPLY_INFO apply;

}
