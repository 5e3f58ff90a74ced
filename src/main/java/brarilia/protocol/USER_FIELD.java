/*
 * Holds one profile field's id, label, current value and required flag, and copies them between
 * JSON and fields under matching keys; a USER_VALUE refers to it by this id.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configurable profile field with the user's current value, which may be null.
 */
public class USER_FIELD implements Serializable {
    public String id;
    public String name;
    public String value;
    public boolean is_required;

    /**
     * A null object leaves the fields unchanged. is_required reads false when missing.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.id = Utils.getString(object, "id");
            this.name = Utils.getString(object, "name");
            // A JSON null value, or no key at all, reads as null rather than as an empty string.
            this.value = Utils.getString(object, "value");
            this.is_required = object.optBoolean("is_required");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("id", this.id);
        localItemObject.put("name", this.name);
        // A null value is left out of the output, since put removes keys with null values.
        localItemObject.put("value", this.value);
        localItemObject.put("is_required", this.is_required);

        return localItemObject;
    }
}
