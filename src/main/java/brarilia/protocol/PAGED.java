/*
 * Holds the single "more" flag of a list reply's paging block and converts it to and from JSON.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paging block of a list response. Callers offer "load more" only when more is 1.
 */
public class PAGED implements Serializable {
    public int more;

    /**
     * Called with null when a response has no "paged" key; more then stays 0.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.more = object.optInt("more");
        }
    }

    /**
     * more is always written, so a block parsed from a reply without "paged" serializes as
     * {"more":0}.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("more", this.more);

        return localItemObject;
    }
}
