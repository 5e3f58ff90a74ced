/*
 * Holds the list of regions, read from and written as the regions array of REGION objects.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiRegionListResponse implements Serializable {
    public ArrayList<REGION> regions = new ArrayList<REGION>();

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // Regions are appended, so a second parse into the same instance adds to the first. A
            // missing key adds nothing.
            JSONArray regionsArray = itemJSONObject.optJSONArray("regions");
            if (regionsArray != null) {
                for (int i = 0; i < regionsArray.length(); i++) {
                    REGION subItem = new REGION();
                    // A non-object element makes getJSONObject throw JSONException after the
                    // earlier regions were added.
                    subItem.fromJson(regionsArray.getJSONObject(i));
                    this.regions.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // Always written, as [] when the list is empty.
        JSONArray regionsArray = new JSONArray();
        for (int i = 0; i < this.regions.size(); i++) {
            regionsArray.put(this.regions.get(i).toJson());
        }
        localItemObject.put("regions", regionsArray);

        return localItemObject;
    }

}
