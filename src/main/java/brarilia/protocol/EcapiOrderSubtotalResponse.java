/*
 * Holds the ORDER_SUBTOTAL answered by the subtotal call and writes it back under the key
 * subtotal.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiOrderSubtotalResponse implements Serializable {
    public ORDER_SUBTOTAL subtotal;

    /**
     * subtotal stays null when the key is absent.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            JSONObject subItemObject = itemJSONObject.optJSONObject("subtotal");
            // Unlike the order and consignee responses, the field is replaced only when the key is
            // present, so re-parsing an answer without subtotal keeps the earlier value.
            if (subItemObject != null) {
                ORDER_SUBTOTAL subtotalItem = new ORDER_SUBTOTAL();
                subtotalItem.fromJson(subItemObject);
                this.subtotal = subtotalItem;
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        if (this.subtotal != null) {
            localItemObject.put("subtotal", this.subtotal.toJson());
        }

        return localItemObject;
    }

}
