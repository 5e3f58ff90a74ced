/*
 * Maps a supplier between JSON and four text fields. Three of the fields use "supplier_"-prefixed
 * keys that differ from their field names.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SUPPLIER implements Serializable {
	public String id;
	public String name;
	public String logo;
	public String address;

	public void fromJson(JSONObject object) throws JSONException {
		if(object != null) {
			
			// id, name and address come from "supplier_id", "supplier_name" and
			// "supplier_address"; logo uses its own name. toJson writes the same keys back.
			this.id = Utils.getString(object, "supplier_id");
			this.name = Utils.getString(object, "supplier_name");
			this.logo = Utils.getString(object, "logo");
			this.address = Utils.getString(object, "supplier_address");
		}
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("supplier_id", this.id);
		localItemObject.put("supplier_name", this.name);
		localItemObject.put("logo", this.logo);
		localItemObject.put("supplier_address", this.address);
		
		return localItemObject;
	}
}
