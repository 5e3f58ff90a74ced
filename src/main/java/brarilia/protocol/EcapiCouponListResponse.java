/*
 * Parses a coupon list answer into COUPON items and a PAGED block and writes the same shape back,
 * coupons first and paged only when set.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCouponListResponse implements Serializable {
    /**
     * Initialized here and only appended to by fromJson, so parsing two pages into one object
     * keeps both pages' coupons.
     */
    public ArrayList<COUPON> coupons = new ArrayList<COUPON>();
    public PAGED paged;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            JSONArray couponsArray = itemJSONObject.optJSONArray("coupons");
            if (couponsArray != null) {
                for (int i = 0; i < couponsArray.length(); i++) {
                    COUPON subItem = new COUPON();
                    // A non-object element throws out of the loop; coupons parsed before it stay
                    // in the list and paged keeps its previous value.
                    subItem.fromJson(couponsArray.getJSONObject(i));
                    this.coupons.add(subItem);
                }
            }
            PAGED pagedItem = new PAGED();
            pagedItem.fromJson(itemJSONObject.optJSONObject("paged"));
            this.paged = pagedItem;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray couponsArray = new JSONArray();
        for (int i = 0; i < this.coupons.size(); i++) {
            couponsArray.put(this.coupons.get(i).toJson());
        }
        localItemObject.put("coupons", couponsArray);
        if (this.paged != null) {
            localItemObject.put("paged", this.paged.toJson());
        }

        return localItemObject;
    }

}
