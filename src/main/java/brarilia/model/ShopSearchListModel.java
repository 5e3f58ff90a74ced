/*
 * Loads pages of suppliers from a shop list API into the public shops list, either as
 * recommendations or as a filtered, sorted search. The first-page calls clear shops before adding
 * the answer. The More calls append instead, and pick the next page from how many shops are
 * already held, so a More call follows a first-page call of the same kind. Each call builds a
 * fresh EcapiShopListApi, stores it in mEcapiShopListApi and sends its request as a parameter map.
 * The callback then decrypts and parses the reply and hands the api back to the caller's
 * HttpApiResponse.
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

import brarilia.protocol.EcapiShopListApi;
import brarilia.protocol.SUPPLIER;

public class ShopSearchListModel extends BaseModel {


    public ShopSearchListModel(Context context) {
        super(context);
    }

    private EcapiShopListApi mEcapiShopListApi;
    /**
     * Shared by all four loaders and read by callers. It is replaced on page one and grown by each
     * More call, but only after a reply with error code 0 parses.
     */
    public ArrayList<SUPPLIER> shops = new ArrayList<SUPPLIER>();
    /**
     * Page size sent as per_page, and also the divisor that turns the shop count into the next
     * page number.
     */
    private int pagerNum = 10;

    public void getRecommendShops(HttpApiResponse businessResponse) {
        // The callback works on this local api, not the field. A reply therefore fills the
        // response of the request that produced it, even if a later call has already replaced
        // mEcapiShopListApi.
        final EcapiShopListApi api = mEcapiShopListApi = new EcapiShopListApi();
        mEcapiShopListApi.request.page = 1;
        mEcapiShopListApi.request.per_page = pagerNum;
        mEcapiShopListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // Decryption comes before both the base callback and parsing, so both see the
                // decrypted JSON.
                jo = decryptData(jo);
                ShopSearchListModel.this.callback(this, url, jo, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        // If parsing throws, shops is left as it was and the caller's response is
                        // never invoked; the exception is only printed.
                        api.response.fromJson(jo);
                        // Clearing only after a successful parse makes this reply the whole list,
                        // starting over from page one.
                        shops.clear();
                        shops.addAll(api.response.suppliers);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        // A non-zero error code goes to the shared error handler instead of the
                        // caller.
                        NetworkErrorHandler.handleAppError(mContext, mEcapiShopListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // While a request to this URI is still in flight, no new one is sent and businessResponse
        // is never called. mEcapiShopListApi has still already been swapped for the new api.
        if (!isSendingMessage(mEcapiShopListApi.apiURI)) {
            Map<String, Object> params = new HashMap<>();

            try {
                // If the request cannot be turned into a map, the exception is printed and the
                // empty map is sent instead.
                params = Utils.transformJsonToMap(mEcapiShopListApi.request.toJson());


            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(mEcapiShopListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }

    public void getRecommendShopsMore(HttpApiResponse businessResponse) {
        final EcapiShopListApi api = mEcapiShopListApi = new EcapiShopListApi();
        // The next page comes from the count already held: with 20 shops and pagerNum 10 this
        // gives 20 / 10 + 1 = 3.
        mEcapiShopListApi.request.page = shops.size() / pagerNum + 1;
        mEcapiShopListApi.request.per_page = pagerNum;
        mEcapiShopListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ShopSearchListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // Appends without clearing, so the list grows by one page per successful
                        // reply.
                        shops.addAll(api.response.suppliers);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, mEcapiShopListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        if (!isSendingMessage(mEcapiShopListApi.apiURI)) {
            Map<String, Object> params = new HashMap<>();
            try {
                params = Utils.transformJsonToMap(mEcapiShopListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(mEcapiShopListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }


    /**
     * Search uses apiSearchURI for the request, the in-flight check and the error report,
     * unlike the recommend methods. A null brand, category or keyword leaves that request field at
     * its default.
     */
    public void getSearchShops(HttpApiResponse businessResponse, int sort_key, int sort_value, String brand, String category, String keyword) {
        final EcapiShopListApi api = mEcapiShopListApi = new EcapiShopListApi();
        if (brand != null)
            mEcapiShopListApi.request.brand = brand;
        if (category != null)
            mEcapiShopListApi.request.category = category;
        if (keyword != null)
            mEcapiShopListApi.request.keyword = keyword;
        mEcapiShopListApi.request.sort_key = sort_key;
        mEcapiShopListApi.request.sort_value = sort_value;
        mEcapiShopListApi.request.page = 1;
        mEcapiShopListApi.request.per_page = pagerNum;
        mEcapiShopListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ShopSearchListModel.this.callback(this, url, jo, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // A search reply replaces whatever shops held, including results loaded by
                        // the recommend methods.
                        shops.clear();
                        shops.addAll(api.response.suppliers);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, mEcapiShopListApi.apiSearchURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        if (!isSendingMessage(mEcapiShopListApi.apiSearchURI)) {
            Map<String, Object> params = new HashMap<>();

            try {
                params = Utils.transformJsonToMap(mEcapiShopListApi.request.toJson());


            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(mEcapiShopListApi.apiSearchURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }

    public void getSearchShopsMore(HttpApiResponse businessResponse, int sort_key, int sort_value, String brand, String category, String keyword) {
        final EcapiShopListApi api = mEcapiShopListApi = new EcapiShopListApi();
        mEcapiShopListApi.request.sort_key = sort_key;
        mEcapiShopListApi.request.sort_value = sort_value;
        // Same page rule as getRecommendShopsMore, counted over the shops left by the earlier
        // search pages.
        mEcapiShopListApi.request.page = shops.size() / pagerNum + 1;
        mEcapiShopListApi.request.per_page = pagerNum;
        mEcapiShopListApi.request.keyword = keyword;
        if (category != null)
            mEcapiShopListApi.request.category = category;
        if (brand != null)
            mEcapiShopListApi.request.brand = brand;
        if (keyword != null)
            mEcapiShopListApi.request.keyword = keyword;
        mEcapiShopListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ShopSearchListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // Results are appended to the same list the page number was derived from.
                        shops.addAll(api.response.suppliers);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, mEcapiShopListApi.apiSearchURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The in-flight check is keyed on apiSearchURI here, as in getSearchShops.
        if (!isSendingMessage(mEcapiShopListApi.apiSearchURI)) {
            Map<String, Object> params = new HashMap<>();
            try {
                params = Utils.transformJsonToMap(mEcapiShopListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(mEcapiShopListApi.apiSearchURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }

}
