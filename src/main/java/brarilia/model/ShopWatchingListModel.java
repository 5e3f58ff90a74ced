/*
 * Loads watched shops in pages of PER_PAGE: getShops restarts at page 1 and replaces suppliers,
 * and getMoreShops asks for the next page and appends. Both share one URI, so while either is in
 * flight a call to either sends nothing. On error code 0 the callback parses the reply, updates
 * suppliers and paged, then calls the listener. Other codes go to NetworkErrorHandler and leave
 * both fields as they were.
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

import brarilia.protocol.EcapiShopWatchingListApi;
import brarilia.protocol.SHOP;
import brarilia.protocol.PAGED;

/**
 * The shops the user watches (favourite shops), 10 a page.
 */
public class ShopWatchingListModel extends BaseModel {
    /**
     * Sent as per_page and used to derive the next page from suppliers.size().
     */
    private static final int PER_PAGE = 10;

    private EcapiShopWatchingListApi mEcapiShopWatchingListApi;
    public ArrayList<SHOP> suppliers = new ArrayList<SHOP>();
    /**
     * Paging data of the last reply that parsed; null until the first success.
     */
    public PAGED paged;

    public ShopWatchingListModel(Context context) {
        super(context);
    }

    /**
     * Loads page 1 and replaces suppliers.
     */
    public void getShops(HttpApiResponse businessResponse) {
        // The callback captures this local api, so its reply fills the request that sent it even
        // after a later call replaces the field.
        final EcapiShopWatchingListApi api = mEcapiShopWatchingListApi = new EcapiShopWatchingListApi();
        mEcapiShopWatchingListApi.request.page = 1;
        mEcapiShopWatchingListApi.request.per_page = PER_PAGE;
        mEcapiShopWatchingListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ShopWatchingListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // Cleared only after fromJson succeeds, so a failed parse keeps the
                        // current list; the same list object is refilled.
                        suppliers.clear();
                        suppliers.addAll(api.response.suppliers);
                        // paged is the reply's own object, replaced on each success.
                        paged = api.response.paged;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiShopWatchingListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Nothing is sent while a request to the same URI is in flight.
        if (!isSendingMessage(EcapiShopWatchingListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                params = Utils.transformJsonToMap(mEcapiShopWatchingListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(EcapiShopWatchingListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }

    /**
     * Appends the next page; the page number follows from the items held.
     */
    public void getMoreShops(HttpApiResponse businessResponse) {
        final EcapiShopWatchingListApi api = mEcapiShopWatchingListApi = new EcapiShopWatchingListApi();
        // With 20 shops held, page is 20 / 10 + 1 = 3; with none held it is 1, the same page
        // getShops asks for.
        mEcapiShopWatchingListApi.request.page = suppliers.size() / PER_PAGE + 1;
        mEcapiShopWatchingListApi.request.per_page = PER_PAGE;
        mEcapiShopWatchingListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ShopWatchingListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // Appended without clearing, so the list grows by a page and the next call
                        // asks for the page after.
                        suppliers.addAll(api.response.suppliers);
                        paged = api.response.paged;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiShopWatchingListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Nothing is sent while a request to the same URI is in flight.
        if (!isSendingMessage(EcapiShopWatchingListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                // If toJson throws, params stays empty and the request is sent with no page or
                // per_page.
                params = Utils.transformJsonToMap(mEcapiShopWatchingListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(EcapiShopWatchingListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }
}
