/*
 * Maps a payment channel's code, name and desc between JSON and string fields, reading each
 * through Utils.getString.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment channel. code selects the SDK: "alipay.app", "wxpay.app" and "unionpay.app" start a
 * payment.
 */
public class PAYMENT_TYPE implements Serializable {
    public String code;
    public String name;
    public String desc;

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject object) throws JSONException {
        // Every key is read on each call, so a later object replaces all three fields; only a null
        // object keeps them.
        if (object != null) {
            this.code = Utils.getString(object, "code");
            this.name = Utils.getString(object, "name");
            this.desc = Utils.getString(object, "desc");
        }
    }

    /**
     * Null fields are dropped, so a channel with only code set writes {"code":"wxpay.app"} and
     * nothing else.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("code", this.code);
        localItemObject.put("name", this.name);
        localItemObject.put("desc", this.desc);

        return localItemObject;
    }
}
