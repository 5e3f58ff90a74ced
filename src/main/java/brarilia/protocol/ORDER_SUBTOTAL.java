/*
 * Holds four per-status order counts and converts them to and from a JSON object with one int key
 * each.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Number of the user's orders per status: created (to pay), paid (to ship), delivering (shipped)
 * and deliveried (to review).
 */
public class ORDER_SUBTOTAL implements Serializable {
    public int created;
    public int paid;
    public int delivering;
    public int deliveried;

    /**
     * A null object leaves the fields unchanged. A missing or non-numeric count reads 0.
     */
    public void fromJson(JSONObject object) throws JSONException {
        // Each missing key reads 0, so {"paid":2} sets paid to 2 and resets the other three to 0
        // instead of keeping earlier counts.
        if (object != null) {
            this.created = object.optInt("created");
            this.paid = object.optInt("paid");
            this.delivering = object.optInt("delivering");
            this.deliveried = object.optInt("deliveried");
        }
    }

    /**
     * All four keys are always written, zeros included; the example above gives
     * {"created":0,"paid":2,"delivering":0,"deliveried":0}.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("created", this.created);
        localItemObject.put("paid", this.paid);
        localItemObject.put("delivering", this.delivering);
        localItemObject.put("deliveried", this.deliveried);

        return localItemObject;
    }
}
