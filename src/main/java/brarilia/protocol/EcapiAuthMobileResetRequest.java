/*
 * Carries the mobile number, code and password for the mobile reset call, and converts them to and
 * from JSON.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiAuthMobileResetRequest implements Serializable {
    public String mobile;
    public String code;
    public String password;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // optString never returns null, so a parsed request keeps all three keys in toJson
            // even when the input lacked them.
            this.mobile = itemJSONObject.optString("mobile");
            this.code = itemJSONObject.optString("code");
            this.password = itemJSONObject.optString("password");
        }
    }

    /**
     * A null field is left out of the object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("mobile", this.mobile);
        localItemObject.put("code", this.code);
        localItemObject.put("password", this.password);

        return localItemObject;
    }

}
