/*
 * Carries the consignee id plus the name, mobile, region and address to store for it, mapped one
 * to one onto JSON keys of the same names. Unlike the delete and set-default requests, the id is
 * read through Utils.getString rather than optString.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiConsigneeUpdateRequest implements Serializable {
    public String consignee;
    public String name;
    public String mobile;
    public String region;
    public String address;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            this.consignee = Utils.getString(itemJSONObject, "consignee");
            this.name = Utils.getString(itemJSONObject, "name");
            this.mobile = Utils.getString(itemJSONObject, "mobile");
            this.region = Utils.getString(itemJSONObject, "region");
            this.address = Utils.getString(itemJSONObject, "address");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // Any null field is omitted, since JSONObject.put removes a key given null.
        localItemObject.put("consignee", this.consignee);
        localItemObject.put("name", this.name);
        localItemObject.put("mobile", this.mobile);
        localItemObject.put("region", this.region);
        localItemObject.put("address", this.address);

        return localItemObject;
    }

}
