/*
 * Sends the shop, the products to ship and the address to the shipping-vendor endpoint. On error
 * code 0 the callback refills vendors with the vendors in the reply, then calls the listener.
 * There is no in-flight check, so every call sends; other codes go to NetworkErrorHandler.
 */
package brarilia.model;

import android.content.Context;

import appcore.utility.NetworkErrorHandler;

import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.EcapiShippingVendorListApi;
import brarilia.protocol.SHIPPING_PRODUCT;
import brarilia.protocol.SHIPPING_VENDOR;

/**
 * The shipping vendors available for a shop's goods sent to one address.
 */
public class ShippingModel extends BaseModel {
    public ArrayList<SHIPPING_VENDOR> vendors = new ArrayList<SHIPPING_VENDOR>();

    private EcapiShippingVendorListApi mEcapiShippingVendorListApi;

    public ShippingModel(Context context) {
        super(context);
    }

    /**
     * Replaces vendors on success only. products must not be null.
     */
    public void list(HttpApiResponse businessResponse, String shopId, ArrayList<SHIPPING_PRODUCT> products, String addressId) {
        // The callback holds this local api, so the reply fills the request it answers even if a
        // later call replaces the field.
        final EcapiShippingVendorListApi api = mEcapiShippingVendorListApi = new EcapiShippingVendorListApi();
        mEcapiShippingVendorListApi.request.shop = shopId;
        // The caller's list is placed in the request as the same object, not a copy.
        mEcapiShippingVendorListApi.request.products = products;
        mEcapiShippingVendorListApi.request.address = addressId;
        mEcapiShippingVendorListApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                JSONObject object = decryptData(jo);
                ShippingModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(object);
                        // Clearing after fromJson means a parse failure leaves the old vendors;
                        // vendors stays the same list object, so holders of it see the refill.
                        vendors.clear();
                        vendors.addAll(api.response.vendors);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiShippingVendorListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If toJson throws, params stays empty and the request is sent without shop, products
            // or address.
            params = Utils.transformJsonToMap(mEcapiShippingVendorListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiShippingVendorListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
