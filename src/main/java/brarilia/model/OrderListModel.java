/*
 * Fetches paged order lists, buyer orders through EcapiOrderListApi and supplier orders through
 * EcapiSupplierOrderListApi, and keeps them in the public orders list. Each call builds a new API
 * object, sets its status filter and page, turns the request JSON into a parameter map and sends
 * it with ajax when isSendingMessage returns false for that URI. The callback decrypts the body
 * and passes it to the base callback. On error code 0 it parses the response, updates orders and
 * hands the API object to the caller's HttpApiResponse. First-page calls replace orders and the
 * "more" calls append to it.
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

import brarilia.protocol.EcapiOrderListApi;
import brarilia.protocol.EcapiSupplierOrderListApi;
import brarilia.protocol.ORDER;

/**
 * Buyer and supplier methods write into the same orders list, so it holds whichever kind was
 * loaded last, and a "more" call works from that list's size whatever kind filled it.
 */
public class OrderListModel extends BaseModel
{
    /**
     * Each field holds the API object of the latest call of its kind and is overwritten on every
     * call; callbacks use their own captured copy instead.
     */
    private EcapiOrderListApi ecapiOrderListApi;
    private EcapiSupplierOrderListApi mEcapiSupplierOrderListApi;

    /**
     * Filled only from callbacks with error code 0, and read by getMoreOrders and
     * getSupplierMoreOrders to pick the next page.
     */
    public ArrayList<ORDER> orders = new ArrayList<ORDER>();
    /**
     * Page size, used both as per_page and as the divisor that turns the current order count into
     * the next page number.
     */
    private int pagerNum = 10;

    public OrderListModel(Context context)
    {
        super(context);
    }
    public void getOrders(HttpApiResponse businessResponse, int status)
    {
        // The chained assignment points the field and the final local at the same new object; the
        // callback captures the local, so a later call that replaces the field does not redirect
        // this response.
        final EcapiOrderListApi api = ecapiOrderListApi = new EcapiOrderListApi();
        ecapiOrderListApi.request.status = status;
        ecapiOrderListApi.httpApiResponse = businessResponse;
        ecapiOrderListApi.request.page = 1;//request from the first page
        ecapiOrderListApi.request.per_page = pagerNum;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                JSONObject object = decryptData(jo);
                // The base callback sees every response, failed ones included, before the error
                // code is checked.
                OrderListModel.this.callback(this, url, object, status);

                int error_code = status.getErrorCode();
                try
                {
                    // Any non-zero code goes to the app error handler, and businessResponse is not
                    // called.
                    if(error_code == 0)
                    {
                        api.response.fromJson(object);
                        // Clearing first makes page 1 replace what was listed before, so a status
                        // change or refresh does not mix old and new orders.
                        orders.clear();
                        orders.addAll(api.response.orders);
                        api.httpApiResponse.OnHttpResponse(api);
                    }
                    else
                    {
                        NetworkErrorHandler.handleAppError(mContext, EcapiOrderListApi.apiURI, error_code, status.getErrorDesc());
                    }
                }
                catch (JSONException e)
                {
                    // fromJson runs before clear, so a parse failure leaves orders as they were,
                    // and the caller gets no response.
                    e.printStackTrace();
                }
            }
        };

        // The request is sent only when isSendingMessage returns false for this URI.
        // ecapiOrderListApi has already been replaced by then either way; the callback uses the api
        // object of this call.
        if(!isSendingMessage(EcapiOrderListApi.apiURI))
        {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                // If toJson throws, params stays the empty map and the request is still sent.
                params = Utils.transformJsonToMap(ecapiOrderListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            cb.url(EcapiOrderListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }

    public void getMoreOrders(HttpApiResponse businessResponse, int status)
    {
        final EcapiOrderListApi api = ecapiOrderListApi = new EcapiOrderListApi();
        ecapiOrderListApi.request.status = status;
        // Integer division picks the page after the last full one, e.g. 20 loaded orders give
        // 20/10 + 1 = 3, and 25 also give 2 + 1 = 3.
        ecapiOrderListApi.request.page = orders.size()/pagerNum + 1;
        ecapiOrderListApi.request.per_page = pagerNum;
        ecapiOrderListApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                JSONObject object = decryptData(jo);
                OrderListModel.this.callback(this, url, object, status);

                int error_code = status.getErrorCode();
                try
                {
                    if(error_code == 0)
                    {
                        api.response.fromJson(object);
                        // No clear here: the fetched page is added after the orders already held.
                        orders.addAll(api.response.orders);
                        api.httpApiResponse.OnHttpResponse(api);
                    }
                    else
                    {
                        NetworkErrorHandler.handleAppError(mContext, EcapiOrderListApi.apiURI, error_code, status.getErrorDesc());
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        };
        // When this guard skips the send, no callback runs and businessResponse is never called
        // for this request.
        if(!isSendingMessage(EcapiOrderListApi.apiURI))
        {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                params = Utils.transformJsonToMap(ecapiOrderListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            cb.url(EcapiOrderListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }

    public void getSupplierOrders(HttpApiResponse businessResponse, int status)
    {
        // Supplier calls keep their API object in a separate field, but share the orders list with
        // the buyer calls.
        final EcapiSupplierOrderListApi api = mEcapiSupplierOrderListApi = new EcapiSupplierOrderListApi();
        mEcapiSupplierOrderListApi.request.status = status;
        mEcapiSupplierOrderListApi.httpApiResponse = businessResponse;
        mEcapiSupplierOrderListApi.request.page = 1;//request from the first page
        mEcapiSupplierOrderListApi.request.per_page = pagerNum;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                JSONObject object = decryptData(jo);
                OrderListModel.this.callback(this, url, object, status);

                int error_code = status.getErrorCode();
                try
                {
                    if(error_code == 0)
                    {
                        api.response.fromJson(object);
                        // Replaces whatever orders were held, buyer orders included.
                        orders.clear();
                        orders.addAll(api.response.orders);
                        api.httpApiResponse.OnHttpResponse(api);
                    }
                    else
                    {
                        NetworkErrorHandler.handleAppError(mContext, EcapiSupplierOrderListApi.apiURI, error_code, status.getErrorDesc());
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        };

        // The guard is keyed on the supplier URI, not the buyer one.
        if(!isSendingMessage(EcapiSupplierOrderListApi.apiURI))
        {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                params = Utils.transformJsonToMap(mEcapiSupplierOrderListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            cb.url(EcapiSupplierOrderListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }

    public void getSupplierMoreOrders(HttpApiResponse businessResponse, int status)
    {
        final EcapiSupplierOrderListApi api = mEcapiSupplierOrderListApi = new EcapiSupplierOrderListApi();
        mEcapiSupplierOrderListApi.request.status = status;
        // Same page formula as getMoreOrders, using the shared orders size, e.g. 10 held orders
        // give page 2.
        mEcapiSupplierOrderListApi.request.page = orders.size()/pagerNum + 1;
        mEcapiSupplierOrderListApi.request.per_page = pagerNum;
        mEcapiSupplierOrderListApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                JSONObject object = decryptData(jo);
                OrderListModel.this.callback(this, url, object, status);

                int error_code = status.getErrorCode();
                try
                {
                    if(error_code == 0)
                    {
                        api.response.fromJson(object);
                        // Appends the supplier page to the orders already held.
                        orders.addAll(api.response.orders);
                        api.httpApiResponse.OnHttpResponse(api);
                    }
                    else
                    {
                        NetworkErrorHandler.handleAppError(mContext, EcapiSupplierOrderListApi.apiURI, error_code, status.getErrorDesc());
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        };
        if(!isSendingMessage(EcapiSupplierOrderListApi.apiURI))
        {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                params = Utils.transformJsonToMap(mEcapiSupplierOrderListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            cb.url(EcapiSupplierOrderListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }
}
