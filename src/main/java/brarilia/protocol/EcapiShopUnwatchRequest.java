/*
 * Names the supplier to stop watching by a single string under the key "supplier".
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiShopUnwatchRequest implements Serializable {

    public String supplier;

    public void fromJson(JSONObject localItemObject) throws JSONException {
        if(localItemObject != null) {
            // A missing key leaves an empty string, and a null argument leaves the previous value.
            supplier = localItemObject.optString("supplier");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("supplier", supplier);
        return localItemObject;
    }
}
