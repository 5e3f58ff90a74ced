/*
 * Holds the page number and page size of a category list call. Missing or non-numeric keys read
 * back as 0, and toJson always writes both, e.g. {"page":1,"per_page":20}.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCategoryListRequest implements Serializable {
    public int page;
    public int per_page;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            this.page = itemJSONObject.optInt("page");
            this.per_page = itemJSONObject.optInt("per_page");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("page", this.page);
        localItemObject.put("per_page", this.per_page);
        return localItemObject;
    }
}
