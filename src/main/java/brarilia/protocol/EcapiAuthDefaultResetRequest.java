/*
 * Carries the email for the reset call and converts it to and from JSON.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiAuthDefaultResetRequest implements Serializable {
    public String email;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // optString never returns null, so a parsed request always serializes with an email
            // key, unlike a new one whose email is still null.
            this.email = itemJSONObject.optString("email");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("email", this.email);

        return localItemObject;
    }

}
