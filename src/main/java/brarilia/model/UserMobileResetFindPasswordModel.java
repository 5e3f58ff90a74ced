/*
 * Sends a mobile number, a code and a new password to the mobile password-reset endpoint through
 * ajaxProgress with the caller's dialog. Every reply passes through decryptData and the base
 * callback. Error code 0 parses the reply into the api's response and calls the listener with that
 * api; other codes go to NetworkErrorHandler. Nothing is kept on the model, and each call sends.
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

import brarilia.protocol.EcapiAuthMobileResetApi;

public class UserMobileResetFindPasswordModel extends BaseModel {

    private EcapiAuthMobileResetApi mEcapiAuthMobileResetApi;

    public UserMobileResetFindPasswordModel(Context context) {
        super(context);
    }

    public void findPwdByPhone(HttpApiResponse businessResponse, String mobile, String code, String password, Dialog dialog) {
        // A fresh api is built for each call and captured by the callback, so a reply is always
        // parsed into the request that carried its mobile, code and password.
        final EcapiAuthMobileResetApi api = mEcapiAuthMobileResetApi = new EcapiAuthMobileResetApi();
        mEcapiAuthMobileResetApi.request.mobile = mobile;
        mEcapiAuthMobileResetApi.request.code = code;
        mEcapiAuthMobileResetApi.request.password = password;
        mEcapiAuthMobileResetApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                UserMobileResetFindPasswordModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    // Only error code 0 reaches the listener.
                    if (error_code == 0) {
                        // A JSONException while parsing prints a trace and skips the listener.
                        api.response.fromJson(jo);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(UserMobileResetFindPasswordModel.this.mContext, EcapiAuthMobileResetApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If toJson throws, params stays empty and the request goes out without mobile, code
            // or password.
            params = Utils.transformJsonToMap(mEcapiAuthMobileResetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiAuthMobileResetApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
