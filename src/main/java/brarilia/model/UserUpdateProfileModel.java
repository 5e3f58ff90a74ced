/*
 * Sends a profile update to the server and handles the reply. updateUserProfile fills a fresh
 * request from its arguments and turns it into a parameter map, adding the avatar image file when
 * a path is given. It then hands a callback and the dialog to ajaxProgress. When a body arrives,
 * the callback decrypts and parses it and stores the parsed user in the public user field. It then
 * marks the session as logged in, records the join date when present, and notifies the
 * HttpApiResponse supplied by the caller.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import appcore.utility.NetworkErrorHandler;

import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.protocol.EcapiUserProfileUpdateApi;
import brarilia.protocol.USER;
import brarilia.protocol.USER_VALUE;

public class UserUpdateProfileModel extends BaseModel{

	private EcapiUserProfileUpdateApi mEcapiUserProfileUpdateApi;
	public USER user;
	
	public UserUpdateProfileModel(Context context) {
		super(context);
	}

	public void updateUserProfile(HttpApiResponse businessResponse , int gender, String nickname, ArrayList<USER_VALUE> values, String avatar_url, Dialog dialog) {
		
		// The callback reads this local rather than the field, so a later call that replaces the
		// field does not send an earlier reply to the newer request.
		final EcapiUserProfileUpdateApi api = mEcapiUserProfileUpdateApi = new EcapiUserProfileUpdateApi();
		mEcapiUserProfileUpdateApi.request.gender = gender;
		// nullable:
		if (nickname != null) {
			mEcapiUserProfileUpdateApi.request.nickname = nickname;
		}
		if (values != null) {
			mEcapiUserProfileUpdateApi.request.values = values;
		}
		mEcapiUserProfileUpdateApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
			@Override
			public void callback( String url, JSONObject jo,
					AjaxStatus status) {

				// A null body is the failure path: the base callback runs first, then the status
				// error code and description go to NetworkErrorHandler.
				if (jo == null) {
					UserUpdateProfileModel.this.callback(this, url, jo, status);
					int error_code = status.getErrorCode();
					NetworkErrorHandler.handleAppError(mContext, EcapiUserProfileUpdateApi.apiURI, error_code, status.getErrorDesc());
				} else {

					try {
						JSONObject object = decryptData(jo);
						api.response.fromJson(object);
						user = api.response.user;
						SESSION.getInstance().setIsLogin(true);

						if (api.response.user != null &&  api.response.user.joined_at!=null) {
							SESSION.getInstance().setJoinAt(api.response.user.joined_at);
						}
						api.httpApiResponse.OnHttpResponse(api);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		};
		Map<String, Object> params = new HashMap<String, Object>();

		try {
			params = Utils.transformJsonToMap(mEcapiUserProfileUpdateApi.request.toJson());
			// The avatar is sent as a File part named avatar only for a non-empty path; a null or
			// empty path sends no avatar entry.
			if (avatar_url!=null && avatar_url.length() > 0) {
				params.put("avatar", new File(avatar_url));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url(EcapiUserProfileUpdateApi.apiURI).type(JSONObject.class).params(params);
		ajaxProgress(cb, dialog);
	}

}
