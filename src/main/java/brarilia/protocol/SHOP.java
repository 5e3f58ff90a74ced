/*
 * Maps a shop record between a JSONObject and public fields in both directions. Text fields go
 * through Utils.getString and counters through optInt. The "regions" array becomes a list of
 * REGION items, each parsed and written by REGION itself. Keys match field names throughout, so
 * output from toJson has the same shape that fromJson reads.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHOP implements Serializable {
	public String id;
	public String category;
	public String name;
	public String logo;
	public String banner;
	public int credit;
	public String keeper;
	public String tel;
	public String region_id;
	/**
	 * Filled by appending in fromJson, so it holds exactly the parsed array's items only when the
	 * instance starts empty.
	 */
	public ArrayList<REGION> regions = new ArrayList<REGION>();
	public String address;
	public String bank_card;
	public String bank;
	public String desc;
	public int is_watching;
	public int watcher_count;
	public int product_num;
	public int latest_product_num;
	public int best_sellers_num;
	public String created_at;
	public String updated_at;

	/**
	 * No-op for a null object. A non-object element in "regions" throws a JSONException after
	 * earlier regions have already been appended.
	 */
	public void fromJson(JSONObject object) throws JSONException {
		if(object != null) {
			JSONArray jsonArray = new JSONArray();
			
			this.id = Utils.getString(object, "id");
			this.category = Utils.getString(object, "category");
			this.name = Utils.getString(object, "name");
			this.logo = Utils.getString(object, "logo");
			this.banner = Utils.getString(object, "banner");
			// optInt yields 0 for a missing or non-numeric value. The same holds for the watch and
			// product counters below, so 0 can mean either "none" or "not sent".
			this.credit = object.optInt("credit");
			this.keeper = Utils.getString(object, "keeper");
			this.tel = Utils.getString(object, "tel");
			this.region_id = Utils.getString(object, "region_id");
			
			// A missing or non-array "regions" key leaves the list as it was.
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
			this.is_watching = object.optInt("is_watching");
			this.watcher_count = object.optInt("watcher_count");
			this.product_num = object.optInt("product_num");
			this.latest_product_num = object.optInt("latest_product_num");
			this.best_sellers_num = object.optInt("best_sellers_num");
			this.created_at = Utils.getString(object, "created_at");
			this.updated_at = Utils.getString(object, "updated_at");
		}
	}
	
	/**
	 * org.json drops keys whose value is a null String, so unset text fields are absent. Integer
	 * fields and the regions array are always written.
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("id", this.id);
		localItemObject.put("category", this.category);
		localItemObject.put("name", this.name);
		localItemObject.put("logo", this.logo);
		localItemObject.put("banner", this.banner);
		localItemObject.put("credit", this.credit);
		localItemObject.put("keeper", this.keeper);
		localItemObject.put("tel", this.tel);
		localItemObject.put("region_id", this.region_id);
		// An empty regions list still produces "regions": [].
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
		localItemObject.put("is_watching", this.is_watching);
		localItemObject.put("watcher_count", this.watcher_count);
		localItemObject.put("product_num", this.product_num);
		localItemObject.put("latest_product_num", this.latest_product_num);
		localItemObject.put("best_sellers_num", this.best_sellers_num);
		localItemObject.put("created_at", this.created_at);
		localItemObject.put("updated_at", this.updated_at);
		
		return localItemObject;
	}
}
