/*
 * Request with no parameters for reading a supplier application.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiShopApplyGetRequest implements Serializable {


    public void fromJson(JSONObject localItemObject) throws JSONException {
        // Nothing is read, so any input, null or not, leaves the object unchanged, and toJson
        // always returns an empty object.
        if(localItemObject != null) {
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        return localItemObject;
    }
}
