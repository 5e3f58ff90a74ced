/*
 * Carries the bank card and ID card numbers submitted for certification, each stored as a string
 * under a JSON key of the same name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiUserCertifyRequest implements Serializable {
    public String bank_card;
    public String id_card;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // optString never returns null, so after parsing both fields are non-null even when a
            // key is absent.
            this.bank_card = itemJSONObject.optString("bank_card");
            this.id_card = itemJSONObject.optString("id_card");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("bank_card", this.bank_card);
        localItemObject.put("id_card", this.id_card);

        return localItemObject;
    }

}
