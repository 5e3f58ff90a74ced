/*
 * Parses the carrier name, tracking code, optional receiver and track steps of one shipment, and
 * writes them back under the same keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shipping of an order or demand: carrier, tracking number, receiver and its steps so far,
 * oldest first.
 */
public class EcapiShippingStatusGetResponse implements Serializable {
    public String vendor_name;
    public String code;
    public ORDER_CONSIGNEE consignee;
    public ArrayList<SHIPPING_TRACK> tracks;

    public EcapiShippingStatusGetResponse() {
        // tracks starts empty here, so fromJson can append to it and toJson can loop over it
        // without a null check.
        this.tracks = new ArrayList<>();
    }

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            this.vendor_name = Utils.getString(itemJSONObject, "vendor_name");
            this.code = Utils.getString(itemJSONObject, "code");
            // consignee is replaced only when the key holds an object. Otherwise any earlier value
            // stays, so a reused instance can keep the receiver from a previous answer.
            JSONObject consigneeObject = itemJSONObject.optJSONObject("consignee");
            if (consigneeObject != null) {
                this.consignee = new ORDER_CONSIGNEE();
                this.consignee.fromJson(consigneeObject);
            }
            JSONArray itemJSONArray = itemJSONObject.optJSONArray("tracks");
            // Tracks are appended in array order, keeping the earlier ones on a reused instance. A
            // non-object element throws JSONException.
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    SHIPPING_TRACK subItem = new SHIPPING_TRACK();
                    subItem.fromJson(itemJSONArray.getJSONObject(i));
                    this.tracks.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // put drops a null vendor_name or code, and a null consignee is skipped. tracks is always
        // written, as [] when empty.
        localItemObject.put("vendor_name", this.vendor_name);
        localItemObject.put("code", this.code);
        if (this.consignee != null) {
            localItemObject.put("consignee", this.consignee.toJson());
        }
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.tracks.size(); i++) {
            itemJSONArray.put(this.tracks.get(i).toJson());
        }
        localItemObject.put("tracks", itemJSONArray);
        return localItemObject;
    }
}
