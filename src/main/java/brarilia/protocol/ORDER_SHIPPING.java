/*
 * Holds the shipping price of an order as a string and converts it to and from JSON.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shipping of an order. price is the freight shown in the order list.
 */
public class ORDER_SHIPPING implements Serializable {
    /**
     * Kept as text, so no rounding happens here: "8.00" stays "8.00".
     */
    public String price;

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.price = Utils.getString(object, "price");
        }
    }

    /**
     * Returns {} while price is null, as after ORDER parses an order that has no "shipping" key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("price", this.price);

        return localItemObject;
    }
}
