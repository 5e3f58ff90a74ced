/*
 * Builds the body for publishing a new product: six string fields and a list of properties, each
 * converted through GOODS_PROPERTY_ADD_DATA. fromJson reads the same keys back.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields of EcapiProductModifyRequest without product: a new product has no id yet.
 */
public class EcapiProductPublishRequest implements Serializable {
    public String name;
    public String category;
    public String type;
    /**
     * price and stock_count are sent as strings, exactly as set, with no numeric check here.
     */
    public String price;
    public String stock_count;
    public String desc;
    public ArrayList<GOODS_PROPERTY_ADD_DATA> properties = new ArrayList<GOODS_PROPERTY_ADD_DATA>();

    /**
     * Properties are appended to the existing list.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // optString turns each missing key into "", so a parsed request writes every string
            // key back, while a fresh request leaves out the fields that are still null.
            this.name = itemJSONObject.optString("name");
            this.category = itemJSONObject.optString("category");
            this.type = itemJSONObject.optString("type");
            this.price = itemJSONObject.optString("price");
            this.stock_count = itemJSONObject.optString("stock_count");
            this.desc = itemJSONObject.optString("desc");
            JSONArray itemJSONArray = itemJSONObject.optJSONArray("properties");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    // A non-object element makes getJSONObject throw JSONException, leaving the
                    // properties before it already appended.
                    JSONObject subItemObject = itemJSONArray.getJSONObject(i);
                    GOODS_PROPERTY_ADD_DATA subItem = new GOODS_PROPERTY_ADD_DATA();
                    subItem.fromJson(subItemObject);
                    this.properties.add(subItem);
                }
            }
        }
    }

    /**
     * properties must not be null; it is always written, as [] when empty.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // JSONObject.put drops a key whose value is null, so string fields that were never set are
        // not sent at all.
        localItemObject.put("name", this.name);
        localItemObject.put("category", this.category);
        localItemObject.put("type", this.type);
        localItemObject.put("price", this.price);
        localItemObject.put("stock_count", this.stock_count);
        localItemObject.put("desc", this.desc);
        JSONArray itemJSONArray = new JSONArray();
        // Elements are written in list order, each through its own toJson.
        for (int i = 0; i < this.properties.size(); i++) {
            GOODS_PROPERTY_ADD_DATA itemData = this.properties.get(i);
            itemJSONArray.put(itemData.toJson());
        }
        localItemObject.put("properties", itemJSONArray);

        return localItemObject;
    }

}
