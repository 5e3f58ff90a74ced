/*
 * Carries a demand id with a shipping name and shipping number for the delivery call, and maps
 * each field to a JSON key of the same name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiDemandDeliveryRequest implements Serializable {

	public void fromJson(JSONObject oItemObject)throws JSONException{
	   if(oItemObject!=null){
			JSONArray itemJSONArray = null;
			
			itemJSONArray = new JSONArray();
			
			// string demand_id
			this.demand_id = oItemObject.optString ("demand_id");
			
			// string shipping_name
			this.shipping_name = oItemObject.optString ("shipping_name");
			
			// string shipping_number
			this.shipping_number = oItemObject.optString ("shipping_number");

	   }
	}

	public JSONObject toJson() throws JSONException {
		JSONObject oItemObject = new JSONObject();
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();

		// string demand_id
		oItemObject.put("demand_id", demand_id);

		// string shipping_name
		oItemObject.put("shipping_name", shipping_name);

		// string shipping_number
		oItemObject.put("shipping_number", shipping_number);

		return oItemObject;
	}
	
	public String demand_id;
	
	public String shipping_name;
	
	public String shipping_number;

}
