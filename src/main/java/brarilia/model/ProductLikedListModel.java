/*
 * Keeps the user's liked products through EcapiProductLikedListApi, 10 to a page, in products and
 * paged. getProducts resets to page 1 and replaces the list. getMoreProducts works out the next
 * page from the list size and appends to it. Each call builds a fresh api and serialises its
 * request into parameters. It sends them only if nothing is in flight on the same URI. The
 * callback decrypts the reply, shows it to BaseModel's callback, and on error code 0 parses it,
 * updates the fields and then notifies the HttpApiResponse.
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

import brarilia.protocol.EcapiProductLikedListApi;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PAGED;

/**
 * The products the user likes (favourite products), 10 a page.
 */
public class ProductLikedListModel extends BaseModel {
    /**
     * Also the divisor that turns the number of held products into the next page to request.
     */
    private static final int PER_PAGE = 10;

    /**
     * Replaced on every call, even when no request is sent; each callback works on its own
     * captured api instead.
     */
    private EcapiProductLikedListApi mEcapiProductLikedListApi;
    public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();
    /**
     * Paging data of the last successful reply; null before the first one.
     */
    public PAGED paged;

    public ProductLikedListModel(Context context) {
        super(context);
    }

    /**
     * Loads page 1 and replaces products.
     */
    public void getProducts(HttpApiResponse businessResponse) {
        final EcapiProductLikedListApi api = mEcapiProductLikedListApi = new EcapiProductLikedListApi();
        mEcapiProductLikedListApi.request.page = 1;
        mEcapiProductLikedListApi.request.per_page = PER_PAGE;
        mEcapiProductLikedListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // Decrypted before the base callback and the parser see it.
                jo = decryptData(jo);
                ProductLikedListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        // Parsing precedes the clear, so a JSONException keeps the old products
                        // and skips the listener.
                        api.response.fromJson(jo);
                        products.clear();
                        products.addAll(api.response.products);
                        paged = api.response.paged;
                        // The listener is notified only after products and paged hold the new
                        // page.
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        // Other error codes leave products and paged unchanged.
                        NetworkErrorHandler.handleAppError(mContext, EcapiProductLikedListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Nothing is sent while a request to the same URI is in flight.
        if (!isSendingMessage(EcapiProductLikedListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                // A serialisation failure leaves params empty, and the request is still sent.
                params = Utils.transformJsonToMap(mEcapiProductLikedListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(EcapiProductLikedListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }

    /**
     * Appends the next page; the page number follows from the items held.
     */
    public void getMoreProducts(HttpApiResponse businessResponse) {
        final EcapiProductLikedListApi api = mEcapiProductLikedListApi = new EcapiProductLikedListApi();
        // Next page from the held count: 30 products give 30 / 10 + 1 = 4; 35 give 3 + 1 = 4; none
        // give page 1.
        mEcapiProductLikedListApi.request.page = products.size() / PER_PAGE + 1;
        mEcapiProductLikedListApi.request.per_page = PER_PAGE;
        mEcapiProductLikedListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ProductLikedListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // Appends to the pages already loaded, with no clear.
                        products.addAll(api.response.products);
                        paged = api.response.paged;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiProductLikedListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Nothing is sent while a request to the same URI is in flight.
        if (!isSendingMessage(EcapiProductLikedListApi.apiURI)) {
            // Reached only when no request to this URI is pending; otherwise businessResponse is
            // never called for this call.
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                params = Utils.transformJsonToMap(mEcapiProductLikedListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(EcapiProductLikedListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }
}
