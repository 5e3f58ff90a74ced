/*
 * Carries the mobile number for the send call and converts it to and from JSON.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiAuthMobileSendRequest implements Serializable {
    public String mobile;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            this.mobile = itemJSONObject.optString("mobile");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // A null mobile is dropped by put, so a new, unfilled request serializes as an empty
        // object.
        localItemObject.put("mobile", this.mobile);

        return localItemObject;
    }

}
