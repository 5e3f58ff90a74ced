/*
 * Maps an order between JSON and fields, and hands the nested shop, shipping, consignee and goods
 * entries to their own classes' fromJson and toJson. Each nested object gets the sub-object under
 * its key, or null when that key is missing, and its own fromJson decides what null means.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order as exchanged in JSON. id must be numeric, because payment parses it with
 * Integer.parseInt. status is an ENUM_ORDER_STATUS value and total the amount to pay, kept as a
 * string.
 */
public class ORDER implements Serializable {
    public String id;
    public int status;
    public String total;
    public SHOP shop;
    public ORDER_SHIPPING shipping;
    public ORDER_CONSIGNEE consignee;
    public ArrayList<ORDER_GOODS> goods = new ArrayList<ORDER_GOODS>();

    /**
     * A null object leaves the fields unchanged. shop, shipping and consignee are always replaced
     * with new objects, even when their keys are absent, because the order list reads them
     * without null checks. goods is appended to without clearing.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            JSONArray jsonArray;

            // status reads 0 when missing or non-numeric. id and total stay strings, so an amount
            // such as "12.50" keeps its exact digits.
            this.id = Utils.getString(object, "id");
            this.status = object.optInt("status");
            this.total = Utils.getString(object, "total");

            SHOP shop = new SHOP();
            shop.fromJson(object.optJSONObject("shop"));
            this.shop = shop;

            ORDER_SHIPPING shipping = new ORDER_SHIPPING();
            shipping.fromJson(object.optJSONObject("shipping"));
            this.shipping = shipping;

            ORDER_CONSIGNEE consignee = new ORDER_CONSIGNEE();
            consignee.fromJson(object.optJSONObject("consignee"));
            this.consignee = consignee;

            // A non-object element throws after the scalar and nested fields are already set,
            // which leaves goods partly filled.
            jsonArray = object.optJSONArray("goods");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object2 = jsonArray.getJSONObject(i);
                    ORDER_GOODS data = new ORDER_GOODS();
                    data.fromJson(object2);
                    this.goods.add(data);
                }
            }
        }
    }

    /**
     * After any fromJson with a non-null object, shop, shipping and consignee are non-null, so the
     * null checks below matter only before the first parse. Example: parsing
     * {"id":"7","goods":[{"id":"3","total_amount":2}]} and writing it back gives "shipping":{},
     * because ORDER_SHIPPING.fromJson(null) leaves price null, plus a one-entry goods array.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("id", this.id);
        localItemObject.put("status", this.status);
        localItemObject.put("total", this.total);
        if (shop != null) {
            localItemObject.put("shop", shop.toJson());
        }
        if (shipping != null) {
            localItemObject.put("shipping", shipping.toJson());
        }
        if (consignee != null) {
            localItemObject.put("consignee", consignee.toJson());
        }
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.goods.size(); i++) {
            ORDER_GOODS itemData = this.goods.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("goods", itemJSONArray);

        return localItemObject;
    }
}
