/*
 * Turns the "banners" array of a banner list reply into BANNER objects, passing each element to
 * BANNER.fromJson, and writes the list back as the same array.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapibannerlistResponse implements Serializable {
    public ArrayList<BANNER> banners;

    /**
     * Created here so that a reply without "banners" leaves an empty list, not null, and toJson or
     * any loop over it needs no null check.
     */
    public EcapibannerlistResponse() {
        this.banners = new ArrayList<>();
    }

    /**
     * Items are appended to the existing list. A non-object element throws and stops the loop
     * partway.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            JSONArray itemJSONArray = itemJSONObject.optJSONArray("banners");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    JSONObject subItemObject = itemJSONArray.getJSONObject(i);
                    BANNER subItem = new BANNER();
                    subItem.fromJson(subItemObject);
                    this.banners.add(subItem);
                }
            }
        }
    }

    /**
     * The key is always written, [] when empty. A list filled by two fromJson calls is written
     * with both sets of entries.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.banners.size(); i++) {
            BANNER itemData = this.banners.get(i);
            itemJSONArray.put(itemData.toJson());
        }
        localItemObject.put("banners", itemJSONArray);

        return localItemObject;
    }

}
