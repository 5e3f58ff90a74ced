/*
 * Collects checkout options for a cart as strings, a score int and a list of cart good ids, and
 * maps them one to one onto JSON keys in both directions. fromJson reads each string with
 * optString and the ids element by element. toJson writes them back under the same keys, turning
 * the id list into a JSON array.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCartCheckoutRequest implements Serializable {
    public String shop;
    public String consignee;
    public String shipping;
    public String invoice_type;
    public String invoice_content;
    public String invoice_title;
    public String coupon;
    public String cashgift;
    public String comment;
    public int score;
    /**
     * Starts empty, so toJson always emits a cart_good_id array.
     */
    public ArrayList<String>  cart_good_id = new ArrayList<String>();
    public EcapiCartCheckoutRequest(){
    }

    public void fromJson(JSONObject json) throws JSONException {
        if(json != null){
            JSONArray array = new JSONArray();
            // For a non-null object, every string field ends up non-null, because optString gives
            // an empty string for an absent key; score becomes 0 if missing.
            shop = json.optString("shop");
            consignee = json.optString("consignee");
            shipping = json.optString("shipping");
            invoice_type = json.optString("invoice_type");
            invoice_content = json.optString("invoice_content");
            invoice_title = json.optString("invoice_title");
            coupon = json.optString("coupon");
            cashgift = json.optString("cashgift");

            comment = json.optString("comment");
            score = json.optInt("score");

            // Ids are appended to the existing list, so calling fromJson twice repeats them.
            // optString(i) turns a numeric element into its text; for example, 42 becomes "42".
            array = json.optJSONArray("cart_good_id");
            if(array != null){
                for(int i = 0; i < array.length(); i++){
                    cart_good_id.add(array.optString(i));
                }
            }
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray localItemJSONArray = new JSONArray();

        localItemObject.put("shop", shop);
        localItemObject.put("consignee", consignee);
        localItemObject.put("shipping", shipping);
        localItemObject.put("invoice_type", invoice_type);
        localItemObject.put("invoice_content", invoice_content);
        localItemObject.put("invoice_title", invoice_title);
        localItemObject.put("coupon", coupon);
        localItemObject.put("cashgift", cashgift);
        localItemObject.put("comment", comment);
        // score always appears as an int, while any null string field is left out.
        localItemObject.put("score", score);

        localItemJSONArray = new JSONArray();
        // Ids are copied in list order, and an empty list still yields an empty cart_good_id
        // array.
        for(int i = 0; i < cart_good_id.size(); i++){
            localItemJSONArray.put(cart_good_id.get(i));
        }
        localItemObject.put("cart_good_id", localItemJSONArray);

        return localItemObject;

    }
}
