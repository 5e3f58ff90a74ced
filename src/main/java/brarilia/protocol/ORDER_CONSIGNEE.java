/*
 * Holds one consignee's contact and delivery details for an order, each as a string copied to and
 * from a JSON key of the same name. Every field is parsed through the shared Utils.getString
 * helper, while output uses plain JSONObject.put.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ORDER_CONSIGNEE implements Serializable {
    /**
      收货人编号
     */
    public String id;
    /**
      收货人姓名
     */
    public String name;
    /**
      手机号
     */
    public String mobile;
    /**
      电话号码
     */
    public String tel;
    /**
      邮编
     */
    public String zip_code;
    /**
      地区
     */
    public String regions;
    /**
      地址
     */
    public String address;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // All seven fields are read the same way, so any change to how Utils.getString treats
            // absent or null keys affects every field here at once.
            this.id = Utils.getString(itemJSONObject, "id");
            this.name = Utils.getString(itemJSONObject, "name");
            this.mobile = Utils.getString(itemJSONObject, "mobile");
            this.tel = Utils.getString(itemJSONObject, "tel");
            this.zip_code = Utils.getString(itemJSONObject, "zip_code");
            this.regions = Utils.getString(itemJSONObject, "regions");
            this.address = Utils.getString(itemJSONObject, "address");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONArray itemJSONArray;
        JSONObject localItemObject = new JSONObject();

        itemJSONArray = new JSONArray(); // tmp json array
        // Fields left null are left out of the output rather than written as JSON null, because
        // org.json drops a key that is put with null.
        localItemObject.put("id", this.id);
        localItemObject.put("name", this.name);
        localItemObject.put("mobile", this.mobile);
        localItemObject.put("tel", this.tel);
        localItemObject.put("zip_code", this.zip_code);
        localItemObject.put("regions", this.regions);
        localItemObject.put("address", this.address);

        return localItemObject;
    }

}
