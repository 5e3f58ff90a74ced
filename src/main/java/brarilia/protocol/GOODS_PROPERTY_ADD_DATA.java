/*
 * Describes one goods attribute entry made up of goods id, attribute id, name, price and stock,
 * all kept as strings and copied field by field to and from JSON keys of the same names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GOODS_PROPERTY_ADD_DATA implements Serializable {
    /**
      商品ID
     */
    public String goods_id;
    /**
      属性ID
     */
    public String attr_id;
    /**
      属性名称
     */
    public String attr_name;
    /**
      属性价格
     */
    public String attr_price;
    /**
      属性配额
     */
    public String attr_stock;

    /**
     * Values come through optString, so numeric JSON values arrive as their string form and
     * missing keys give a non-null default instead of an error.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            this.goods_id = itemJSONObject.optString("goods_id");
            this.attr_id = itemJSONObject.optString("attr_id");
            this.attr_name = itemJSONObject.optString("attr_name");
            this.attr_price = itemJSONObject.optString("attr_price");
            this.attr_stock = itemJSONObject.optString("attr_stock");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONArray itemJSONArray;
        JSONObject localItemObject = new JSONObject();

        itemJSONArray = new JSONArray(); // tmp json array
        // Any field still null at this point is dropped from the output, because org.json removes
        // a key that is put with null.
        localItemObject.put("goods_id", this.goods_id);
        localItemObject.put("attr_id", this.attr_id);
        localItemObject.put("attr_name", this.attr_name);
        localItemObject.put("attr_price", this.attr_price);
        localItemObject.put("attr_stock", this.attr_stock);

        return localItemObject;
    }

}
