/*
 * A request with no parameters: fromJson reads nothing, and toJson returns a new empty JSON object
 * each time.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiAcountInfoGetRequest implements Serializable {

    public EcapiAcountInfoGetRequest(){
    }

    public void fromJson(JSONObject json) throws JSONException {
        if(json != null){
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        return localItemObject;

    }
}
