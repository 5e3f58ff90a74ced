/*
 * Sends a username and password to the sign-in endpoint and, when the reply's error code is 0,
 * parses it into a USER, stores it in SESSION and notifies the caller's HttpApiResponse. signin
 * fills a new EcapiAuthDefaultSigninApi request, turns its JSON into a parameter map and hands a
 * NetworkCallback to ajaxProgress. The reply passes through decryptData and the model's base
 * callback before its status is checked. Any other error code goes to NetworkErrorHandler with
 * this API's path.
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

import brarilia.SESSION;
import brarilia.protocol.EcapiAuthDefaultSigninApi;
import brarilia.protocol.USER;

/**
 * Signs in with username and password. On success the session holds the token (taken from the
 * answer's header by BaseModel.callback), the user and the login flag.
 */
public class UserSigninModel extends BaseModel {

    private EcapiAuthDefaultSigninApi mEcapiAuthDefaultSigninApi;
    /**
     * Written from the reply on each successful sign-in, so it holds the last signed-in user.
     */
    public USER user;

    public UserSigninModel(Context context) {
        super(context);
    }

    public void signin(HttpApiResponse businessResponse, String username, String password, Dialog dialog) {
        // The callback captures this local copy, not the field. Every call replaces the field, so
        // each reply is parsed into the api object built for its own request.
        final EcapiAuthDefaultSigninApi api = mEcapiAuthDefaultSigninApi = new EcapiAuthDefaultSigninApi();
        mEcapiAuthDefaultSigninApi.request.username = username;
        mEcapiAuthDefaultSigninApi.request.password = password;
        mEcapiAuthDefaultSigninApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                // Qualified with UserSigninModel.this because the anonymous class's own callback
                // method hides the outer four-argument one by name.
                UserSigninModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    // Only error code 0 reaches the listener.
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        user = api.response.user;
                        // The user is stored in the session as JSON text before the login flag is
                        // set.
                        SESSION.getInstance().setUserInfo(user.toJson().toString());
                        if (user.joined_at != null) {
                            SESSION.getInstance().setJoinAt(user.joined_at);
                        }
                        SESSION.getInstance().setIsLogin(true);
                        // Called last, after every session write, so the listener already sees the
                        // stored user and the login flag.
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(UserSigninModel.this.mContext, EcapiAuthDefaultSigninApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Starts as an empty map, so if building the parameters throws, the request still goes
        // out, without parameters.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(mEcapiAuthDefaultSigninApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiAuthDefaultSigninApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
