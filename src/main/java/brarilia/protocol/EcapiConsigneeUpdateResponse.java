/*
 * Wraps the CONSIGNEE answered by an update call, in the same shape as the add response.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiConsigneeUpdateResponse implements Serializable {
    public CONSIGNEE consignee;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // Any non-null input replaces consignee with a new object, so a stale value from an
            // earlier parse never survives.
            CONSIGNEE consigneeItem = new CONSIGNEE();
            consigneeItem.fromJson(itemJSONObject.optJSONObject("consignee"));
            this.consignee = consigneeItem;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        if (this.consignee != null) {
            localItemObject.put("consignee", this.consignee.toJson());
        }

        return localItemObject;
    }

}
