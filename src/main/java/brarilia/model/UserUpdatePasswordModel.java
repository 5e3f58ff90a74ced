/*
 * Changes the signed-in user's password. modifyPwd puts the new and old password into a new
 * EcapiUserPasswordUpdateApi request, sends it through ajaxProgress, and in the callback parses
 * the reply and notifies the caller only on error code 0. Unlike sign-in it writes nothing to the
 * session. Other codes go to NetworkErrorHandler with this API's path.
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

import brarilia.protocol.EcapiUserPasswordUpdateApi;

public class UserUpdatePasswordModel extends BaseModel {

    private EcapiUserPasswordUpdateApi mEcapiUserPasswordUpdateApi;

    public UserUpdatePasswordModel(Context context) {
        super(context);
    }

    /**
     * The new password comes first, as ModifyPasswordActivity passes it.
     */
    public void modifyPwd(HttpApiResponse businessResponse, String newPassword, String oldPassword, Dialog dialog) {
        // The callback captures this local rather than the field, which a later call replaces, so
        // each reply fills the api of its own request.
        final EcapiUserPasswordUpdateApi api = mEcapiUserPasswordUpdateApi = new EcapiUserPasswordUpdateApi();
        mEcapiUserPasswordUpdateApi.request.password = newPassword;
        mEcapiUserPasswordUpdateApi.request.old_password = oldPassword;
        mEcapiUserPasswordUpdateApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                // Qualified because the anonymous class's own callback name hides the model's
                // four-argument callback.
                UserUpdatePasswordModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    // Only error code 0 reaches the listener.
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(UserUpdatePasswordModel.this.mContext, EcapiUserPasswordUpdateApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A JSONException from parsing is only printed, and the listener is then never
                    // called.
                    e.printStackTrace();
                }
            }
        };
        // Empty by default, so a failed conversion sends the request without parameters instead of
        // aborting.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(mEcapiUserPasswordUpdateApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiUserPasswordUpdateApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
