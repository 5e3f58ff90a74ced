/*
 * Describes one shipping option. The text fields are read through getString, fee and is_additional
 * with defaults, and all five are written back under the same keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shipping option offered for an order. fee is a number, not a string.
 */
public class SHIPPING_VENDOR implements Serializable {
    public String id;
    public String name;
    public String desc;
    /**
     * A missing fee and an explicit 0 both end up as 0 here.
     */
    public double fee;
    public boolean is_additional;

    /**
     * A null object leaves the fields unchanged. A missing or non-numeric fee reads 0, so toJson
     * never meets NaN, which JSONObject.put rejects. is_additional reads false when missing.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.id = Utils.getString(object, "id");
            this.name = Utils.getString(object, "name");
            this.desc = Utils.getString(object, "desc");
            // optDouble also parses a numeric string, so "12.5" and 12.5 both give 12.5.
            this.fee = object.optDouble("fee", 0);
            this.is_additional = object.optBoolean("is_additional");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("id", this.id);
        localItemObject.put("name", this.name);
        localItemObject.put("desc", this.desc);
        // fee is written as a JSON number, not as text like the other fields.
        localItemObject.put("fee", this.fee);
        localItemObject.put("is_additional", this.is_additional);

        return localItemObject;
    }
}
