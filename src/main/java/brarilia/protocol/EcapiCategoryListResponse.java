/*
 * Parses a category list answer into a PAGED block and CATEGORY items and writes the same shape
 * back. Unlike the cash gift and coupon lists, paged is read before the array, so a bad element
 * still leaves paged set.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCategoryListResponse implements Serializable {
    public PAGED paged;
    public ArrayList<CATEGORY> categories;

    public EcapiCategoryListResponse() {
        // Created here so fromJson can append and toJson can iterate without null checks.
        this.categories = new ArrayList<>();
    }

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            PAGED pagedItem = new PAGED();
            pagedItem.fromJson(itemJSONObject.optJSONObject("paged"));
            this.paged = pagedItem;
            JSONArray itemJSONArray = itemJSONObject.optJSONArray("categories");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    CATEGORY subItem = new CATEGORY();
                    subItem.fromJson(itemJSONArray.getJSONObject(i));
                    // Items are appended, so a second fromJson on the same object adds to the
                    // first page's items.
                    this.categories.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (this.paged != null) {
            localItemObject.put("paged", this.paged.toJson());
        }
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.categories.size(); i++) {
            itemJSONArray.put(this.categories.get(i).toJson());
        }
        localItemObject.put("categories", itemJSONArray);
        return localItemObject;
    }
}
