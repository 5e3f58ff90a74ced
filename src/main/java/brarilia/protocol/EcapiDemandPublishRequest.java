/*
 * Carries the title, goods and shipping details of a demand being published, together with its id,
 * and maps each field to a JSON key of the same name in both directions; EcapiDemandModifyApi uses
 * it as well.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiDemandPublishRequest implements Serializable {

	public void fromJson(JSONObject oItemObject)throws JSONException{
	   if(oItemObject!=null){
			JSONArray itemJSONArray = null;
			
			itemJSONArray = new JSONArray();
			
			// string demand_id
			this.demand_id = oItemObject.optString ("demand_id");
			
			// string demand_title
			this.demand_title = oItemObject.optString ("demand_title");
			
			// string consignee
			this.consignee = oItemObject.optString ("consignee");
			
			// string goods_type_id
			this.goods_type_id = oItemObject.optString ("goods_type_id");
			
			// string goods_price
			this.goods_price = oItemObject.optString ("goods_price");
			
			// string goods_num
			this.goods_num = oItemObject.optString ("goods_num");
			
			// string goods_num_unit
			this.goods_num_unit = oItemObject.optString ("goods_num_unit");
			
			// int32 shipping_type
			this.shipping_type = oItemObject.optInt ("shipping_type");
			
			// string goods_info
			this.goods_info = oItemObject.optString ("goods_info");

	   }
	}

	public JSONObject toJson() throws JSONException {
		JSONObject oItemObject = new JSONObject();
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();

		// string demand_id
		oItemObject.put("demand_id", demand_id);

		// string demand_title
		oItemObject.put("demand_title", demand_title);

		// string consignee
		oItemObject.put("consignee", consignee);

		// string goods_type_id
		oItemObject.put("goods_type_id", goods_type_id);

		// string goods_price
		oItemObject.put("goods_price", goods_price);

		// string goods_num
		oItemObject.put("goods_num", goods_num);

		// string goods_num_unit
		oItemObject.put("goods_num_unit", goods_num_unit);

		// int32 shipping_type
		oItemObject.put("shipping_type", shipping_type);

		// string goods_info
		oItemObject.put("goods_info", goods_info);

		return oItemObject;
	}
	
	/**
	 * Starts as an empty string, so demand_id is written even when it was never set, unlike the
	 * other strings.
	 */
	public String demand_id="";
	
	public String demand_title;
	
	public String consignee;
	
	public String goods_type_id;
	
	public String goods_price;
	
	public String goods_num;
	
	public String goods_num_unit;
	
	public int shipping_type;
	
	public String goods_info;

}
