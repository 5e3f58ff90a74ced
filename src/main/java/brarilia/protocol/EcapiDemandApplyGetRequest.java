/*
 * Carries the id of the demand whose apply info the get call requests.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiDemandApplyGetRequest implements Serializable {
    public String demand_id;
    public EcapiDemandApplyGetRequest(){
    }

    public void fromJson(JSONObject json) throws JSONException {
        if(json != null){
            // optString turns a missing demand_id into an empty string.
            demand_id = json.optString("demand_id");
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // A null demand_id is left out of the object rather than written as null.
        localItemObject.put("demand_id", demand_id);
        return localItemObject;

    }
}
