/*
 * Names one demand and one photo to delete, and maps both to JSON keys of the same name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiDemandPhotoDeleteRequest implements Serializable {

	public void fromJson(JSONObject oItemObject)throws JSONException{
	   if(oItemObject!=null){
			JSONArray itemJSONArray = null;
			
			itemJSONArray = new JSONArray();
			
			// string demand_id
			this.demand_id = oItemObject.optString ("demand_id");
			
			// string photo
			this.photo = oItemObject.optString ("photo");

	   }
	}

	public JSONObject toJson() throws JSONException {
		JSONObject oItemObject = new JSONObject();
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();

		// string demand_id
		oItemObject.put("demand_id", demand_id);

		// string photo
		oItemObject.put("photo", photo);

		return oItemObject;
	}
	
	public String demand_id;
	
	public String photo;

}
