/*
 * Request body for changing one product property: three string fields copied to and from JSON
 * under keys equal to their names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiPropertyModifyRequest implements Serializable {

    public String goods_attr_id;

    public String attr_price;

    public String attr_stock;

    public void fromJson(JSONObject localItemObject) throws JSONException {
        if(localItemObject != null) {
            // optString returns an empty string for a missing key, so after a non-null input none
            // of these fields is null.
            goods_attr_id = localItemObject.optString("goods_attr_id");
            attr_price = localItemObject.optString("attr_price");
            attr_stock = localItemObject.optString("attr_stock");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // put with a null value removes the key, so unset fields are left out of the output.
        localItemObject.put("goods_attr_id", goods_attr_id);
        localItemObject.put("attr_price", attr_price);
        localItemObject.put("attr_stock", attr_stock);
        return localItemObject;
    }
}
