/*
 * Fetches a list of user fields from the profile-fields endpoint through ajaxProgress with the
 * caller's dialog. On error code 0 the callback keeps the list in signup_field, then calls the
 * listener. Each call sends, with no in-flight check; other codes go to NetworkErrorHandler.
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

import brarilia.protocol.EcapiUserProfileFieldsApi;
import brarilia.protocol.USER_FIELD;

public class UserProfileFieldsModel extends BaseModel {
    /**
     * Empty until the first successful reply.
     */
    public ArrayList<USER_FIELD> signup_field = new ArrayList<USER_FIELD>();

    private EcapiUserProfileFieldsApi mEcapiUserProfileFieldsApi;

    public UserProfileFieldsModel(Context context) {
        super(context);
    }

    /**
     * signup_field is replaced only on success.
     */
    public void getFields(HttpApiResponse businessResponse, Dialog dialog) {
        // The callback captures this local api, so a reply is parsed into the request that sent
        // it.
        final EcapiUserProfileFieldsApi api = mEcapiUserProfileFieldsApi = new EcapiUserProfileFieldsApi();
        mEcapiUserProfileFieldsApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                UserProfileFieldsModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    // Only error code 0 reaches the listener.
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // signup_field is pointed at the response's own list, so a reference taken
                        // earlier keeps the old fields.
                        signup_field = api.response.signup_field;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(UserProfileFieldsModel.this.mContext, EcapiUserProfileFieldsApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If toJson throws, params stays empty and the request is still sent.
            params = Utils.transformJsonToMap(mEcapiUserProfileFieldsApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiUserProfileFieldsApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
