/*
 * Collects the consignees answered by a list call into an ArrayList of CONSIGNEE and writes them
 * back as a consignees array, each item through its own toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiConsigneeListResponse implements Serializable {
    public ArrayList<CONSIGNEE> consignees;

    public EcapiConsigneeListResponse() {
        // Created up front so fromJson can append and toJson can loop without a null check;
        // setting the field to null would make toJson throw on size().
        this.consignees = new ArrayList<>();
    }

    /**
     * Items are appended to the existing list. A non-object element throws and stops the loop
     * partway.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            JSONArray itemJSONArray = itemJSONObject.optJSONArray("consignees");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    JSONObject subItemObject = itemJSONArray.getJSONObject(i);
                    CONSIGNEE subItem = new CONSIGNEE();
                    subItem.fromJson(subItemObject);
                    this.consignees.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.consignees.size(); i++) {
            CONSIGNEE itemData = this.consignees.get(i);
            itemJSONArray.put(itemData.toJson());
        }
        // Always written, as [] when there are no consignees, so readers never see the key
        // missing.
        localItemObject.put("consignees", itemJSONArray);

        return localItemObject;
    }

}
