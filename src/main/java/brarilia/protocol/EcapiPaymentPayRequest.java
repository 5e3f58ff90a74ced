/*
 * Holds the body of a pay call, an order id and a code, and converts it to and from a JSON object
 * whose keys are order and code.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiPaymentPayRequest implements Serializable {
    /**
     * The order id, numeric as in EcapiPaymentPayDemandRequest.demand_id; always sent, so an unset
     * request carries 0.
     */
    public int order;
    /**
     * fromJson sets code to "" when the key is missing. toJson leaves the key out while code is
     * null.
     */
    public String code;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            this.order = itemJSONObject.optInt("order");
            this.code = itemJSONObject.optString("code");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("order", this.order);
        localItemObject.put("code", this.code);

        return localItemObject;
    }

}
