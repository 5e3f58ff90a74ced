/*
 * Builds a recommended-products request for a product and shop and sends it through the BaseModel
 * ajax helper. On error code 0 the callback fills the public products and more fields, then calls
 * the caller's listener. recommend starts over at page 1 and may cache the raw reply;
 * recommendMore asks for the following page and appends. Both use one request URI, so while either
 * is in flight a call to either sends nothing. Other error codes go to NetworkErrorHandler and
 * leave products untouched.
 */
package brarilia.model;

import android.content.Context;

import appcore.utility.NetworkErrorHandler;
import appcore.utility.model.AppDataCenter;

import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.EcapiRecommendProductListApi;
import brarilia.protocol.PRODUCT;

/**
 * Loads recommended products, a page at a time, into products. The next page number is derived
 * from the size of products, as in ProductListModel.
 */
public class ProductRecommendModel extends BaseModel {
    public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();
    /**
     * paged.more of the last successful reply: 1 when another page exists.
     */
    public int more;

    private EcapiRecommendProductListApi mEcapiRecommendProductListApi;
    /**
     * Sent as per_page, and recommendMore divides products.size() by it, so both uses must agree
     * for the next page number to come out right.
     */
    private int pagerNum = 10;

    public ProductRecommendModel(Context context) {
        super(context);
    }

    /**
     * Loads the first page and replaces products on success. A null productId or shopId is not
     * sent. With isCache the successful reply is also stored as
     * AppDataCenter.getRecommendProductData, which SupplierCenterActivity shows before its
     * first reply.
     */
    public void recommend(HttpApiResponse businessResponse, String productId, String shopId, final boolean isCache) {
        // The callback captures this local api rather than reading the field, so a reply is parsed
        // into the request that produced it even after a later call has replaced
        // mEcapiRecommendProductListApi.
        final EcapiRecommendProductListApi api = mEcapiRecommendProductListApi = new EcapiRecommendProductListApi();
        mEcapiRecommendProductListApi.request.product = productId;
        mEcapiRecommendProductListApi.request.shop = shopId;
        mEcapiRecommendProductListApi.request.page = 1;
        mEcapiRecommendProductListApi.request.per_page = pagerNum;
        mEcapiRecommendProductListApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // Every reply, whatever its error code, goes through decryptData and then to the
                // base class's callback before the error code is read.
                JSONObject object = decryptData(jo);
                ProductRecommendModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        // fromJson runs before products is touched, so a JSONException here leaves
                        // products and more as they were and the listener is not called.
                        api.response.fromJson(object);
                        // The null check keeps toString from running on a missing reply; the cache
                        // is written before products is replaced or the listener runs.
                        if (isCache && object != null) {
                            AppDataCenter.getInstance().setRecommendProductData(object.toString());
                        }
                        // Cleared and refilled rather than reassigned, so anything holding this
                        // list object sees the new page.
                        products.clear();
                        products.addAll(api.response.products);
                        more = api.response.paged.more;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiRecommendProductListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // If a request to this URI is already in flight, the callback is built but never sent, and
        // no listener is called for this call.
        if (!isSendingMessage(EcapiRecommendProductListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                // If toJson throws, params stays the empty map and the request is still sent
                // without parameters.
                params = Utils.transformJsonToMap(mEcapiRecommendProductListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(EcapiRecommendProductListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }

    /**
     * Loads the page after those already in products and appends it. Nothing is cached.
     */
    public void recommendMore(HttpApiResponse businessResponse, String productId, String shopId) {
        final EcapiRecommendProductListApi api = mEcapiRecommendProductListApi = new EcapiRecommendProductListApi();
        mEcapiRecommendProductListApi.request.product = productId;
        mEcapiRecommendProductListApi.request.shop = shopId;
        // With pagerNum 10 and 20 products held, page is 20 / 10 + 1 = 3; with none held it is 1,
        // the same page recommend asks for.
        mEcapiRecommendProductListApi.request.page = products.size() / pagerNum + 1;
        mEcapiRecommendProductListApi.request.per_page = pagerNum;
        mEcapiRecommendProductListApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                JSONObject object = decryptData(jo);
                ProductRecommendModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(object);
                        // Appended without clearing, so products grows by each page and its new
                        // size sets the next page number.
                        products.addAll(api.response.products);
                        more = api.response.paged.more;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiRecommendProductListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        if (!isSendingMessage(EcapiRecommendProductListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                params = Utils.transformJsonToMap(mEcapiRecommendProductListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(EcapiRecommendProductListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }
}
