/*
 * Carries a demand id and the integer status to set on it, and maps both to JSON keys of the same
 * name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiDemandSetStatusRequest implements Serializable {

	public void fromJson(JSONObject oItemObject)throws JSONException{
	   if(oItemObject!=null){

			// string demand_id
			this.demand_id = oItemObject.optString ("demand_id");
			
			// int32 status
			this.status = oItemObject.optInt ("status");

	   }
	}

	public JSONObject toJson() throws JSONException {
		JSONObject oItemObject = new JSONObject();
		
		// string demand_id
		oItemObject.put("demand_id", this.demand_id);
		
		// int32 status
		oItemObject.put("status", this.status);
		
		return oItemObject;
	}
	
	public String demand_id;
	
	public int status;

}
