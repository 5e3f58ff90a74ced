/*
 * Holds one entry of a batch reply and maps it to and from JSON. data is kept as text, so it must
 * be parsed again to get that API's reply.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of a batch reply. name is the API path ("/v2/ecapi.banner.list" and so on) and data
 * is the JSON text of that API's reply.
 */
public class BATCH_RESPONSE implements Serializable {
    public String name;
    public String data;

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.name = Utils.getString(object, "name");
            this.data = Utils.getString(object, "data");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // A null name or data is dropped by put, so that key is absent from the output.
        localItemObject.put("name", this.name);
        localItemObject.put("data", this.data);

        return localItemObject;
    }
}
