/*
 * Holds one page of liked products and its paging data, read from and written as the products
 * array and the paged object.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiProductLikedListResponse implements Serializable {
    public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();
    public PAGED paged;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // Products are appended, so a reused instance keeps the entries of earlier parses. A
            // missing products key adds nothing, and a non-object element throws JSONException.
            JSONArray productsArray = itemJSONObject.optJSONArray("products");
            if (productsArray != null) {
                for (int i = 0; i < productsArray.length(); i++) {
                    PRODUCT subItem = new PRODUCT();
                    subItem.fromJson(productsArray.getJSONObject(i));
                    this.products.add(subItem);
                }
            }
            // paged is replaced on every parse, even when the key is absent, in which case
            // PAGED.fromJson receives null.
            PAGED pagedItem = new PAGED();
            pagedItem.fromJson(itemJSONObject.optJSONObject("paged"));
            this.paged = pagedItem;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // products is always written, as [] when empty, while a null paged is left out.
        JSONArray productsArray = new JSONArray();
        for (int i = 0; i < this.products.size(); i++) {
            productsArray.put(this.products.get(i).toJson());
        }
        localItemObject.put("products", productsArray);
        if (this.paged != null) {
            localItemObject.put("paged", this.paged.toJson());
        }

        return localItemObject;
    }

}
