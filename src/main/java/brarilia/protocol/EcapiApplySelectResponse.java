/*
 * Decodes the result of the select call as an int code plus a description string, and writes them
 * back out in toJson.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiApplySelectResponse implements Serializable {
    public int error_code;
    public String error_desc;
    public EcapiApplySelectResponse(){
    }

    public void fromJson(JSONObject json) throws JSONException {
        if(json != null){
            // A missing or non-numeric error_code reads as 0, the same value a real 0 code would
            // give.
            error_code = json.optInt("error_code");
            error_desc = Utils.getString(json,"error_desc");
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // The int code is always present in the output, while a null error_desc is left out.
        localItemObject.put("error_code", error_code);
        localItemObject.put("error_desc", error_desc);
        return localItemObject;

    }
}
