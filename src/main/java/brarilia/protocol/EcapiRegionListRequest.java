/*
 * Has no fields: toJson always yields an empty object, and fromJson does nothing with its
 * argument.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiRegionListRequest implements Serializable {
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        return localItemObject;
    }

}
