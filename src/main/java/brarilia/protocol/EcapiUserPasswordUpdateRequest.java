/*
 * Holds the old and the new password of a password update and converts them to and from JSON.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiUserPasswordUpdateRequest implements Serializable {
    public String old_password;
    public String password;

    /**
     * A missing key reads as an empty string, so a parsed request writes "" back from toJson
     * instead of leaving the key out.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            this.old_password = itemJSONObject.optString("old_password");
            this.password = itemJSONObject.optString("password");
        }
    }

    /**
     * A null field is left out of the object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("old_password", this.old_password);
        localItemObject.put("password", this.password);

        return localItemObject;
    }

}
