/*
 * Paging parameters for the home demand list, a page number and a page size.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiRecommendDemandListRequest implements Serializable {

    public int page;

    public int per_page;

    public void fromJson(JSONObject localItemObject) throws JSONException {
        if(localItemObject != null) {
            // Both values fall back to 0 when their key is missing, and toJson always writes both.
            page = localItemObject.optInt("page");
            per_page = localItemObject.optInt("per_page");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("page", page);
        localItemObject.put("per_page", per_page);
        return localItemObject;
    }
}
