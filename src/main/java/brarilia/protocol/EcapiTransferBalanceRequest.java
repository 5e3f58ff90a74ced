/*
 * Carries the transfer_balance string for a balance transfer, mapped to the JSON key of the same
 * name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiTransferBalanceRequest implements Serializable {
    public String transfer_balance;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            this.transfer_balance = itemJSONObject.optString("transfer_balance");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // A null transfer_balance leaves the key out of the output, because org.json removes a key
        // when it is put with null.
        localItemObject.put("transfer_balance", this.transfer_balance);

        return localItemObject;
    }

}
