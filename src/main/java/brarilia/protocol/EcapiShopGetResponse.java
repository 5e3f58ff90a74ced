/*
 * Holds the supplier details returned by a lookup, stored as SHOP under the JSON key "supplier".
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiShopGetResponse implements Serializable {

    public SHOP shop;

    public void fromJson(JSONObject localItemObject) throws JSONException {
        if(localItemObject != null) {
            SHOP shop_ = new SHOP();
            // A SHOP is built even when "supplier" is absent, passing null to SHOP.fromJson.
            shop_.fromJson(localItemObject.optJSONObject("supplier"));
            shop = shop_;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if(shop != null) {
            localItemObject.put("supplier", shop.toJson());
        }
        return localItemObject;
    }
}
