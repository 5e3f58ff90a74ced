/*
 * Holds the ORDER answered by single-order apis, order cancel included, and maps it to and from an
 * {order} object.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {order}. Shared by every api that answers with one order: order get and confirm, cart
 * checkout and product purchase.
 */
public class EcapiOrderGetResponse implements Serializable {
    public ORDER order;

    /**
     * order is always replaced with a new object, even when the key is absent.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            ORDER orderItem = new ORDER();
            // When the key is absent, optJSONObject hands ORDER.fromJson a null.
            orderItem.fromJson(itemJSONObject.optJSONObject("order"));
            this.order = orderItem;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // Left out while order is null, which holds only before a parse of non-null input.
        if (this.order != null) {
            localItemObject.put("order", this.order.toJson());
        }

        return localItemObject;
    }

}
