/*
 * Parses a cash gift list answer into CASHGIFT items plus a PAGED block, and writes the same shape
 * back. fromJson only appends, so reusing one response for a second page accumulates items unless
 * the list is cleared first.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCashgiftListResponse implements Serializable {
    public ArrayList<CASHGIFT> cashgifts = new ArrayList<CASHGIFT>();
    public PAGED paged;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            JSONArray cashgiftsArray = itemJSONObject.optJSONArray("cashgifts");
            if (cashgiftsArray != null) {
                // A non-object element makes getJSONObject throw, leaving earlier items added and
                // paged unchanged, since paged is read after the loop.
                for (int i = 0; i < cashgiftsArray.length(); i++) {
                    CASHGIFT subItem = new CASHGIFT();
                    subItem.fromJson(cashgiftsArray.getJSONObject(i));
                    this.cashgifts.add(subItem);
                }
            }
            PAGED pagedItem = new PAGED();
            pagedItem.fromJson(itemJSONObject.optJSONObject("paged"));
            this.paged = pagedItem;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray cashgiftsArray = new JSONArray();
        for (int i = 0; i < this.cashgifts.size(); i++) {
            cashgiftsArray.put(this.cashgifts.get(i).toJson());
        }
        // The key is always written, as [] when the list is empty.
        localItemObject.put("cashgifts", cashgiftsArray);
        if (this.paged != null) {
            localItemObject.put("paged", this.paged.toJson());
        }

        return localItemObject;
    }

}
