/*
 * Sends product type and product property requests through the base model and reports results to
 * an HttpApiResponse. getTypes replaces the public types list, and deleteProperty stores the
 * returned product in the public product field, or null after a failure. modifyProperty and
 * addProperty only parse the response and notify the caller. No method here checks
 * isSendingMessage before sending. getTypes always goes through ajaxProgress, while the property
 * methods fall back to ajax when the dialog is null.
 */
package brarilia.model;

import android.app.Dialog;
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

import brarilia.protocol.EcapiPropertyAddApi;
import brarilia.protocol.EcapiPropertyDeleteApi;
import brarilia.protocol.EcapiPropertyModifyApi;
import brarilia.protocol.EcapiTypeListApi;
import brarilia.protocol.GOODS_PROPERTY_ADD_DATA;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_TYPE;

/**
 * Fetches product types and adds, changes or deletes product properties. Each call builds a new
 * api object in a field, and its callback uses the api object of its own call.
 */
public class ProductTypeModel extends BaseModel {

    public ProductTypeModel(Context context) {
        super(context);
    }

    private EcapiTypeListApi ecapiTypeListApi;
    /**
     * Replaced as a whole on each successful getTypes response, and left as it was when a call
     * fails.
     */
    public ArrayList<PRODUCT_TYPE> types = new ArrayList<PRODUCT_TYPE>();

    /**
     * Requests only page 1 with per_page 100 and never asks for later pages. The dialog is passed
     * straight to ajaxProgress, even if it is null.
     */
    public void getTypes(final HttpApiResponse businessResponse, Dialog dialog) {
        final EcapiTypeListApi api = ecapiTypeListApi = new EcapiTypeListApi();

        ecapiTypeListApi.request.page = 1;
        ecapiTypeListApi.request.per_page = 100;
        ecapiTypeListApi.httpApiResponse = businessResponse;

        final NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                JSONObject object = decryptData(jo);
                ProductTypeModel.this.callback(this, url, object, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        api.response.fromJson(object);
                        types.clear();
                        types.addAll(api.response.types);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        // On an error code the caller is notified before the app error handler
                        // runs. The caller therefore runs even on failure and gets an api object
                        // whose response was not parsed for this call.
                        api.httpApiResponse.OnHttpResponse(api);
                        NetworkErrorHandler.handleAppError(mContext, EcapiTypeListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // fromJson throws before types is cleared, so types keeps its previous
                    // content. businessResponse is not called, and the JSON message is reported as
                    // the error description.
                    e.printStackTrace();
                    NetworkErrorHandler.handleAppError(mContext, EcapiTypeListApi.apiURI, status.getErrorCode(), e.getMessage());
                }

            }
        };
        Map map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(ecapiTypeListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiTypeListApi.apiURI).type(JSONObject.class).params(map);
        ajaxProgress(cb, dialog);
    }

    private EcapiPropertyDeleteApi ecapiPropertyDeleteApi;

    /**
     * Product returned by the latest deleteProperty call. It is set on success and null after any
     * failure, and it is read reliably inside businessResponse, where it has just been assigned.
     */
    public PRODUCT product;

    /**
     * goods_id is sent as request.product, and is_manage is fixed at 1.
     */
    public void deleteProperty(final HttpApiResponse businessResponse, String goods_id, String product_id, String goods_attr_id, Dialog dialog) {
        final EcapiPropertyDeleteApi api = ecapiPropertyDeleteApi = new EcapiPropertyDeleteApi();

        ecapiPropertyDeleteApi.request.product_id = product_id;
        ecapiPropertyDeleteApi.request.goods_attr_id = goods_attr_id;
        ecapiPropertyDeleteApi.request.product = goods_id;
        ecapiPropertyDeleteApi.request.is_manage = 1;
        ecapiPropertyDeleteApi.httpApiResponse = businessResponse;
        final NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                JSONObject object = decryptData(jo);
                ProductTypeModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(object);
                        // Assigned before the caller is notified so that businessResponse can read
                        // product.
                        product = api.response.product;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        // Cleared before notifying so the caller does not see the product left
                        // over from an earlier deletion.
                        product = null;
                        api.httpApiResponse.OnHttpResponse(api);
                        NetworkErrorHandler.handleAppError(mContext, EcapiPropertyDeleteApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A parse failure is handled as a failure above: product is cleared and
                    // businessResponse runs before the app error handler.
                    e.printStackTrace();
                    product = null;
                    api.httpApiResponse.OnHttpResponse(api);
                    NetworkErrorHandler.handleAppError(mContext, EcapiPropertyDeleteApi.apiURI, status.getErrorCode(), e.getMessage());
                }

            }
        };
        Map map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(ecapiPropertyDeleteApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiPropertyDeleteApi.apiURI).type(JSONObject.class).params(map);
        // A null dialog sends through plain ajax; otherwise ajaxProgress ties the request to that
        // dialog.
        if (dialog == null)
            ajax(cb);
        else
            ajaxProgress(cb, dialog);
    }

    private EcapiPropertyModifyApi ecapiPropertyModifyApi;

    /**
     * Sends goods_attr_id, attr_price and attr_stock. On success the caller gets the parsed api
     * object. On an error code or a parse failure only NetworkErrorHandler runs, and
     * businessResponse is not called.
     */
    public void modifyProperty(final HttpApiResponse businessResponse, String goods_attr_id, String attr_name, String attr_price, String attr_stock, Dialog dialog) {
        final EcapiPropertyModifyApi api = ecapiPropertyModifyApi = new EcapiPropertyModifyApi();

        ecapiPropertyModifyApi.request.goods_attr_id = goods_attr_id;
        ecapiPropertyModifyApi.request.attr_price = attr_price;
        ecapiPropertyModifyApi.request.attr_stock = attr_stock;
        ecapiPropertyModifyApi.httpApiResponse = businessResponse;
        final NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                JSONObject object = decryptData(jo);
                ProductTypeModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(object);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiPropertyModifyApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The parse failure is reported with the transport status code and the
                    // exception message.
                    NetworkErrorHandler.handleAppError(mContext, EcapiPropertyModifyApi.apiURI, status.getErrorCode(), e.getMessage());
                }

            }
        };
        Map map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(ecapiPropertyModifyApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiPropertyModifyApi.apiURI).type(JSONObject.class).params(map);
        if (dialog == null)
            ajax(cb);
        else
            ajaxProgress(cb, dialog);
    }

    private EcapiPropertyAddApi ecapiPropertyAddApi;

    /**
     * Sends the given list as request.properties. As with modifyProperty, businessResponse runs
     * only when the code is 0 and the response parses.
     */
    public void addProperty(final HttpApiResponse businessResponse, ArrayList<GOODS_PROPERTY_ADD_DATA> list, Dialog dialog) {
        final EcapiPropertyAddApi api = ecapiPropertyAddApi = new EcapiPropertyAddApi();

        ecapiPropertyAddApi.request.properties = list;
        ecapiPropertyAddApi.httpApiResponse = businessResponse;
        final NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                JSONObject object = decryptData(jo);
                ProductTypeModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(object);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiPropertyAddApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    NetworkErrorHandler.handleAppError(mContext, EcapiPropertyAddApi.apiURI, status.getErrorCode(), e.getMessage());
                }

            }
        };
        Map map = new HashMap<String, Object>();
        try {
            // If serialization fails, the map stays empty and the request goes out with no
            // parameters.
            map = Utils.transformJsonToMap(ecapiPropertyAddApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiPropertyAddApi.apiURI).type(JSONObject.class).params(map);
        if (dialog == null)
            ajax(cb);
        else
            ajaxProgress(cb, dialog);
    }
}
