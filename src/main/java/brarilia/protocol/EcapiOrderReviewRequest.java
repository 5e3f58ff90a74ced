/*
 * Carries an order id, a list of ORDER_REVIEW items and an is_anonymous flag for an order review
 * call, each item parsed and written through its own fromJson and toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiOrderReviewRequest implements Serializable {
    public String order;
    public ArrayList<ORDER_REVIEW> review = new ArrayList<ORDER_REVIEW>();
    /**
     * Plain int, written on every toJson; a missing or non-numeric key reads as 0.
     */
    public int is_anonymous;

    /**
     * Review items are appended to the existing list.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            // optString yields an empty string when order is missing, so the key is written on the
            // next toJson.
            this.order = itemJSONObject.optString("order");
            JSONArray itemJSONArray = itemJSONObject.optJSONArray("review");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    JSONObject subItemObject = itemJSONArray.getJSONObject(i);
                    ORDER_REVIEW subItem = new ORDER_REVIEW();
                    subItem.fromJson(subItemObject);
                    this.review.add(subItem);
                }
            }
            // Read after the loop, so a non-object review element throws before is_anonymous is
            // updated, while items parsed before it stay appended.
            this.is_anonymous = itemJSONObject.optInt("is_anonymous");
        }
    }

    /**
     * review must not be null; it is always written, as [] when empty.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("order", this.order);
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.review.size(); i++) {
            ORDER_REVIEW itemData = this.review.get(i);
            itemJSONArray.put(itemData.toJson());
        }
        localItemObject.put("review", itemJSONArray);
        localItemObject.put("is_anonymous", this.is_anonymous);

        return localItemObject;
    }

}
