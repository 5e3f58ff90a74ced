/*
 * Holds the order_string of an Alipay payment and converts it to and from a one-key JSON object.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alipay payload handed to AlixPayActivity. No caller in this code reads a field; order_string,
 * the signed order string the Alipay SDK takes, is the assumed shape.
 */
public class PAYMENT_ALIPAY implements Serializable {
    /**
     * Read through Utils.getString and kept as is; nothing here parses or checks it.
     */
    public String order_string;

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.order_string = Utils.getString(object, "order_string");
        }
    }

    /**
     * Returns {} while order_string is null, since put drops a key whose value is null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("order_string", this.order_string);

        return localItemObject;
    }
}
