/*
 * Reads and writes the error_code and error_desc pair that the password update call answers with.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiUserPasswordUpdateResponse implements Serializable {
    public int error_code;
    public String error_desc;

    /**
     * A missing or non-numeric error_code reads 0; a null object leaves both fields unchanged.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            this.error_code = itemJSONObject.optInt("error_code");
            this.error_desc = Utils.getString(itemJSONObject, "error_desc");
        }
    }

    /**
     * error_code is always written; error_desc is left out while it is null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("error_code", this.error_code);
        localItemObject.put("error_desc", this.error_desc);

        return localItemObject;
    }

}
