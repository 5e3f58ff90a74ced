/*
 * Wraps the single USER object of a profile reply and hands its parsing and writing to USER.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the response of EcapiUserProfileUpdateApi.
 */
public class EcapiUserProfileGetResponse implements Serializable {
    public USER user;

    /**
     * user is replaced with a new object even when the key is missing; its fromJson then gets null.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            USER subItem = new USER();
            subItem.fromJson(itemJSONObject.optJSONObject("user"));
            this.user = subItem;
        }
    }

    /**
     * user is null only until fromJson has run with a non-null object, so the "user" key is
     * omitted just then. A later null argument keeps the earlier user.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        if (this.user != null) {
            localItemObject.put("user", this.user.toJson());
        }

        return localItemObject;
    }

}
