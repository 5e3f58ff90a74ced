/*
 * Holds the page number, page size and status filter for the balance history list.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiBalanceHistoryListRequest implements Serializable {
    public int page;
    public int per_page;
    public int status;
    public EcapiBalanceHistoryListRequest(){
    }

    public void fromJson(JSONObject json) throws JSONException {
        if(json != null){
            // Each of page, per_page and status reads as 0 when absent.
            page = json.optInt("page");
            per_page = json.optInt("per_page");
            status = json.optInt("status");
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // All three ints are always written, so an untouched request sends page 0, per_page 0 and
        // status 0.
        localItemObject.put("page", page);
        localItemObject.put("per_page", per_page);
        localItemObject.put("status", status);
        return localItemObject;
    }
}
