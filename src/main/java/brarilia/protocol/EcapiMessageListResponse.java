/*
 * Parses a message list answer into MESSAGE items and a PAGED block and serializes the same shape.
 * The message loop runs before paged is read.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiMessageListResponse implements Serializable {
    public ArrayList<MESSAGE> messages = new ArrayList<MESSAGE>();
    public PAGED paged;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            JSONArray messagesArray = itemJSONObject.optJSONArray("messages");
            if (messagesArray != null) {
                for (int i = 0; i < messagesArray.length(); i++) {
                    MESSAGE subItem = new MESSAGE();
                    subItem.fromJson(messagesArray.getJSONObject(i));
                    // Items are added to what is already held, so reusing a response for a later
                    // page keeps earlier messages as well.
                    this.messages.add(subItem);
                }
            }
            // paged is replaced on every non-null input, even when the key is absent and
            // PAGED.fromJson is handed null.
            PAGED pagedItem = new PAGED();
            pagedItem.fromJson(itemJSONObject.optJSONObject("paged"));
            this.paged = pagedItem;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray messagesArray = new JSONArray();
        for (int i = 0; i < this.messages.size(); i++) {
            messagesArray.put(this.messages.get(i).toJson());
        }
        localItemObject.put("messages", messagesArray);
        if (this.paged != null) {
            localItemObject.put("paged", this.paged.toJson());
        }

        return localItemObject;
    }

}
