/*
 * Holds the page, per_page, two sort ints and three string filters of a shop list request, and
 * converts them to and from JSON. fromJson and toJson are not exact inverses. fromJson turns a
 * missing brand, category or keyword into an empty string, so a parsed request writes those keys
 * back as "" rather than leaving them out.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiShopListRequest implements Serializable {
    public int page;
    public int per_page;
    public int sort_key;
    public int sort_value;
    public String brand;
    public String category;
    public String keyword;

    /**
     * A null object leaves every field as it was. Otherwise each missing int reads 0, so an
     * earlier page or sort value is overwritten, not kept.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            this.page = itemJSONObject.optInt("page");
            this.per_page = itemJSONObject.optInt("per_page");
            this.sort_key = itemJSONObject.optInt("sort_key");
            this.sort_value = itemJSONObject.optInt("sort_value");
            this.brand = itemJSONObject.optString("brand");
            this.category = itemJSONObject.optString("category");
            this.keyword = itemJSONObject.optString("keyword");
        }
    }

    /**
     * The int fields are always written; a null brand, category or keyword is left out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("page", this.page);
        localItemObject.put("per_page", this.per_page);
        localItemObject.put("sort_key", this.sort_key);
        localItemObject.put("sort_value", this.sort_value);
        localItemObject.put("brand", this.brand);
        localItemObject.put("category", this.category);
        localItemObject.put("keyword", this.keyword);

        return localItemObject;
    }

}
