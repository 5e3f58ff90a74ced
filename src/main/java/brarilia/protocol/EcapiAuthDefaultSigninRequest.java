/*
 * Carries the username and password for sign-in. UserSigninModel turns the output of toJson into
 * request parameters.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiAuthDefaultSigninRequest implements Serializable {
    public String username;
    public String password;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // optString never gives null, so after fromJson both keys are written back even when
            // the input lacked them.
            this.username = itemJSONObject.optString("username");
            this.password = itemJSONObject.optString("password");
        }
    }

    /**
     * A null field is left out of the object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("username", this.username);
        localItemObject.put("password", this.password);

        return localItemObject;
    }

}
