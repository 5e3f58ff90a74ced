/*
 * Holds the UnionPay transaction number and copies it between a JSONObject and the field; fromJson
 * and toJson use the same key, so the output of one feeds the other.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UnionPay payload. tn is the transaction number passed to the UnionPay SDK; it may be null.
 */
public class PAYMENT_UNIONPAY implements Serializable {
    public String tn;

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.tn = Utils.getString(object, "tn");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // A null tn makes put remove the key, so the result is then an empty object.
        localItemObject.put("tn", this.tn);

        return localItemObject;
    }
}
