/*
 * Carries the string fields of a price quote against a demand and maps each one to a JSON key of
 * the same name, in both directions.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiDemandApplyRequest implements Serializable {

	public void fromJson(JSONObject oItemObject)throws JSONException{
	   if(oItemObject!=null){
			JSONArray itemJSONArray = null;
			
			itemJSONArray = new JSONArray();
			
			// string demand_id
			this.demand_id = oItemObject.optString ("demand_id");
			
			// string quote_price
			this.quote_price = oItemObject.optString ("quote_price");
			
			// string amount
			this.amount = oItemObject.optString ("amount");
			
			// string shipping_fee
			this.shipping_fee = oItemObject.optString ("shipping_fee");
			
			// string total_price
			this.total_price = oItemObject.optString ("total_price");
			
			// string desc
			this.desc = oItemObject.optString ("desc");

	   }
	}

	public JSONObject toJson() throws JSONException {
		JSONObject oItemObject = new JSONObject();
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();

		// string demand_id
		oItemObject.put("demand_id", demand_id);

		// string quote_price
		oItemObject.put("quote_price", quote_price);

		// string amount
		oItemObject.put("amount", amount);

		// string shipping_fee
		oItemObject.put("shipping_fee", shipping_fee);

		// string total_price
		oItemObject.put("total_price", total_price);

		// string desc
		oItemObject.put("desc", desc);

		return oItemObject;
	}
	
	/**
	 * Starts empty rather than null, so toJson writes demand_id even when it was never set, unlike
	 * the other five strings.
	 */
	public String demand_id="";
	
	public String quote_price;
	
	public String amount;
	
	public String shipping_fee;
	
	public String total_price;
	
	public String desc;

}
