/*
 * Names the consignee to mark as default, under the key consignee.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiConsigneeSetdefaultRequest implements Serializable {
    public String consignee;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // A missing key reads as an empty string rather than null, so toJson writes the key
            // after any parse of a non-null object.
            this.consignee = itemJSONObject.optString("consignee");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("consignee", this.consignee);

        return localItemObject;
    }

}
