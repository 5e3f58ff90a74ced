/*
 * Maps a goods category's id and name to and from JSON. Being Serializable is what lets it travel
 * as an Intent extra.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goods category. The category picker returns it as the Serializable extra "product_category".
 */
public class CATEGORY implements Serializable {
    public String id;
    public String name;

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.id = Utils.getString(object, "id");
            this.name = Utils.getString(object, "name");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // A null id or name is dropped by put rather than written as JSON null.
        localItemObject.put("id", this.id);
        localItemObject.put("name", this.name);

        return localItemObject;
    }
}
