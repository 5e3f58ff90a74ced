/*
 * Wraps the demand id whose user apply info is requested.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiDemandUserApplyInfoRequest implements Serializable {

	public void fromJson(JSONObject oItemObject)throws JSONException{
	   if(oItemObject!=null){
			
			// string demand_id
			this.demand_id = oItemObject.optString ("demand_id");

	   }
	}

	public JSONObject toJson() throws JSONException {
		JSONObject oItemObject = new JSONObject();
		
		// string demand_id
		oItemObject.put("demand_id", this.demand_id);
		
		return oItemObject;
	}
	
	public String demand_id;

}
