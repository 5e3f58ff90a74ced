/*
 * Holds the shipping vendors on offer, each a SHIPPING_VENDOR parsed from and written to the
 * vendors array.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiShippingVendorListResponse implements Serializable {
    public ArrayList<SHIPPING_VENDOR> vendors = new ArrayList<SHIPPING_VENDOR>();

    /**
     * Vendors are appended to the existing list.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // A missing key or a non-array value adds nothing. A second parse into the same
            // instance keeps the earlier vendors, so clear the list first when reusing it.
            JSONArray itemJSONArray = itemJSONObject.optJSONArray("vendors");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    // A non-object element throws JSONException, leaving the vendors before it
                    // already added.
                    JSONObject subItemObject = itemJSONArray.getJSONObject(i);
                    SHIPPING_VENDOR subItem = new SHIPPING_VENDOR();
                    subItem.fromJson(subItemObject);
                    this.vendors.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // Always written, as [] when the list is empty.
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.vendors.size(); i++) {
            SHIPPING_VENDOR itemData = this.vendors.get(i);
            itemJSONArray.put(itemData.toJson());
        }
        localItemObject.put("vendors", itemJSONArray);

        return localItemObject;
    }

}
