/*
 * Copies one tracking step's time and content between JSON and fields, with the same keys in both
 * directions.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step of a shipping: when it happened and what happened.
 */
public class SHIPPING_TRACK implements Serializable {
    public String time;
    public String content;

    /**
     * A null object leaves both fields unchanged; a missing key sets its field to null, so parsing
     * again into the same object overwrites earlier values.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.time = Utils.getString(object, "time");
            this.content = Utils.getString(object, "content");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("time", this.time);
        localItemObject.put("content", this.content);
        return localItemObject;
    }
}
