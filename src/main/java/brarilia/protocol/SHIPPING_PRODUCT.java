/*
 * Copies a goods id and its quantity between JSON and fields, with matching keys in fromJson and
 * toJson.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One goods line sent to the shipping vendor list: the goods id and its quantity as a string.
 */
public class SHIPPING_PRODUCT implements Serializable {
    public String goods_id;
    public String num;

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.goods_id = Utils.getString(object, "goods_id");
            // A numeric num, such as 2, reads as the text "2"; a missing one reads null, not "0".
            this.num = Utils.getString(object, "num");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // A null num is dropped from the output.
        localItemObject.put("goods_id", this.goods_id);
        localItemObject.put("num", this.num);

        return localItemObject;
    }
}
