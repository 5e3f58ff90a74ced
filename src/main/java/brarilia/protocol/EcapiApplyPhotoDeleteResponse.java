/*
 * Wraps the apply info returned by the photo delete call.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiApplyPhotoDeleteResponse implements Serializable {
    public DEMAND_USER_APPLY_INFO apply;
    public EcapiApplyPhotoDeleteResponse(){
    }

    public void fromJson(JSONObject json) throws JSONException {
        if(json != null){
            // Each non-null call replaces apply with a new DEMAND_USER_APPLY_INFO, filled from the
            // apply key, or from null when that key is absent.
            DEMAND_USER_APPLY_INFO temp_apply = new DEMAND_USER_APPLY_INFO();
            temp_apply.fromJson(json.optJSONObject("apply"));
            apply = temp_apply;
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // The apply key is written only when the field is set.
        if(apply != null){
            localItemObject.put("apply", apply.toJson());
        }
        return localItemObject;

    }
}
