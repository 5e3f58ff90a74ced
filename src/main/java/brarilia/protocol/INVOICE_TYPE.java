/*
 * Holds the id of one invoice type option and converts it to and from a JSON object with that
 * single key.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invoice type chosen at checkout. Only id is sent, as the "invoice_type" request field.
 */
public class INVOICE_TYPE implements Serializable {
    public String id;

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.id = Utils.getString(object, "id");
        }
    }

    /**
     * Returns {} while id is null, because put with a null value drops the key rather than writing
     * null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("id", this.id);

        return localItemObject;
    }
}
