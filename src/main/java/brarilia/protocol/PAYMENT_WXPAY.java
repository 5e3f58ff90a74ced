/*
 * Carries the six WeChat Pay order values between JSON and plain fields. fromJson reads each key
 * through Utils.getString, and toJson writes the same keys back, so a parsed object serializes to
 * the same key set minus any absent or null keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat Pay payload. The fields are copied into the SDK's PayReq; packages goes to packageValue.
 */
public class PAYMENT_WXPAY implements Serializable {
    public String mch_id;
    public String prepay_id;
    public String nonce_str;
    public String timestamp;
    public String packages;
    public String sign;

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.mch_id = Utils.getString(object, "mch_id");
            this.prepay_id = Utils.getString(object, "prepay_id");
            this.nonce_str = Utils.getString(object, "nonce_str");
            // timestamp stays text even when the JSON holds a number, since getString returns a
            // number's text.
            this.timestamp = Utils.getString(object, "timestamp");
            this.packages = Utils.getString(object, "packages");
            this.sign = Utils.getString(object, "sign");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // JSONObject.put drops the key when the value is null, so fields never parsed are left out
        // rather than written as null.
        localItemObject.put("mch_id", this.mch_id);
        localItemObject.put("prepay_id", this.prepay_id);
        localItemObject.put("nonce_str", this.nonce_str);
        localItemObject.put("timestamp", this.timestamp);
        localItemObject.put("packages", this.packages);
        localItemObject.put("sign", this.sign);

        return localItemObject;
    }
}
