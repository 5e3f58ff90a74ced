/*
 * Sends identity certification data and reads it back through three separate APIs. submit and
 * updateCertifytInfo build the same request: bank and id card text from a USER_CERTIFY, plus up to
 * three local image files attached by path. Both post it through ajaxProgress with the caller's
 * dialog. getCertifyInfo fetches the stored certification and keeps it in user_certify. Each
 * method creates a fresh api object, keeps it in its own field and reports a parsed reply to the
 * caller's HttpApiResponse; none of them checks for a request already in flight.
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.EcapiUserCertifyApi;
import brarilia.protocol.EcapiUserCertifyGetApi;
import brarilia.protocol.EcapiUserCertifyUpdateApi;
import brarilia.protocol.USER_CERTIFY;

public class UserCertifyModel extends BaseModel {

    public UserCertifyModel(Context context) {
        super(context);
    }

    private EcapiUserCertifyApi mEcapiUserCertifyApi;
    private EcapiUserCertifyGetApi mEcapiUserCertifyGetApi;
    /**
     * Filled only by a successful getCertifyInfo reply. Inside submit and updateCertifytInfo, the
     * parameter of the same name shadows it.
     */
    private USER_CERTIFY user_certify;
    private EcapiUserCertifyUpdateApi mEcapiUserCertifyUpdateApi;

    /**
     * user_certify must be non-null, since its bank and id_card are read at once. bank_card and
     * the two id card strings are file paths, not the values themselves.
     */
    public void submit(HttpApiResponse businessResponse, USER_CERTIFY user_certify, String bank_card, String id_card_inverse, String id_card_reverse, Dialog dialog) {
        final EcapiUserCertifyApi api = mEcapiUserCertifyApi = new EcapiUserCertifyApi();
        mEcapiUserCertifyApi.request.bank_card = user_certify.bank;
        mEcapiUserCertifyApi.request.id_card = user_certify.id_card;
        mEcapiUserCertifyApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // A null body counts as failure: the status code goes to the shared handler and
                // the caller is not called. A non-null body is parsed without checking the error
                // code.
                if (jo == null) {
                    UserCertifyModel.this.callback(this, url, jo, status);
                    int error_code = status.getErrorCode();
                    NetworkErrorHandler.handleAppError(mContext, mEcapiUserCertifyApi.apiURI, error_code, status.getErrorDesc());
                } else {
                    try {
                        // Decryption runs only on a non-null body, before the base callback and
                        // parsing.
                        jo = decryptData(jo);
                        UserCertifyModel.this.callback(this, url, jo, status);
                        // If parsing throws, the exception is printed and the caller gets no
                        // reply.
                        api.response.fromJson(jo);
                        api.httpApiResponse.OnHttpResponse(api);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // The JSON fields go in first and the file entries are added to the same map. If this
            // conversion throws, the file entries are skipped as well, because the throw jumps
            // past them.
            params = Utils.transformJsonToMap(mEcapiUserCertifyApi.request.toJson());

            // Each image is attached only when its path is non-null and non-empty. It is wrapped
            // in a File under the key bank, id_card_inverse or id_card_reverse.
            if (bank_card != null && bank_card.length() > 0) {
                params.put("bank", new File(bank_card));
            }
            if (id_card_inverse != null && id_card_inverse.length() > 0) {
                params.put("id_card_inverse", new File(id_card_inverse));
            }
            if (id_card_reverse != null && id_card_reverse.length() > 0) {
                params.put("id_card_reverse", new File(id_card_reverse));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(mEcapiUserCertifyApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }

    public void getCertifyInfo(HttpApiResponse businessResponse, Dialog dialog) {
        final EcapiUserCertifyGetApi api = mEcapiUserCertifyGetApi = new EcapiUserCertifyGetApi();
        mEcapiUserCertifyGetApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                UserCertifyModel.this.callback(this, url, jo, status);
                try {
                    int error_code = status.getErrorCode();
                    // Only error code 0 parses and stores the result. Otherwise the shared handler
                    // reports it and user_certify keeps its old value.
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        user_certify = api.response.user_certify;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, mEcapiUserCertifyGetApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(mEcapiUserCertifyGetApi.request.toJson());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(mEcapiUserCertifyGetApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }


    /**
     * Builds the same parameters as submit, but on its own api object and URI; user_certify must
     * again be non-null.
     */
    public void updateCertifytInfo(HttpApiResponse businessResponse, USER_CERTIFY user_certify, String bank_card, String id_card_inverse, String id_card_reverse, Dialog dialog) {
        final EcapiUserCertifyUpdateApi api = mEcapiUserCertifyUpdateApi = new EcapiUserCertifyUpdateApi();
        mEcapiUserCertifyUpdateApi.request.bank_card = user_certify.bank;
        mEcapiUserCertifyUpdateApi.request.id_card = user_certify.id_card;
        mEcapiUserCertifyUpdateApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // Same null-body handling as submit: failure is reported to the shared handler,
                // and a non-null body is parsed whatever its error code.
                if (jo == null) {
                    UserCertifyModel.this.callback(this, url, jo, status);
                    int error_code = status.getErrorCode();
                    NetworkErrorHandler.handleAppError(mContext, mEcapiUserCertifyUpdateApi.apiURI, error_code, status.getErrorDesc());
                } else {
                    try {
                        jo = decryptData(jo);
                        UserCertifyModel.this.callback(this, url, jo, status);
                        api.response.fromJson(jo);
                        api.httpApiResponse.OnHttpResponse(api);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // Same file rules as submit: each key is added only for a non-empty path, and a
            // conversion failure drops all three.
            params = Utils.transformJsonToMap(mEcapiUserCertifyUpdateApi.request.toJson());

            if (bank_card != null && bank_card.length() > 0) {
                params.put("bank", new File(bank_card));
            }
            if (id_card_inverse != null && id_card_inverse.length() > 0) {
                params.put("id_card_inverse", new File(id_card_inverse));
            }
            if (id_card_reverse != null && id_card_reverse.length() > 0) {
                params.put("id_card_reverse", new File(id_card_reverse));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(mEcapiUserCertifyUpdateApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
