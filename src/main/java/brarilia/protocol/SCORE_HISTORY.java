/*
 * Moves the four text fields of a balance history entry between JSON and the object, reading each
 * through Utils.getString and writing the same keys back.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One balance history entry. No caller in this code reads a field; id, amount (the signed
 * change), memo and created_at are the assumed shape.
 */
public class SCORE_HISTORY implements Serializable {
    public String id;
    public String amount;
    public String memo;
    public String created_at;

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.id = Utils.getString(object, "id");
            // A numeric amount becomes its text, sign included, and is not parsed here.
            this.amount = Utils.getString(object, "amount");
            this.memo = Utils.getString(object, "memo");
            // created_at stays the raw server text and is not reformatted here.
            this.created_at = Utils.getString(object, "created_at");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // Null fields are left out, since put removes a key whose value is null.
        localItemObject.put("id", this.id);
        localItemObject.put("amount", this.amount);
        localItemObject.put("memo", this.memo);
        localItemObject.put("created_at", this.created_at);

        return localItemObject;
    }
}
