/*
 * Names the demand and the photo string that the delete call sends.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiApplyPhotoDeleteRequest implements Serializable {
    public String demand_id;
    public String photo;
    public EcapiApplyPhotoDeleteRequest(){
    }

    public void fromJson(JSONObject json) throws JSONException {
        if(json != null){
            // Missing keys become empty strings through optString, so after a fromJson with a
            // non-null object neither field is null.
            demand_id = json.optString("demand_id");
            photo = json.optString("photo");
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // Both values go out as plain strings, and either one left null is omitted from the
        // object.
        localItemObject.put("demand_id", demand_id);
        localItemObject.put("photo", photo);
        return localItemObject;

    }
}
