/*
 * Builds the body that asks for shipping vendors: a shop id, the products to ship as
 * SHIPPING_PRODUCT items, and an address. fromJson reads the same keys back.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiShippingVendorListRequest implements Serializable {
    /**
     * The shop id as a string; toJson leaves out a null shop.
     */
    public String shop;
    public ArrayList<SHIPPING_PRODUCT> products = new ArrayList<SHIPPING_PRODUCT>();
    /**
     * The consignee id.
     */
    public String address;

    /**
     * Products are appended to the existing list.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            this.shop = itemJSONObject.optString("shop");
            JSONArray itemJSONArray = itemJSONObject.optJSONArray("products");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    // getJSONObject throws JSONException on a non-object element. address is then
                    // not read, because it is read after the loop.
                    JSONObject subItemObject = itemJSONArray.getJSONObject(i);
                    SHIPPING_PRODUCT subItem = new SHIPPING_PRODUCT();
                    subItem.fromJson(subItemObject);
                    this.products.add(subItem);
                }
            }
            // optString yields "" when address is missing.
            this.address = itemJSONObject.optString("address");
        }
    }

    /**
     * products must not be null; it is always written, as [] when empty.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("shop", this.shop);
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.products.size(); i++) {
            SHIPPING_PRODUCT itemData = this.products.get(i);
            itemJSONArray.put(itemData.toJson());
        }
        localItemObject.put("products", itemJSONArray);
        // Written after products. A null address, like a null shop, drops its key.
        localItemObject.put("address", this.address);

        return localItemObject;
    }

}
