/*
 * Describes one call inside a batch and converts it to and from a flat JSON object. data and
 * header stay strings, so nested JSON travels as text that the sender must encode and the receiver
 * must decode.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call inside a batch request. name is the API path, data the JSON text of that API's
 * request, header the JSON text of its headers and method the HTTP method.
 */
public class BATCH_REQUEST implements Serializable {
    public int seq;
    public String name;
    public String data;
    public String header;
    public String method;

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            // optInt gives 0 when seq is missing or not a number, so an entry without a number
            // looks like seq 0.
            this.seq = object.optInt("seq");
            this.name = Utils.getString(object, "name");
            this.data = Utils.getString(object, "data");
            this.header = Utils.getString(object, "header");
            this.method = Utils.getString(object, "method");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("seq", this.seq);
        localItemObject.put("name", this.name);
        localItemObject.put("data", this.data);
        // A null data, header or method is dropped by put, so that key is absent from the output.
        localItemObject.put("header", this.header);
        localItemObject.put("method", this.method);

        return localItemObject;
    }
}
