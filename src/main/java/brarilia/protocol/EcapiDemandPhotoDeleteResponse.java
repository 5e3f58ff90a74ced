/*
 * Holds the reply to a photo delete, which carries one DEMAND_VIEW under the key "demand", and
 * converts it to and from JSON.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiDemandPhotoDeleteResponse implements Serializable {
	
	public EcapiDemandPhotoDeleteResponse(){
		demand=null;
	}

	public void fromJson(JSONObject oItemObject)throws JSONException{
	   if(oItemObject!=null){
			JSONArray itemJSONArray = null;
			JSONObject itemJSONObject = null;
			
			itemJSONArray = new JSONArray();
			
			// demand_view demand
			itemJSONObject = oItemObject.optJSONObject("demand");
			DEMAND_VIEW ed = new DEMAND_VIEW();
			// optJSONObject returns null for a missing or non-object "demand", and that value
			// still goes to the nested fromJson, so demand is replaced on any non-null parse.
			ed.fromJson(itemJSONObject);
			demand = ed;

	   }
	}

	public JSONObject toJson() throws JSONException {
		JSONObject oItemObject = new JSONObject();
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();

		// demand_view demand
		if (demand!=null) {
			// A null demand, as on a new instance, leaves the key out.
			oItemObject.put("demand", demand.toJson());
		}
		
		return oItemObject;
	}
	
	public DEMAND_VIEW demand;

}
