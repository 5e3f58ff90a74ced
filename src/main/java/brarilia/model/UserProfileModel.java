/*
 * Fetches the user's profile and spreads a successful reply over three places: the raw JSON in
 * AppDataCenter's profile cache, the parsed USER in the public user field, and the join date and
 * user JSON in SESSION. On success the caller's HttpApiResponse is invoked only after these are
 * set.
 */
package brarilia.model;

import android.content.Context;

import appcore.utility.NetworkErrorHandler;
import appcore.utility.model.AppDataCenter;

import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.protocol.EcapiUserProfileGetApi;
import brarilia.protocol.USER;

public class UserProfileModel extends BaseModel {

    public UserProfileModel(Context context) {
        super(context);
    }


    private EcapiUserProfileGetApi mEcapiUserProfileGetApi;
    /**
     * Null until a reply with error code 0 parses. After that it can still be null if the reply
     * carries no user.
     */
    public USER user;

    public void getUserProfile(HttpApiResponse businessResponse) {

        final EcapiUserProfileGetApi api = mEcapiUserProfileGetApi = new EcapiUserProfileGetApi();
        mEcapiUserProfileGetApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                UserProfileModel.this.callback(this, url, jo, status);
                try {
                    int error_code = status.getErrorCode();
                    // Only a successful answer replaces the cached profile.
                    if (jo != null && error_code == 0) {
                        //缓存用户信息
                        AppDataCenter.getInstance().setProfileData(jo.toString());
                    }
                    // The raw cache is written before this parse. A reply that then fails to parse
                    // has still replaced the cached profile, while user and SESSION keep their old
                    // values.
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        user = api.response.user;
                        // SESSION is updated only when both user and joined_at are present;
                        // otherwise the previous session data stays.
                        if (api.response.user != null && api.response.user.joined_at != null) {
                            SESSION.getInstance().setJoinAt(api.response.user.joined_at);
                            SESSION.getInstance().setUserInfo(api.response.user.toJson().toString());
                        }
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, mEcapiUserProfileGetApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(mEcapiUserProfileGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(mEcapiUserProfileGetApi.apiURI).type(JSONObject.class).params(params);
        // Nothing checks for a request already in flight, so each call sends a new request.
        ajax(cb);
    }


}
