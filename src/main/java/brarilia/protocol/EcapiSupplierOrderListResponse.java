/*
 * Holds one page of supplier orders plus its paging block. fromJson fills it from a JSON reply by
 * building a PAGED from the "paged" key and one ORDER per element of "orders". toJson does the
 * reverse, handing each nested item to its own toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiSupplierOrderListResponse implements Serializable {
    public PAGED paged;
    public ArrayList<ORDER> orders;

    /**
     * The list starts empty so that fromJson and toJson can use it without a null check.
     */
    public EcapiSupplierOrderListResponse() {
        this.orders = new ArrayList<>();
    }

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            JSONArray itemJSONArray = new JSONArray(); // tmp array
            JSONObject subItemObject = itemJSONObject.optJSONObject("paged");
            PAGED pagedItem = new PAGED();
            pagedItem.fromJson(subItemObject);
            this.paged = pagedItem;
            // Orders are appended to the existing list, so calling fromJson twice on one instance
            // keeps the first call's entries as well.
            itemJSONArray = itemJSONObject.optJSONArray("orders");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object, which
                    // stops the parse partway with earlier orders already added.
                    JSONObject subItemObject1 = itemJSONArray.getJSONObject(i);
                    ORDER subItem = new ORDER();
                    subItem.fromJson(subItemObject1);
                    this.orders.add(subItem);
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
        for (int i = 0; i < this.orders.size(); i++) {
            ORDER itemData = this.orders.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("orders", itemJSONArray);

        return localItemObject;
    }

}
