/*
 * Names one order by id, the request shape for order get, cancel and confirm.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order, by id. Also the request of EcapiOrderConfirmApi.
 */
public class EcapiOrderGetRequest implements Serializable {
    public String order;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // optString gives an empty string for a missing key, so order is non-null after any
            // non-null parse.
            this.order = itemJSONObject.optString("order");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("order", this.order);

        return localItemObject;
    }

}
