/*
 * Holds the supplier application returned by a read call, kept in the shop field but carried under
 * the JSON key "supplier".
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiShopApplyGetResponse implements Serializable {

    public SHOP_APPLY shop;

    public void fromJson(JSONObject localItemObject) throws JSONException {
        if(localItemObject != null) {
            SHOP_APPLY shop_ = new SHOP_APPLY();
            // The key is "supplier", not "shop"; a SHOP_APPLY is built even when the key is
            // absent, with null passed on.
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
