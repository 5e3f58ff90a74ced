/*
 * Decodes one page of balance history. The paged block goes into a PAGED, and each history entry
 * becomes a SCORE_HISTORY appended to the list. toJson writes both back under the same keys, with
 * history always present as an array.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiBalanceHistoryListResponse implements Serializable {
    public PAGED paged;
    /**
     * Starts empty, so toJson can always emit a history array.
     */
    public ArrayList<SCORE_HISTORY> history = new ArrayList<SCORE_HISTORY>();

    public EcapiBalanceHistoryListResponse(){
    }

    public void fromJson(JSONObject json) throws JSONException {
        if(json != null){
            JSONArray array = new JSONArray();
            // paged is always replaced by a new PAGED, built from null if the key is missing.
            PAGED temp_paged = new PAGED();
            temp_paged.fromJson(json.optJSONObject("paged"));
            paged = temp_paged;
            // Entries are appended rather than replacing earlier ones, so reusing one response
            // object for several pages accumulates them. A non-object entry makes getJSONObject
            // throw.
            array = json.optJSONArray("history");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject temp = array.getJSONObject(i);
                    SCORE_HISTORY instance = new SCORE_HISTORY();
                    instance.fromJson(temp);
                    history.add(instance);
                }
            }
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray localItemJSONArray = new JSONArray();

        // paged is skipped when null, while history below is written even when empty.
        if(paged != null){
            localItemObject.put("paged", paged.toJson());
        }
        localItemJSONArray = new JSONArray();
        for(int j = 0; j < history.size(); j++) {
            SCORE_HISTORY itemData = history.get(j);
            JSONObject itemJSONObject = itemData.toJson();
            localItemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("history", localItemJSONArray);
        return localItemObject;

    }
}
