/*
 * Groups one shop's cart lines and maps them to and from JSON, handing each line to CART_GOODS.
 * toJson always writes a goods array, which is empty when the list is empty.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart lines of one shop. This code only passes it to ShopCartGoodsView; shop (the shop id) and
 * goods are the assumed shape.
 */
public class CART_GOODS_GROUP implements Serializable {
    public String shop;
    /**
     * Starts empty rather than null, so toJson can loop over it without a check.
     */
    public ArrayList<CART_GOODS> goods = new ArrayList<CART_GOODS>();

    /**
     * A null object leaves the fields unchanged. goods is appended to without clearing, so a
     * second parse duplicates it.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            JSONArray jsonArray;

            this.shop = Utils.getString(object, "shop");

            jsonArray = object.optJSONArray("goods");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws JSONException on an element that isn't an object; lines
                    // parsed before it stay in goods.
                    JSONObject object2 = jsonArray.getJSONObject(i);
                    CART_GOODS data = new CART_GOODS();
                    data.fromJson(object2);
                    this.goods.add(data);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // A null shop is dropped by put, so the output then has only the goods array.
        localItemObject.put("shop", this.shop);
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.goods.size(); i++) {
            CART_GOODS itemData = this.goods.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("goods", itemJSONArray);

        return localItemObject;
    }
}
