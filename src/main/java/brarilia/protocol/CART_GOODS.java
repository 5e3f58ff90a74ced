/*
 * Maps one cart line to and from JSON. price stays a string exactly as received, while amount is
 * an int.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of the shopping cart. This code only passes it to ShopCartGoodsView; id (the value
 * sent in cart_good_id at checkout), name, price and amount are the assumed shape.
 */
public class CART_GOODS implements Serializable {
    public String id;
    public String name;
    public String price;
    public int amount;

    /**
     * A null object leaves the fields unchanged. amount reads 0 when missing or non-numeric.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.id = Utils.getString(object, "id");
            this.name = Utils.getString(object, "name");
            this.price = Utils.getString(object, "price");
            this.amount = object.optInt("amount");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // put drops null strings, so a line with no id, name or price serializes without those
        // keys. amount is always written, as 0 when unset.
        localItemObject.put("id", this.id);
        localItemObject.put("name", this.name);
        localItemObject.put("price", this.price);
        localItemObject.put("amount", this.amount);

        return localItemObject;
    }
}
