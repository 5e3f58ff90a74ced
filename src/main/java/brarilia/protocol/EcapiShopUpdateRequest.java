/*
 * Request to change one field of a supplier: the supplier, a field code and the new value, plus an
 * integer is_file flag.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiShopUpdateRequest implements Serializable {

    public String supplier;

    public String field_code;

    public String field_value;

    public int is_file;

    public void fromJson(JSONObject localItemObject) throws JSONException {
        if(localItemObject != null) {
            supplier = localItemObject.optString("supplier");
            field_code = localItemObject.optString("field_code");
            field_value = localItemObject.optString("field_value");
            // is_file falls back to 0 when its key is missing and is always written by toJson,
            // unlike null strings, whose keys put drops.
            is_file = localItemObject.optInt("is_file");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("supplier", supplier);
        localItemObject.put("field_code", field_code);
        localItemObject.put("field_value", field_value);
        localItemObject.put("is_file", is_file);
        return localItemObject;
    }
}
