/*
 * Holds one demand record and converts it to and from JSON. fromJson fills the public fields from
 * an object's keys, decoding each photos entry into a PHOTO and the consignee object into an
 * ORDER_CONSIGNEE. toJson builds a new object under the same key names. Scalar fields go through
 * Utils.getString except shipping_type, which is read as an int. Because the class is
 * Serializable, Java serialization of an instance succeeds only if the PHOTO and ORDER_CONSIGNEE
 * objects it holds are serializable too.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DEMAND_VIEW implements Serializable {
    public String id;
    public String sn;
    public String title;
    public String cat_id;
    public String cat_name;
    public String price;
    /**
     * Starts empty rather than null, so toJson can loop over it even when no photos key was ever
     * read.
     */
    public ArrayList<PHOTO> photos = new ArrayList<PHOTO>();
    public String desc;
    public String amount;
    public String amount_unit;
    public String total_price;
    /**
     * Read with optInt, so a missing or unparseable value becomes 0.
     */
    public int shipping_type;
    public ORDER_CONSIGNEE consignee;
    public String created_at;
    public String updated_at;
    public String canceled_at;
    public String paied_at;
    public String shipping_at;
    public String finish_at;

    /**
     * Does nothing for a null argument, and every field keeps its previous value.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if(json != null){
            JSONArray array = new JSONArray();
            id = Utils.getString(json, "id");
            sn = Utils.getString(json, "sn");
            title = Utils.getString(json, "title");
            cat_id = Utils.getString(json, "cat_id");
            cat_name = Utils.getString(json, "cat_name");
            price = Utils.getString(json, "price");
            // optJSONArray yields null when the key is absent or not an array, and photos is then
            // left untouched. Otherwise each decoded photo is appended, so a second call on the
            // same object adds to the photos it already holds.
            array = json.optJSONArray("photos");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws JSONException if an element is not an object, which
                    // aborts the parse with the earlier fields already set.
                    JSONObject temp = array.getJSONObject(i);
                    PHOTO instance = new PHOTO();
                    instance.fromJson(temp);
                    photos.add(instance);
                }
            }
            desc = Utils.getString(json, "desc");
            amount = Utils.getString(json, "amount");
            amount_unit = Utils.getString(json, "amount_unit");
            total_price = Utils.getString(json, "total_price");
            shipping_type = json.optInt("shipping_type");
            // A new consignee is always created and assigned, even when the key is missing and
            // optJSONObject hands null to its fromJson, so after a completed parse consignee is
            // non-null.
            ORDER_CONSIGNEE temp_consignee = new ORDER_CONSIGNEE();
            temp_consignee.fromJson(json.optJSONObject("consignee"));
            consignee = temp_consignee;
            created_at = Utils.getString(json, "created_at");
            updated_at = Utils.getString(json, "updated_at");
            canceled_at = Utils.getString(json, "canceled_at");
            paied_at = Utils.getString(json, "paied_at");
            shipping_at = Utils.getString(json, "shipping_at");
            finish_at = Utils.getString(json, "finish_at");
        }
    }

    /**
     * Writes each field under its own key. With org.json, putting a null String removes the key
     * instead of storing null, so unset fields are simply absent from the result.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray localItemJSONArray = new JSONArray();

        localItemObject.put("id", id);
        localItemObject.put("sn", sn);
        localItemObject.put("title", title);
        localItemObject.put("cat_id", cat_id);
        localItemObject.put("cat_name", cat_name);
        localItemObject.put("price", price);
        localItemJSONArray = new JSONArray();
        // Photos are written in list order, and an empty list still produces an empty photos array
        // rather than no key.
        for(int j = 0; j < photos.size(); j++) {
            PHOTO itemData = photos.get(j);
            JSONObject itemJSONObject = itemData.toJson();
            localItemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("photos", localItemJSONArray);
        localItemObject.put("desc", desc);
        localItemObject.put("amount", amount);
        localItemObject.put("amount_unit", amount_unit);
        localItemObject.put("total_price", total_price);
        localItemObject.put("shipping_type", shipping_type);
        // Unlike photos, consignee is left out entirely when null instead of being written as an
        // empty object.
        if(consignee != null){
            localItemObject.put("consignee", consignee.toJson());
        }
        localItemObject.put("created_at", created_at);
        localItemObject.put("updated_at", updated_at);
        localItemObject.put("canceled_at", canceled_at);
        localItemObject.put("paied_at", paied_at);
        localItemObject.put("shipping_at", shipping_at);
        localItemObject.put("finish_at", finish_at);
        return localItemObject;
    }
}
