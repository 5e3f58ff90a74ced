/*
 * Reads the "batch" array of a batch reply into BATCH_RESPONSE objects in array order, and writes
 * them back in the same shape.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiaccessbatchResponse implements Serializable {
    public ArrayList<BATCH_RESPONSE> batch;

    /**
     * The list exists from construction, so a reply without a "batch" array leaves it empty rather
     * than null.
     */
    public EcapiaccessbatchResponse() {
        this.batch = new ArrayList<>();
    }

    /**
     * Each entry carries the path it answers (name) and that path's body as JSON text (data).
     * Entries are appended to the existing list. A non-object element throws and stops the loop
     * partway.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            JSONArray itemJSONArray = itemJSONObject.optJSONArray("batch");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    JSONObject subItemObject = itemJSONArray.getJSONObject(i);
                    BATCH_RESPONSE subItem = new BATCH_RESPONSE();
                    subItem.fromJson(subItemObject);
                    this.batch.add(subItem);
                }
            }
        }
    }

    /**
     * Always writes the "batch" key, [] when the list is empty. Entries go out in list order, so
     * the output mirrors the order in which they were parsed.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.batch.size(); i++) {
            BATCH_RESPONSE itemData = this.batch.get(i);
            itemJSONArray.put(itemData.toJson());
        }
        localItemObject.put("batch", itemJSONArray);

        return localItemObject;
    }

}
