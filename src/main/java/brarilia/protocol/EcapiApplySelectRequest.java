/*
 * Names a demand and the supplier chosen for it.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiApplySelectRequest implements Serializable {
    public String demand_id;
    public String supplier_id;
    public EcapiApplySelectRequest(){
    }

    public void fromJson(JSONObject json) throws JSONException {
        if(json != null){
            // Absent keys read as empty strings, so both ids are non-null after a fromJson with a
            // non-null object.
            demand_id = json.optString("demand_id");
            supplier_id = json.optString("supplier_id");
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // Ids stay strings on output, and a null id drops its key.
        localItemObject.put("demand_id", demand_id);
        localItemObject.put("supplier_id", supplier_id);
        return localItemObject;

    }
}
