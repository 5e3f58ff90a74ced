/*
 * Holds a list of BATCH_REQUEST entries and converts it to and from a JSON object with a single
 * "batch" array. Each entry goes through its own toJson and fromJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiaccessbatchRequest implements Serializable {
    public ArrayList<BATCH_REQUEST> batch;

    /**
     * Created here so that a new request serializes as {"batch":[]} and fromJson can append
     * without a null check.
     */
    public EcapiaccessbatchRequest() {
        this.batch = new ArrayList<>();
    }

    /**
     * Entries are appended, so parsing the same two-entry object twice leaves four. A non-object
     * element throws after the earlier ones were added.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            JSONArray itemJSONArray = itemJSONObject.optJSONArray("batch");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    JSONObject subItemObject = itemJSONArray.getJSONObject(i);
                    BATCH_REQUEST subItem = new BATCH_REQUEST();
                    subItem.fromJson(subItemObject);
                    this.batch.add(subItem);
                }
            }
        }
    }

    /**
     * batch must not be null here. The array is always written, [] for an empty list.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.batch.size(); i++) {
            BATCH_REQUEST itemData = this.batch.get(i);
            itemJSONArray.put(itemData.toJson());
        }
        localItemObject.put("batch", itemJSONArray);

        return localItemObject;
    }

}
