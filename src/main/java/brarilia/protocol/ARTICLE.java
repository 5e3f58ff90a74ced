/*
 * Holds one article-list entry and copies it to and from JSON under the same four keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Article list entry. When more is true the list opens the article by id; otherwise it follows
 * url as a deep link.
 */
public class ARTICLE implements Serializable {
    public String id;
    public String title;
    public String url;
    public boolean more;

    /**
     * A null object leaves the fields unchanged. more reads false when missing.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.id = Utils.getString(object, "id");
            this.title = Utils.getString(object, "title");
            this.url = Utils.getString(object, "url");
            // optBoolean also accepts the strings "true" and "false"; any other value reads as
            // false.
            this.more = object.optBoolean("more");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // org.json's put removes a key whose value is null, so a missing id, title or url is
        // absent from the output rather than written as null.
        localItemObject.put("id", this.id);
        localItemObject.put("title", this.title);
        localItemObject.put("url", this.url);
        localItemObject.put("more", this.more);

        return localItemObject;
    }
}
