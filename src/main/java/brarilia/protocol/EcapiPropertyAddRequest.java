/*
 * Builds the body for adding product properties: a single properties array whose elements are
 * converted through GOODS_PROPERTY_ADD_DATA in both directions.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiPropertyAddRequest implements Serializable {
    public ArrayList<GOODS_PROPERTY_ADD_DATA> properties = new ArrayList<GOODS_PROPERTY_ADD_DATA>();

    /**
     * Items are appended to the existing list.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // A missing key or a non-array value adds nothing. A second parse into the same
            // instance keeps the first parse's items, so clear the list beforehand.
            JSONArray itemJSONArray = itemJSONObject.optJSONArray("properties");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    // getJSONObject throws JSONException on a non-object element, leaving the
                    // earlier items added.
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

        JSONArray itemJSONArray = new JSONArray();
        // The array follows list order. A null element throws NullPointerException when its toJson
        // is called.
        for (int i = 0; i < this.properties.size(); i++) {
            GOODS_PROPERTY_ADD_DATA itemData = this.properties.get(i);
            itemJSONArray.put(itemData.toJson());
        }
        localItemObject.put("properties", itemJSONArray);

        return localItemObject;
    }

}
