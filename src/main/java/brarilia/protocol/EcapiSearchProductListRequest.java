/*
 * Carries a search keyword, brand, category and shop filters, two sort ints and paging. Each field
 * is converted to and from a JSON object under the same key name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The filters of EcapiProductListRequest with keyword in place of status.
 */
public class EcapiSearchProductListRequest implements Serializable {
    public String keyword;
    public String brand;
    public String category;
    public String shop;
    public int sort_key;
    public int sort_value;
    public int page;
    public int per_page;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // Each string becomes "" when its key is missing, so after fromJson none of the four
            // is null and toJson writes all four keys.
            this.keyword = itemJSONObject.optString("keyword");
            this.brand = itemJSONObject.optString("brand");
            this.category = itemJSONObject.optString("category");
            this.shop = itemJSONObject.optString("shop");
            // optInt reads 0 for a missing or non-numeric value, which is also what an untouched
            // request sends, so a parsed request and a fresh one agree on the ints.
            this.sort_key = itemJSONObject.optInt("sort_key");
            this.sort_value = itemJSONObject.optInt("sort_value");
            this.page = itemJSONObject.optInt("page");
            this.per_page = itemJSONObject.optInt("per_page");
        }
    }

    /**
     * Null string filters are left out; the int fields are always written.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("keyword", this.keyword);
        localItemObject.put("brand", this.brand);
        localItemObject.put("category", this.category);
        localItemObject.put("shop", this.shop);
        localItemObject.put("sort_key", this.sort_key);
        localItemObject.put("sort_value", this.sort_value);
        localItemObject.put("page", this.page);
        localItemObject.put("per_page", this.per_page);

        return localItemObject;
    }

}
