/*
 * Pages through one product's accessories via EcapiProductAccessoryListApi. accessoryList starts
 * again from page 1 and replaces products. accessoryListMore asks for the page after those held
 * and appends it. Both send through ajax only when no request to the same URI is in flight, so a
 * first-page load and a next-page load block each other. The callback decrypts the reply, passes
 * it to BaseModel's callback and, on error code 0, parses it, updates products and more, then
 * notifies the HttpApiResponse.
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

import brarilia.protocol.EcapiProductAccessoryListApi;
import brarilia.protocol.PRODUCT;

/**
 * Loads the accessories of one product, a page at a time, into products. The next page number is
 * derived from the size of products, as in ProductListModel.
 */
public class ProductAccessoryModel extends BaseModel {
    /**
     * The same list instance throughout; its size drives the next page number, so clearing it from
     * outside sends accessoryListMore back to page 1.
     */
    public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();
    /**
     * paged.more of the last successful reply: 1 when another page exists.
     */
    public int more;

    private EcapiProductAccessoryListApi mEcapiProductAccessoryListApi;
    /**
     * Both the page size sent and the divisor for the next page number; the two methods must use
     * the same value for the arithmetic to match.
     */
    private int pagerNum = 10;

    public ProductAccessoryModel(Context context) {
        super(context);
    }

    /**
     * Loads the first page and replaces products on success.
     */
    public void accessoryList(HttpApiResponse businessResponse, String productId) {
        // The callback captures this api, so a reply parses into the object built for its own
        // request even after the field is replaced.
        final EcapiProductAccessoryListApi api = mEcapiProductAccessoryListApi = new EcapiProductAccessoryListApi();
        mEcapiProductAccessoryListApi.request.product = productId;
        mEcapiProductAccessoryListApi.request.page = 1;
        mEcapiProductAccessoryListApi.request.per_page = pagerNum;
        mEcapiProductAccessoryListApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // Decrypted first, so the base callback and the parser see the plain reply.
                JSONObject object = decryptData(jo);
                ProductAccessoryModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        // If parsing throws, the catch skips the clear, so products and more keep
                        // their previous values and the listener is not called.
                        api.response.fromJson(object);
                        products.clear();
                        products.addAll(api.response.products);
                        // Read only after a successful parse; it is kept for the caller to decide
                        // whether to ask for more.
                        more = api.response.paged.more;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        // A non-zero code leaves products and more as they were.
                        NetworkErrorHandler.handleAppError(mContext, EcapiProductAccessoryListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // When a request to this URI is already out, nothing is sent and businessResponse is never
        // called, though the api field was already replaced above.
        if (!isSendingMessage(EcapiProductAccessoryListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                // If toJson throws, params stays the empty map and the request still goes out
                // without product or paging.
                params = Utils.transformJsonToMap(mEcapiProductAccessoryListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(EcapiProductAccessoryListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }

    /**
     * Loads the page after those already in products and appends it.
     */
    public void accessoryListMore(HttpApiResponse businessResponse, String productId) {
        final EcapiProductAccessoryListApi api = mEcapiProductAccessoryListApi = new EcapiProductAccessoryListApi();
        mEcapiProductAccessoryListApi.request.product = productId;
        // Next page from the count held: 10 products give 10 / 10 + 1 = 2; 15 give 1 + 1 = 2; an
        // empty list gives page 1.
        mEcapiProductAccessoryListApi.request.page = products.size() / pagerNum + 1;
        mEcapiProductAccessoryListApi.request.per_page = pagerNum;
        mEcapiProductAccessoryListApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                JSONObject object = decryptData(jo);
                ProductAccessoryModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(object);
                        // Appended without clearing, so it depends on products holding the earlier
                        // pages in order.
                        products.addAll(api.response.products);
                        more = api.response.paged.more;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiProductAccessoryListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // The same in-flight check as in accessoryList, on the same URI, so a pending first-page
        // load makes this call do nothing.
        if (!isSendingMessage(EcapiProductAccessoryListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                params = Utils.transformJsonToMap(mEcapiProductAccessoryListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(EcapiProductAccessoryListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }
}
