/*
 * Decodes and re-encodes the acount_info object of an account reply.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiAcountInfoGetResponse implements Serializable {
    public ACOUNT_INFO acount_info;
    public EcapiAcountInfoGetResponse(){
    }

    public void fromJson(JSONObject json) throws JSONException {
        if(json != null){
            // For non-null input, a new ACOUNT_INFO is always assigned and built from acount_info;
            // optJSONObject passes null when that key is missing or not an object.
            ACOUNT_INFO temp_acount_info = new ACOUNT_INFO();
            temp_acount_info.fromJson(json.optJSONObject("acount_info"));
            acount_info = temp_acount_info;
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // The key is omitted while the field is null, as it is before any fromJson call with a
        // non-null object.
        if(acount_info != null){
            localItemObject.put("acount_info", acount_info.toJson());
        }
        return localItemObject;

    }
}
