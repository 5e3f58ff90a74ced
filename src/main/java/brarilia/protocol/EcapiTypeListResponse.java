/*
 * Holds one page of product types together with its paging block. fromJson builds a PAGED from
 * "paged" and one PRODUCT_TYPE per element of "types". toJson writes both back out, leaving
 * "paged" out when it is null but always writing a "types" array, even an empty one.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiTypeListResponse implements Serializable {
    public PAGED paged;
    public ArrayList<PRODUCT_TYPE> types;

    /**
     * Starting with an empty list lets toJson loop over it, and lets fromJson append to it,
     * without a null check.
     */
    public EcapiTypeListResponse() {
        this.types = new ArrayList<>();
    }

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            JSONArray itemJSONArray = new JSONArray(); // tmp array
            JSONObject subItemObject = itemJSONObject.optJSONObject("paged");
            PAGED pagedItem = new PAGED();
            pagedItem.fromJson(subItemObject);
            this.paged = pagedItem;
            // New types are appended rather than replacing the list, so reusing one instance for a
            // second page adds the second page's entries after the first page's.
            itemJSONArray = itemJSONObject.optJSONArray("types");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    // A non-object element makes getJSONObject throw JSONException, ending the
                    // parse with only the earlier types in the list.
                    JSONObject subItemObject1 = itemJSONArray.getJSONObject(i);
                    PRODUCT_TYPE subItem = new PRODUCT_TYPE();
                    subItem.fromJson(subItemObject1);
                    this.types.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONArray itemJSONArray;
        JSONObject itemJSONObject;
        JSONObject localItemObject = new JSONObject();

        itemJSONArray = new JSONArray(); // tmp json array
        if (this.paged != null) {
            localItemObject.put("paged", this.paged.toJson());
        }
        itemJSONArray = new JSONArray(); // tmp json array
        for (int i = 0; i < this.types.size(); i++) {
            PRODUCT_TYPE itemData = this.types.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("types", itemJSONArray);

        return localItemObject;
    }

}
