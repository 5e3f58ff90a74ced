/*
 * Parses and writes a page of products: paged comes from the paged object, and each element of
 * products becomes a PRODUCT appended to the list. EcapiRecommendProductListResponse inherits both
 * methods unchanged.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of products. Also the response of the search, recommend and accessory product lists,
 * which answer the same {paged, products} shape.
 */
public class EcapiProductListResponse implements Serializable {
    public PAGED paged;
    public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();

    /**
     * Products are appended to the existing list. paged is always replaced, even when the key is
     * absent, so paged.more can be read after any parse.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            PAGED pagedItem = new PAGED();
            pagedItem.fromJson(itemJSONObject.optJSONObject("paged"));
            this.paged = pagedItem;
            // paged is set before products are read. If an element is not an object and
            // getJSONObject throws, paged already reflects the new answer while products holds
            // only the items before the bad one.
            JSONArray itemJSONArray = itemJSONObject.optJSONArray("products");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    JSONObject subItemObject = itemJSONArray.getJSONObject(i);
                    PRODUCT subItem = new PRODUCT();
                    subItem.fromJson(subItemObject);
                    this.products.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // A null paged is left out; it is null only before the first parse or when a caller sets
        // it so. products is always written, as [] when empty.
        if (this.paged != null) {
            localItemObject.put("paged", this.paged.toJson());
        }
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.products.size(); i++) {
            PRODUCT itemData = this.products.get(i);
            itemJSONArray.put(itemData.toJson());
        }
        localItemObject.put("products", itemJSONArray);

        return localItemObject;
    }

}
