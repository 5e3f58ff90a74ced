/*
 * Result of a supplier update: an integer error code and its text, read from and written back to
 * JSON.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiShopUpdateResponse implements Serializable {

    public int error_code;

    public String error_desc;

    public void fromJson(JSONObject localItemObject) throws JSONException {
        if(localItemObject != null) {
            // optInt gives 0 when error_code is absent or cannot be read as a number.
            error_code = localItemObject.optInt("error_code");
            error_desc = Utils.getString(localItemObject, "error_desc");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("error_code", error_code);
        // A null error_desc makes put drop the key, while error_code is always written.
        localItemObject.put("error_desc", error_desc);
        return localItemObject;
    }
}
