/*
 * Maps one message's id, title, content and creation time between JSON and string fields, reading
 * each through Utils.getString.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of the message centre.
 */
public class MESSAGE implements Serializable {
    public String id;
    public String title;
    public String content;
    /**
     * Kept as the string that was read; nothing here parses it into a date.
     */
    public String created_at;

    /**
     * A null object leaves all four fields as they were.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            this.id = Utils.getString(itemJSONObject, "id");
            this.title = Utils.getString(itemJSONObject, "title");
            this.content = Utils.getString(itemJSONObject, "content");
            this.created_at = Utils.getString(itemJSONObject, "created_at");
        }
    }

    /**
     * Each null field is dropped from the output, so a message with only id set becomes an object
     * holding just "id".
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("id", this.id);
        localItemObject.put("title", this.title);
        localItemObject.put("content", this.content);
        localItemObject.put("created_at", this.created_at);

        return localItemObject;
    }

}
