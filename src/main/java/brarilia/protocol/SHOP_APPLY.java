/*
 * Maps a shop application between JSON and public fields. It holds the applicant's identity,
 * licence and bank data as text, plus a list of REGION items. fromJson appends one parsed REGION
 * per element of the "regions" array, and toJson writes every field back under the key it was read
 * from.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHOP_APPLY implements Serializable {
	public String supplier_id;
	public String name;
	public String logo;
	public String licence;
	public String id_card;
	public String tel;
	public ArrayList<REGION> regions = new ArrayList<REGION>();
	public String address;
	public String bank_card;
	public String bank;
	public String desc;

	/**
	 * Leaves the instance untouched when object is null. A missing or non-array "regions" adds
	 * nothing to the list.
	 */
	public void fromJson(JSONObject object) throws JSONException {
		if(object != null) {
			JSONArray jsonArray = new JSONArray();
			
			this.supplier_id = Utils.getString(object, "supplier_id");
			this.name = Utils.getString(object, "name");
			this.logo = Utils.getString(object, "logo");
			this.licence = Utils.getString(object, "licence");
			this.id_card = Utils.getString(object, "id_card");
			this.tel = Utils.getString(object, "tel");
			
			jsonArray = object.optJSONArray("regions");
			if (jsonArray != null)
			{
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject object2 = jsonArray.getJSONObject(i);
					REGION data = new REGION();
					data.fromJson(object2);
					this.regions.add(data);
				}
			}
			this.address = Utils.getString(object, "address");
			this.bank_card = Utils.getString(object, "bank_card");
			this.bank = Utils.getString(object, "bank");
			this.desc = Utils.getString(object, "desc");
		}
	}
	
	/**
	 * Unset text fields are omitted, because org.json's put removes a key given a null value, but
	 * "regions" is always present, even as [].
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("supplier_id", this.supplier_id);
		localItemObject.put("name", this.name);
		localItemObject.put("logo", this.logo);
		localItemObject.put("licence", this.licence);
		localItemObject.put("id_card", this.id_card);
		localItemObject.put("tel", this.tel);
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < this.regions.size(); i++)
		{
			REGION itemData = this.regions.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		
		localItemObject.put("regions", itemJSONArray);
		localItemObject.put("address", this.address);
		localItemObject.put("bank_card", this.bank_card);
		localItemObject.put("bank", this.bank);
		localItemObject.put("desc", this.desc);
		
		return localItemObject;
	}
}
