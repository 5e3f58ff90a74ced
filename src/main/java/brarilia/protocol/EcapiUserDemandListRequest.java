/*
 * Carries the page, page size and status filter for the user demand list call, each written under
 * a JSON key of the same name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiUserDemandListRequest implements Serializable {
    public int page;
    public int per_page;
    public int status;

    /**
     * optInt turns a missing or non-numeric key into 0, and a null argument leaves the previous
     * values in place.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            this.page = itemJSONObject.optInt("page");
            this.per_page = itemJSONObject.optInt("per_page");
            this.status = itemJSONObject.optInt("status");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONArray itemJSONArray;
        JSONObject localItemObject = new JSONObject();

        itemJSONArray = new JSONArray(); // tmp json array
        localItemObject.put("page", this.page);
        localItemObject.put("per_page", this.per_page);
        localItemObject.put("status", this.status);

        return localItemObject;
    }

}
