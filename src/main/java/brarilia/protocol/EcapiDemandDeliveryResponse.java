/*
 * Reads and writes the error code and error description of a delivery reply.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiDemandDeliveryResponse implements Serializable {
	
	public void fromJson(JSONObject oItemObject)throws JSONException{
	   if(oItemObject!=null){
			
			// int32 error_code
			this.error_code = oItemObject.optInt ("error_code");
			
			// string error_desc
			this.error_desc = Utils.getString(oItemObject,"error_desc");

	   }
	}

	public JSONObject toJson() throws JSONException {
		JSONObject oItemObject = new JSONObject();
		
		// int32 error_code
		oItemObject.put("error_code", this.error_code);
		
		// string error_desc
		oItemObject.put("error_desc", this.error_desc);
		
		return oItemObject;
	}
	
	public int error_code;
	
	public String error_desc;

}
