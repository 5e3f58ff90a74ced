/*
 * Copies a user rank's name between JSON and its single field, using the key name both ways.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class USER_RANK implements Serializable {
    public String name;

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.name = Utils.getString(object, "name");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // A null name makes put remove the key, so the result is then an empty object.
        localItemObject.put("name", this.name);

        return localItemObject;
    }
}
