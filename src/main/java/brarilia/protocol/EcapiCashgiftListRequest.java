/*
 * Carries the status filter and paging numbers of a cash gift list call and maps them to and from
 * JSON keys of the same names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCashgiftListRequest implements Serializable {
    public int status;
    public int page;
    public int per_page;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // Each missing or non-numeric key reads as 0, so {"page":2} gives status 0, page 2,
            // per_page 0.
            this.status = itemJSONObject.optInt("status");
            this.page = itemJSONObject.optInt("page");
            this.per_page = itemJSONObject.optInt("per_page");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("status", this.status);
        localItemObject.put("page", this.page);
        localItemObject.put("per_page", this.per_page);

        return localItemObject;
    }

}
