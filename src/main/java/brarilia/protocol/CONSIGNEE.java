/*
 * Maps a delivery address to and from JSON, handing each entry of regions to REGION's own fromJson
 * and toJson. Parsing appends regions in array order and toJson writes them back in list order,
 * always as an array, so a round trip keeps their order.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivery address of the user. Unlike ORDER_CONSIGNEE, regions is a list of REGION objects, and
 * is_default marks the default address.
 */
public class CONSIGNEE implements Serializable {
    public String id;
    public String name;
    public String mobile;
    /**
     * Starts empty rather than null, so toJson can walk it without a check.
     */
    public ArrayList<REGION> regions = new ArrayList<REGION>();
    public String address;
    public boolean is_default;

    /**
     * A null object leaves the fields unchanged. regions is appended to without clearing, so a
     * second parse duplicates it. is_default reads false when missing.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            JSONArray jsonArray;

            this.id = Utils.getString(object, "id");
            this.name = Utils.getString(object, "name");
            this.mobile = Utils.getString(object, "mobile");

            jsonArray = object.optJSONArray("regions");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws on an element that isn't an object. Regions parsed
                    // before it stay in the list, and address and is_default are then not read,
                    // because the exception leaves fromJson first.
                    JSONObject object2 = jsonArray.getJSONObject(i);
                    REGION data = new REGION();
                    data.fromJson(object2);
                    this.regions.add(data);
                }
            }
            this.address = Utils.getString(object, "address");
            this.is_default = object.optBoolean("is_default");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // put drops a null id, name, mobile or address; is_default is always written, as false
        // when unset.
        localItemObject.put("id", this.id);
        localItemObject.put("name", this.name);
        localItemObject.put("mobile", this.mobile);
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.regions.size(); i++) {
            REGION itemData = this.regions.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("regions", itemJSONArray);
        localItemObject.put("address", this.address);
        localItemObject.put("is_default", this.is_default);

        return localItemObject;
    }
}
