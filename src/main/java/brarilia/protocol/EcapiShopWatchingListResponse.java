/*
 * Parses the watching list reply into a list of SHOP objects plus a PAGED block, and toJson writes
 * the same shape back out.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiShopWatchingListResponse implements Serializable {
    public ArrayList<SHOP> suppliers = new ArrayList<SHOP>();
    public PAGED paged;

    /**
     * suppliers is appended to, so parsing two replies of 10 entries each into one instance gives
     * 20. paged is replaced on every call, with more left at 0 when the "paged" key is missing. A
     * non-object array element throws after the earlier entries were added.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            JSONArray suppliersArray = itemJSONObject.optJSONArray("suppliers");
            if (suppliersArray != null) {
                for (int i = 0; i < suppliersArray.length(); i++) {
                    SHOP subItem = new SHOP();
                    subItem.fromJson(suppliersArray.getJSONObject(i));
                    this.suppliers.add(subItem);
                }
            }
            PAGED pagedItem = new PAGED();
            pagedItem.fromJson(itemJSONObject.optJSONObject("paged"));
            this.paged = pagedItem;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray suppliersArray = new JSONArray();
        for (int i = 0; i < this.suppliers.size(); i++) {
            suppliersArray.put(this.suppliers.get(i).toJson());
        }
        localItemObject.put("suppliers", suppliersArray);
        // paged is null only before any fromJson call, so the key is omitted just then; suppliers
        // is always written, as [] when empty.
        if (this.paged != null) {
            localItemObject.put("paged", this.paged.toJson());
        }

        return localItemObject;
    }

}
