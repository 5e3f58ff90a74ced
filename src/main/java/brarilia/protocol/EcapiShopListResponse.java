/*
 * Paged supplier list shared by both EcapiShopListApi paths: fromJson builds a PAGED from "paged"
 * and one SUPPLIER per element of "suppliers", and toJson writes the same two keys back. The list
 * only ever grows, in the order of the JSON array.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiShopListResponse implements Serializable {

    public PAGED paged;

    /**
     * Never null; fromJson appends without clearing, so reusing an instance for a second page adds
     * to the earlier entries.
     */
    public ArrayList<SUPPLIER> suppliers = new ArrayList<SUPPLIER>();

    public void fromJson(JSONObject localItemObject) throws JSONException {
        if(localItemObject != null) {
            JSONArray subItemArray = new JSONArray();
            PAGED paged_ = new PAGED();
            // A PAGED is always created, even when "paged" is missing, with null passed to
            // PAGED.fromJson.
            paged_.fromJson(localItemObject.optJSONObject("paged"));
            paged = paged_;
            subItemArray = localItemObject.optJSONArray("suppliers");
            if(subItemArray != null) {
                for(int i=0;i<subItemArray.length();i++){
                    // getJSONObject throws if an element is not an object, leaving the suppliers
                    // read so far in the list.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    SUPPLIER subItem = new SUPPLIER();
                    subItem.fromJson(subItemObject);
                    suppliers.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if(paged != null) {
            localItemObject.put("paged", paged.toJson());
        }
        // Always written, empty when no suppliers are held; four entries give a four-element
        // array.
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < suppliers.size(); i++){
            SUPPLIER itemData = suppliers.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("suppliers", itemJSONArray);
        return localItemObject;
    }
}
