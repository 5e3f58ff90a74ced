/*
 * Reads and writes the error_code and error_desc pair returned by the certification update call.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiUserCertifyUpdateResponse implements Serializable {
    public int error_code;
    public String error_desc;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // error_code defaults to 0 when it is absent or not numeric, and error_desc is read
            // through the shared Utils.getString helper.
            this.error_code = itemJSONObject.optInt("error_code");
            this.error_desc = Utils.getString(itemJSONObject, "error_desc");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("error_code", this.error_code);
        localItemObject.put("error_desc", this.error_desc);

        return localItemObject;
    }

}
