/*
 * Maps one order goods line, a string id and an int total_amount, between JSON and fields.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One goods line of an order. id is the goods id and total_amount its quantity.
 */
public class ORDER_GOODS implements Serializable {
    public String id;
    public int total_amount;

    /**
     * A null object leaves the fields unchanged. total_amount reads 0 when missing or
     * non-numeric.
     */
    public void fromJson(JSONObject object) throws JSONException {
        // A numeric string such as "3" also reads as 3 through optInt.
        if (object != null) {
            this.id = Utils.getString(object, "id");
            this.total_amount = object.optInt("total_amount");
        }
    }

    /**
     * total_amount is always written, 0 included, while a null id is left out, so an unparsed line
     * serializes as {"total_amount":0}.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("id", this.id);
        localItemObject.put("total_amount", this.total_amount);

        return localItemObject;
    }
}
