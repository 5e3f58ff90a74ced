/*
 * Wraps the single user_certify object in the certification fetch reply and delegates its parsing
 * and output to USER_CERTIFY.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiUserCertifyGetResponse implements Serializable {
    public USER_CERTIFY user_certify;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // optJSONObject yields null when the key is missing, and that null is still passed to
            // USER_CERTIFY.fromJson, so user_certify is set to a new object even in that case.
            JSONObject subItemObject = itemJSONObject.optJSONObject("user_certify");
            USER_CERTIFY subItem = new USER_CERTIFY();
            subItem.fromJson(subItemObject);
            this.user_certify = subItem;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONArray itemJSONArray;
        JSONObject localItemObject = new JSONObject();

        itemJSONArray = new JSONArray(); // tmp json array
        if (this.user_certify != null) {
            localItemObject.put("user_certify", this.user_certify.toJson());
        }

        return localItemObject;
    }

}
