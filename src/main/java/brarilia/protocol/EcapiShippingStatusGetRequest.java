/*
 * Carries one id under order_id. fromJson reads it through Utils.getString, and toJson writes it
 * with JSONObject.put.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * order_id names an order or, from the demand list, a demand.
 */
public class EcapiShippingStatusGetRequest implements Serializable {
    public String order_id;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            this.order_id = Utils.getString(itemJSONObject, "order_id");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // A null order_id is left out of the object, since put with a null value drops the key.
        localItemObject.put("order_id", this.order_id);
        return localItemObject;
    }
}
