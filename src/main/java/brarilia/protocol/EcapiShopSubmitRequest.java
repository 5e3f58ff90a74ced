/*
 * Application details for a new supplier application: seven string fields, each stored under a
 * JSON key equal to its name. The fields and keys are the same as in EcapiShopApplyUpdateRequest,
 * so a change to one form may need to be made in the other.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiShopSubmitRequest implements Serializable {

    public String name;

    public String tel;

    public String region_id;

    public String address;

    public String bank_card;

    public String bank;

    public String desc;

    public void fromJson(JSONObject localItemObject) throws JSONException {
        if(localItemObject != null) {
            // optString returns an empty string for any missing key, so after a non-null input no
            // field is null.
            name = localItemObject.optString("name");
            tel = localItemObject.optString("tel");
            region_id = localItemObject.optString("region_id");
            address = localItemObject.optString("address");
            bank_card = localItemObject.optString("bank_card");
            bank = localItemObject.optString("bank");
            desc = localItemObject.optString("desc");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // put drops the key for a null value, so fields never set are omitted rather than sent as
        // null.
        localItemObject.put("name", name);
        localItemObject.put("tel", tel);
        localItemObject.put("region_id", region_id);
        localItemObject.put("address", address);
        localItemObject.put("bank_card", bank_card);
        localItemObject.put("bank", bank);
        localItemObject.put("desc", desc);
        return localItemObject;
    }
}
