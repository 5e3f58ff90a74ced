/*
 * Loads a page of products into the shared products list. A keyword search endpoint is used when a
 * keyword is given, and the plain product list endpoint otherwise. getSortProducts asks for page 1
 * and replaces the list, while getSortProductsNext works out the next page from the current list
 * size and appends to it, so the first-page call has to come before any next-page call with the
 * same filters. Each call builds a fresh api object, captures it in its callback, and sends only
 * when isSendingMessage reports no pending request for that endpoint. On success the parsed api
 * object goes to the caller's HttpApiResponse; on a nonzero error code only NetworkErrorHandler
 * runs.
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

import brarilia.protocol.EcapiProductListApi;
import brarilia.protocol.EcapiSearchProductListApi;
import brarilia.protocol.PRODUCT;

public class ProductListModel extends BaseModel {
    /**
     * Hold the api object of the latest call. Each call overwrites them, so the callbacks read the
     * local copy captured when the request was built, not these fields.
     */
    private EcapiProductListApi ecapiProductListApi;
    private EcapiSearchProductListApi ecapiSearchProductListApi;
    /**
     * Accumulated results: a successful first-page load replaces them and each next-page load
     * grows them. The size also decides which page getSortProductsNext requests.
     */
    public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();

    public ProductListModel(Context context) {
        super(context);
    }

    /**
     * Page size, sent as per_page and used as the divisor when the next page number is derived.
     */
    private int pagerNum = 10;

    /**
     * Starts a fresh listing at page 1. A non-null keyword selects the search endpoint, which is
     * sent no status; otherwise the list endpoint is sent status and no keyword. A null category,
     * shop or brand leaves the request's own default in place. The result arrives through
     * businessResponse, not a return value.
     */
    public void getSortProducts(final HttpApiResponse businessResponse, final int sort_key, final int sort_value, final String category, final String shop, final String brand, final String keyword, final int status) {
        if (keyword != null) {
            // The field is reassigned even when the send below is skipped, so it can hold a
            // request that never went out.
            final EcapiSearchProductListApi api = ecapiSearchProductListApi = new EcapiSearchProductListApi();
            ecapiSearchProductListApi.request.sort_key = sort_key;
            ecapiSearchProductListApi.request.sort_value = sort_value;

            ecapiSearchProductListApi.request.page = 1;
            ecapiSearchProductListApi.request.per_page = pagerNum;

            ecapiSearchProductListApi.request.keyword = keyword;
            if (category != null)
                ecapiSearchProductListApi.request.category = category;
            if (shop != null)
                ecapiSearchProductListApi.request.shop = shop;
            if (brand != null)
                ecapiSearchProductListApi.request.brand = brand;

            ecapiSearchProductListApi.httpApiResponse = businessResponse;

            // Runs when the response arrives and parses into the api object of this call.
            final NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject jo, AjaxStatus status) {
                    // The decryptData result, not the raw jo, is what the base callback receives
                    // and what fromJson parses.
                    JSONObject object = decryptData(jo);
                    ProductListModel.this.callback(this, url, object, status);
                    try {
                        int error_code = status.getErrorCode();
                        if (error_code == 0) {

                            api.response.fromJson(object);

                            // Clearing before adding makes this a reset, so after a successful
                            // load products holds exactly the first page.
                            products.clear();
                            products.addAll(api.response.products);

                            // The caller is notified only on success. An error code goes to
                            // NetworkErrorHandler instead, and a parse failure is only printed, so
                            // in those two cases businessResponse never runs.
                            api.httpApiResponse.OnHttpResponse(api);
                        } else {
                            NetworkErrorHandler.handleAppError(mContext, EcapiSearchProductListApi.apiURI, error_code, status.getErrorDesc());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };

            // While a request to this endpoint is still pending the call does nothing, so a quick
            // second call neither sends nor notifies.
            if (!isSendingMessage(EcapiSearchProductListApi.apiURI)) {
                Map map = new HashMap<String, Object>();
                try {
                    // If toJson throws, map stays the empty HashMap and the request is sent
                    // without parameters.
                    map = Utils.transformJsonToMap(ecapiSearchProductListApi.request.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cb.url(EcapiSearchProductListApi.apiURI).type(JSONObject.class).params(map);
                ajax(cb);
            }

        } else {
            // Without a keyword the list endpoint is used, and the status filter is sent with the
            // request.
            final EcapiProductListApi api = ecapiProductListApi = new EcapiProductListApi();
            ecapiProductListApi.request.sort_key = sort_key;
            ecapiProductListApi.request.sort_value = sort_value;

            ecapiProductListApi.request.status = status;

            ecapiProductListApi.request.page = 1;
            ecapiProductListApi.request.per_page = pagerNum;

            if (category != null)
                ecapiProductListApi.request.category = category;
            if (shop != null)
                ecapiProductListApi.request.shop = shop;
            if (brand != null)
                ecapiProductListApi.request.brand = brand;

            ecapiProductListApi.httpApiResponse = businessResponse;

            // Same handling as the search callback, using the captured EcapiProductListApi: parse,
            // reset products, then notify the caller.
            final NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject jo, AjaxStatus status) {
                    JSONObject object = decryptData(jo);
                    ProductListModel.this.callback(this, url, object, status);
                    try {
                        int error_code = status.getErrorCode();
                        if (error_code == 0) {

                            api.response.fromJson(object);

                            products.clear();
                            products.addAll(api.response.products);

                            api.httpApiResponse.OnHttpResponse(api);
                        } else {
                            NetworkErrorHandler.handleAppError(mContext, EcapiProductListApi.apiURI, error_code, status.getErrorDesc());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };

            if (!isSendingMessage(EcapiProductListApi.apiURI)) {
                Map map = new HashMap<String, Object>();
                try {
                    map = Utils.transformJsonToMap(ecapiProductListApi.request.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cb.url(EcapiProductListApi.apiURI).type(JSONObject.class).params(map);
                ajax(cb);
            }
        }
    }


    /**
     * Loads the page after the items already held. Pass the same filters as the first load so the
     * appended page belongs to the same listing. The keyword still chooses the endpoint.
     */
    public void getSortProductsNext(final HttpApiResponse businessResponse, final int sort_key, final int sort_value, final String category, final String shop, final String brand, final String keyword, final int status) {
        if (keyword != null) {
            final EcapiSearchProductListApi api = ecapiSearchProductListApi = new EcapiSearchProductListApi();
            ecapiSearchProductListApi.request.sort_key = sort_key;
            ecapiSearchProductListApi.request.sort_value = sort_value;

            // Integer division gives the next page when the list holds whole pages. With 20
            // products and pagerNum 10, the result is 20 / 10 + 1 = 3.
            ecapiSearchProductListApi.request.page = products.size() / pagerNum + 1;
            ecapiSearchProductListApi.request.per_page = pagerNum;

            ecapiSearchProductListApi.request.keyword = keyword;
            if (category != null)
                ecapiSearchProductListApi.request.category = category;
            if (shop != null)
                ecapiSearchProductListApi.request.shop = shop;
            if (brand != null)
                ecapiSearchProductListApi.request.brand = brand;
            ecapiSearchProductListApi.httpApiResponse = businessResponse;

            final NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject jo, AjaxStatus status) {
                    JSONObject object = decryptData(jo);
                    ProductListModel.this.callback(this, url, object, status);
                    int error_code = status.getErrorCode();
                    try {
                        if (error_code == 0) {
                            api.response.fromJson(object);
                            // There is no clear here, so the new page is appended after the
                            // existing items.
                            products.addAll(api.response.products);

                            api.httpApiResponse.OnHttpResponse(api);
                        } else {
                            NetworkErrorHandler.handleAppError(mContext, EcapiSearchProductListApi.apiURI, error_code, status.getErrorDesc());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };
            // Skipped while a request to the same endpoint is pending. Until that response
            // arrives, products.size() is unchanged, so a second call would compute the same page
            // number again.
            if (!isSendingMessage(EcapiSearchProductListApi.apiURI)) {
                Map map = new HashMap<String, Object>();
                try {
                    map = Utils.transformJsonToMap(ecapiSearchProductListApi.request.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cb.url(EcapiSearchProductListApi.apiURI).type(JSONObject.class).params(map);
                ajax(cb);
            }
        } else {
            final EcapiProductListApi api = ecapiProductListApi = new EcapiProductListApi();
            ecapiProductListApi.request.sort_key = sort_key;
            ecapiProductListApi.request.sort_value = sort_value;

            // Same derivation as the search branch. An empty list gives 0 / 10 + 1 = 1.
            ecapiProductListApi.request.page = products.size() / pagerNum + 1;
            ecapiProductListApi.request.per_page = pagerNum;
            ecapiProductListApi.request.status = status;

            if (category != null)
                ecapiProductListApi.request.category = category;
            if (shop != null)
                ecapiProductListApi.request.shop = shop;
            if (brand != null)
                ecapiProductListApi.request.brand = brand;
            ecapiProductListApi.httpApiResponse = businessResponse;

            final NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject jo, AjaxStatus status) {
                    JSONObject object = decryptData(jo);
                    ProductListModel.this.callback(this, url, object, status);
                    int error_code = status.getErrorCode();
                    try {
                        if (error_code == 0) {
                            api.response.fromJson(object);
                            // Appended without clearing, and only then is the caller notified with
                            // the captured api object.
                            products.addAll(api.response.products);

                            api.httpApiResponse.OnHttpResponse(api);
                        } else {
                            NetworkErrorHandler.handleAppError(mContext, EcapiProductListApi.apiURI, error_code, status.getErrorDesc());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };
            if (!isSendingMessage(EcapiProductListApi.apiURI)) {
                Map map = new HashMap<String, Object>();
                try {
                    map = Utils.transformJsonToMap(ecapiProductListApi.request.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cb.url(EcapiProductListApi.apiURI).type(JSONObject.class).params(map);
                ajax(cb);
            }
        }
    }

}
