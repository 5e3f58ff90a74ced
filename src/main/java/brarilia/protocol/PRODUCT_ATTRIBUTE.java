/*
 * Moves one attribute value (id, name, surcharge) between JSON and fields; PRODUCT_PROPERTY builds
 * a list of these from its attrs array and writes them back through toJson.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One selectable value of a product property. attr_price is the surcharge as a string; exactly
 * "0" means none.
 */
public class PRODUCT_ATTRIBUTE implements Serializable {
    public String id;
    public String attr_name;
    public String attr_price;

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.id = Utils.getString(object, "id");
            this.attr_name = Utils.getString(object, "attr_name");
            // A numeric attr_price arrives as its text, so a JSON 0 also reads "0"; a missing
            // attr_price reads null, not "0".
            this.attr_price = Utils.getString(object, "attr_price");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("id", this.id);
        localItemObject.put("attr_name", this.attr_name);
        localItemObject.put("attr_price", this.attr_price);

        return localItemObject;
    }
}
