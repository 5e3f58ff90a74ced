/*
 * Sends one order id to the shipping-status endpoint through ajaxProgress with the caller's
 * dialog. Each call builds a fresh api object and sends, with no in-flight check. Every reply
 * passes through decryptData and the base callback before its error code is read.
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

import brarilia.protocol.EcapiShippingStatusGetApi;

/**
 * Loads the shipping (logistics) of an order or demand. The listener reads the answer from the
 * api's response; it is called only on success.
 */
public class ShippingStatusModel extends BaseModel {
    private EcapiShippingStatusGetApi mEcapiShippingStatusGetApi;

    public ShippingStatusModel(Context context) {
        super(context);
    }

    public void getShippingStatus(HttpApiResponse businessResponse, String orderId, Dialog dialog) {
        // The callback holds this local api, so each listener receives the api whose request
        // carried its order id, even when calls overlap.
        final EcapiShippingStatusGetApi api = mEcapiShippingStatusGetApi = new EcapiShippingStatusGetApi();
        mEcapiShippingStatusGetApi.request.order_id = orderId;
        mEcapiShippingStatusGetApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ShippingStatusModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        // A JSONException here means the listener is not called at all; apart from
                        // the printed trace, nothing reports it.
                        api.response.fromJson(jo);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiShippingStatusGetApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If toJson throws, params is empty and the request goes out without order_id.
            params = Utils.transformJsonToMap(mEcapiShippingStatusGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiShippingStatusGetApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
