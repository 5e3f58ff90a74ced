/*
 * Holds one shop's quote on a demand and copies it between JSON and fields. Strings go through
 * Utils.getString, while credit and status are ints read with optInt, so they become 0 when
 * missing.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DEMAND_SHOP implements Serializable 
{
	public String supplier_id;
	public String name;
	public String logo;
	public int credit;
	public String tel;
	public String quote_price;
	public String total_price;
	public String amount;
	public String shipping_fee;
	public int status;
	public String updated_at;
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		// A null input leaves the instance unchanged; DEMAND_MY passes an optJSONObject result
		// here, which is null when selected_shop is missing.
		if (jsonObject == null) 
		{	
			return;
		}
		supplier_id = Utils.getString(jsonObject, "supplier_id");
		name = Utils.getString(jsonObject, "name");
		logo = Utils.getString(jsonObject, "logo");
		credit = jsonObject.optInt("credit");
		tel = Utils.getString(jsonObject, "tel");
		quote_price = Utils.getString(jsonObject, "quote_price");
		total_price = Utils.getString(jsonObject, "total_price");
		amount = Utils.getString(jsonObject, "amount");
		shipping_fee = Utils.getString(jsonObject, "shipping_fee");
		status = jsonObject.optInt("status");
		updated_at = Utils.getString(jsonObject, "updated_at");
	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("supplier_id", supplier_id);
		localItemObject.put("name", name);
		localItemObject.put("logo", logo);
		// Ints are always written, so an unparsed shop still yields credit and status of 0, while
		// null strings are left out.
		localItemObject.put("credit", credit);
		localItemObject.put("tel", tel);
		localItemObject.put("quote_price", quote_price);
		localItemObject.put("total_price", total_price);
		localItemObject.put("amount", amount);
		localItemObject.put("shipping_fee", shipping_fee);
		localItemObject.put("status", status);
		localItemObject.put("updated_at", updated_at);
		return localItemObject;
	}
	
}
