/*
 * Fetches the balance and account info and submits a balance transfer. All three methods follow
 * one pattern: build a fresh protocol api object, attach the caller's listener, turn the request
 * JSON into form params and send through the base model's pending-request queue. Each response
 * first goes through the base callback, which drops the request from the pending list and stores
 * any new session token. Only then is the body parsed, cached into the public fields and handed to
 * the listener.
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

import brarilia.protocol.ACOUNT_INFO;
import brarilia.protocol.EcapiAcountInfoGetApi;
import brarilia.protocol.EcapiBalanceGetApi;
import brarilia.protocol.EcapiTransferBalanceApi;

public class BalanceModel extends BaseModel {
    /**
     * Set from the last successful balance response and stays 0.0 until one arrives.
     */
    public double balacne;
    /**
     * Account info from the last successful getAcountInfo response, null until then.
     */
    public ACOUNT_INFO acountInfo;
    /**
     * Rule text from the same balance response that sets balacne, null until then.
     */
    public String rule;

    /**
     * Each of these holds the api object of the latest call of its kind and is replaced on every
     * call.
     */
    private EcapiAcountInfoGetApi mEcapiAcountInfoGetApi;
    private EcapiBalanceGetApi mEcapiBalanceGetApi;
    private EcapiTransferBalanceApi mEcapiTransferBalanceApi;
    public BalanceModel(Context context) {
        super(context);
    }

    public void getBalance(HttpApiResponse businessResponse){
        // The callback uses the api object of this call, so overlapping calls each get their own.
        final EcapiBalanceGetApi api = mEcapiBalanceGetApi = new EcapiBalanceGetApi();
        mEcapiBalanceGetApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                // Runs before the error check, so even a failed request leaves the pending list
                // and any new token is stored.
                BalanceModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        // A JSONException here skips the field updates and the listener; it is
                        // only printed.
                        api.response.fromJson(jo);
                        balacne =  api.response.balance;
                        rule =  api.response.rule;
                        api.httpApiResponse.OnHttpResponse(api);
                    }
                    else {
                        // On a non-zero code the listener is never called, so callers cannot rely
                        // on it to learn of failures.
                        NetworkErrorHandler.handleAppError(BalanceModel.this.mContext, EcapiBalanceGetApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If toJson throws, params stays the empty map and the request is still sent without
            // parameters.
            params = Utils.transformJsonToMap(mEcapiBalanceGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiBalanceGetApi.apiURI).type(JSONObject.class).params(params);
        // ajax registers cb as pending and adds the auth and user-agent headers before sending.
        ajax(cb);
    }


    public void getAcountInfo(HttpApiResponse businessResponse){
        final EcapiAcountInfoGetApi api = mEcapiAcountInfoGetApi = new EcapiAcountInfoGetApi();
        mEcapiAcountInfoGetApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                BalanceModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        acountInfo =  api.response.acount_info;
                        // acountInfo is set before the listener runs, so the listener can read it
                        // from the model.
                        api.httpApiResponse.OnHttpResponse(api);
                    }
                    else {
                        NetworkErrorHandler.handleAppError(BalanceModel.this.mContext, EcapiAcountInfoGetApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(mEcapiAcountInfoGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiAcountInfoGetApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
    public void transferSubmit(HttpApiResponse businessResponse,String transfer_balance,Dialog dialog){
        final EcapiTransferBalanceApi api = mEcapiTransferBalanceApi = new EcapiTransferBalanceApi();
        // The amount is passed on as the given string; nothing here parses it or checks its range.
        mEcapiTransferBalanceApi.request.transfer_balance = transfer_balance;
        mEcapiTransferBalanceApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {

                // This call branches on a null body, not on the error code, so a body carrying a
                // non-zero code still reaches the listener.
                if (jo == null) {
                    // A null body is treated as a transport failure: the base callback still runs,
                    // the error goes to NetworkErrorHandler and the listener is not notified.
                    BalanceModel.this.callback(this, url, jo, status);
                    int error_code = status.getErrorCode();
                    NetworkErrorHandler.handleAppError(BalanceModel.this.mContext, EcapiTransferBalanceApi.apiURI, error_code, status.getErrorDesc());
                }
                else {
                    try {
                        JSONObject result = decryptData(jo);
                        BalanceModel.this.callback(this, url, result, status);
                        // Nothing is cached on the model for transfers, so callers read the
                        // outcome from api.response.
                        api.response.fromJson(result);
                        api.httpApiResponse.OnHttpResponse(api);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(mEcapiTransferBalanceApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiTransferBalanceApi.apiURI).type(JSONObject.class).params(params);
        // Unlike the two getters, this request is sent with the dialog as its progress indicator.
        ajaxProgress(cb,dialog);
    }
}
