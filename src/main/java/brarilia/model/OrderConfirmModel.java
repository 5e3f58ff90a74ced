/*
 * Confirms receipt of one order id through EcapiOrderConfirmApi and keeps the order from the reply
 * in order. The request is sent with ajaxProgress and the caller's dialog, without any in-flight
 * check, so repeated calls each send. The callback decrypts the reply and hands it to BaseModel's
 * callback first. Only on error code 0 does it parse the reply, replace order and then call the
 * HttpApiResponse. Other codes go to NetworkErrorHandler and leave order as it was.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import appcore.utility.NetworkErrorHandler;

import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.EcapiOrderConfirmApi;
import brarilia.protocol.ORDER;

/**
 * The buyer confirms receipt of an order; the updated order returned is kept in order.
 */
public class OrderConfirmModel extends BaseModel {
    /**
     * Null until a confirm succeeds.
     */
    public ORDER order;

    private EcapiOrderConfirmApi mEcapiOrderConfirmApi;

    public OrderConfirmModel(Context context) {
        super(context);
    }

    /**
     * order changes, and businessResponse is called, only when the status error code is 0.
     */
    public void getOrderConfirm(HttpApiResponse businessResponse, String orderId, Dialog dialog) {
        // The api is captured in the callback, so each reply updates the object built for its own
        // request even if the field has moved on.
        final EcapiOrderConfirmApi api = mEcapiOrderConfirmApi = new EcapiOrderConfirmApi();
        mEcapiOrderConfirmApi.request.order = orderId;
        mEcapiOrderConfirmApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The base callback is given the decrypted reply, never the raw one.
                JSONObject object = decryptData(jo);
                OrderConfirmModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        // If parsing throws, order keeps its previous value and the listener is
                        // skipped.
                        api.response.fromJson(object);
                        order = api.response.order;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiOrderConfirmApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // A serialisation failure leaves params empty; the call is made anyway.
            params = Utils.transformJsonToMap(mEcapiOrderConfirmApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiOrderConfirmApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
