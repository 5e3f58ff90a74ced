/*
 * Holds the payment types on offer, parsed from and written as the payment_types array of
 * PAYMENT_TYPE objects.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiPaymentTypesListResponse implements Serializable {
    public ArrayList<PAYMENT_TYPE> payment_types = new ArrayList<PAYMENT_TYPE>();

    /**
     * Payment types are appended to the existing list.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // A missing key or a non-array value leaves the list unchanged. A reused instance
            // keeps the entries of earlier parses, so clear payment_types before parsing again.
            JSONArray itemJSONArray = itemJSONObject.optJSONArray("payment_types");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object, which
                    // ends the parse with the items before it already added.
                    JSONObject subItemObject = itemJSONArray.getJSONObject(i);
                    PAYMENT_TYPE subItem = new PAYMENT_TYPE();
                    subItem.fromJson(subItemObject);
                    this.payment_types.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();
        // Elements must be non-null. The array is always written, as [] when the list is empty.
        for (int i = 0; i < this.payment_types.size(); i++) {
            PAYMENT_TYPE itemData = this.payment_types.get(i);
            itemJSONArray.put(itemData.toJson());
        }
        localItemObject.put("payment_types", itemJSONArray);

        return localItemObject;
    }

}
