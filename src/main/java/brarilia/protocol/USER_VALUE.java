/*
 * Copies one entered profile value and the id of its field between JSON and fields, with the same
 * keys in both directions.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Value entered for one profile field; id is the USER_FIELD id.
 */
public class USER_VALUE implements Serializable {
    public String id;
    public String value;

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.id = Utils.getString(object, "id");
            this.value = Utils.getString(object, "value");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("id", this.id);
        // A null value is left out rather than written as JSON null, since put removes the key.
        localItemObject.put("value", this.value);

        return localItemObject;
    }
}
