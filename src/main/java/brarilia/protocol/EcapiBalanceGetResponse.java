/*
 * Decodes a balance as a double together with a rule string.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiBalanceGetResponse implements Serializable {
    public double balance;
    public String   rule;
    public EcapiBalanceGetResponse(){
    }

    public void fromJson(JSONObject json) throws JSONException {
        if(json != null){
            // optDouble returns NaN, not 0, when balance is missing or unparseable.
            balance = json.optDouble("balance");
            rule = Utils.getString(json,"rule");
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // org.json's put throws JSONException for a NaN double, so toJson fails after a reply that
        // lacked balance.
        localItemObject.put("balance", balance);
        localItemObject.put("rule", rule);
        return localItemObject;

    }
}
