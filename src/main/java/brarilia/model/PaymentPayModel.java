/*
 * Asks the server for payment parameters for either an order or a demand, and keeps the three
 * channel payloads it returns in public fields. Each method fills a new request object, flattens
 * it into form parameters and sends it with a progress dialog. Its callback runs decryptData,
 * passes the result to the base callback, and checks the status error code. On code 0 it parses
 * the body, copies the payloads into the fields and then notifies the caller's HttpApiResponse.
 * Both methods write the same three fields, so the fields hold whichever successful response was
 * parsed last.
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

import brarilia.protocol.EcapiPaymentPayApi;
import brarilia.protocol.EcapiPaymentPayDemandApi;
import brarilia.protocol.PAYMENT_ALIPAY;
import brarilia.protocol.PAYMENT_UNIONPAY;
import brarilia.protocol.PAYMENT_WXPAY;

public class PaymentPayModel extends BaseModel {

    /**
     * All three payload fields start null. Only a response with error code 0 that parses without
     * error sets them. Each later success from either method overwrites them.
     */
    public PAYMENT_ALIPAY alipay;
    public PAYMENT_WXPAY wxpay;
    public PAYMENT_UNIONPAY unionpay;

    private EcapiPaymentPayApi mEcapiPaymentPayApi;
    private EcapiPaymentPayDemandApi mEcapiPaymentPayDemandApi;


    public PaymentPayModel(Context context) {
        super(context);
    }

    /**
     * orderId must be a decimal integer string, because Integer.parseInt throws
     * NumberFormatException before anything is sent. channel goes out unchanged as the request
     * code.
     */
    public void pay(HttpApiResponse businessResponse,final String orderId,final String channel,Dialog dialog) {
        // The callback uses this final local, not the field. If pay is called again before this
        // response arrives, the field points at the newer request while this callback still parses
        // into its own.
        final EcapiPaymentPayApi api = mEcapiPaymentPayApi = new EcapiPaymentPayApi();
        mEcapiPaymentPayApi.request.order = Integer.parseInt(orderId);
        mEcapiPaymentPayApi.request.code = channel;
        mEcapiPaymentPayApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {

                JSONObject jsonObject = decryptData(jo);
                // The base callback is called before the error code is checked, so it also
                // receives failed responses.
                PaymentPayModel.this.callback(this, url, jsonObject, status);

                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {

                        api.response.fromJson(jsonObject);
                        alipay = api.response.alipay;
                        wxpay = api.response.wxpay;
                        unionpay = api.response.unionpay;
                        
                        // The caller is notified only after the fields are updated, so
                        // OnHttpResponse can read alipay, wxpay and unionpay.
                        api.httpApiResponse.OnHttpResponse(api);
                        
                    } else {
                        // On a non-zero code the caller's listener is never called; only the
                        // shared handler hears about the error.
                        NetworkErrorHandler.handleAppError(mContext,url,error_code,status.getErrorDesc());
                    }

                } catch (JSONException e) {
                    // If fromJson throws, the three fields keep their old values and the listener
                    // is not called.
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // If toJson throws, the empty map is kept and the request is still sent with no
            // parameters.
            map = Utils.transformJsonToMap(mEcapiPaymentPayApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiPaymentPayApi.apiURI).type(JSONObject.class).params(map);
        ajaxProgress(cb,dialog);
    }

    /**
     * Follows the same flow as pay, but keyed by demand_id. demandId must parse as an integer, and
     * a success overwrites the same three fields pay writes.
     */
    public void demandPay(HttpApiResponse businessResponse,final String demandId,final String channel,Dialog dialog) {
        final EcapiPaymentPayDemandApi api = mEcapiPaymentPayDemandApi = new EcapiPaymentPayDemandApi();
        mEcapiPaymentPayDemandApi.request.demand_id = Integer.parseInt(demandId);
        mEcapiPaymentPayDemandApi.request.code = channel;
        mEcapiPaymentPayDemandApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {

                JSONObject jsonObject = decryptData(jo);
                PaymentPayModel.this.callback(this, url, jsonObject, status);

                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {

                        api.response.fromJson(jsonObject);
                        alipay = api.response.alipay;
                        wxpay = api.response.wxpay;
                        unionpay = api.response.unionpay;

                        api.httpApiResponse.OnHttpResponse(api);

                    } else {
                        NetworkErrorHandler.handleAppError(mContext,url,error_code,status.getErrorDesc());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(mEcapiPaymentPayDemandApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiPaymentPayDemandApi.apiURI).type(JSONObject.class).params(map);
        ajaxProgress(cb, dialog);
    }


}
