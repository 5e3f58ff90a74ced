/*
 * Maps a cash gift to and from JSON under the same four string keys. value and end_at stay strings
 * exactly as received and are not parsed into numbers or dates.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cash gift chosen at checkout. Only id is sent, as the "cashgift" request field.
 */
public class CASHGIFT implements Serializable {
    public String id;
    public String name;
    public String value;
    public String end_at;

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.id = Utils.getString(object, "id");
            this.name = Utils.getString(object, "name");
            this.value = Utils.getString(object, "value");
            this.end_at = Utils.getString(object, "end_at");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // put drops any null field, so a gift that has only an id set serializes with the id key
        // alone.
        localItemObject.put("id", this.id);
        localItemObject.put("name", this.name);
        localItemObject.put("value", this.value);
        localItemObject.put("end_at", this.end_at);

        return localItemObject;
    }
}
