/*
 * Deletes one delivery address by id through EcapiConsigneeDeleteApi. The id goes into the
 * request, which is flattened to a parameter map and sent with the inherited ajaxProgress and the
 * caller's dialog. On return the body is decrypted and given to the inherited callback. Error code
 * 0 parses the response and notifies the listener; other codes go to NetworkErrorHandler. No list
 * is kept here, so the caller refreshes its own data.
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

import brarilia.protocol.EcapiConsigneeDeleteApi;

public class ConsigneeDeleteModel extends BaseModel {

    /**
     * Replaced on each call, while the callback keeps its own final copy in api.
     */
    private EcapiConsigneeDeleteApi mEcapiConsigneeDeleteApi;

    public ConsigneeDeleteModel(Context context) {
        super(context);
    }

    public void removeConsignee(HttpApiResponse businessResponse, String consigneeId, Dialog dialog) {
        final EcapiConsigneeDeleteApi api = mEcapiConsigneeDeleteApi = new EcapiConsigneeDeleteApi();
        mEcapiConsigneeDeleteApi.request.consignee = consigneeId;
        mEcapiConsigneeDeleteApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ConsigneeDeleteModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    // Only error code 0 reaches the listener.
                    if (error_code == 0) {
                        // The response is parsed even though nothing is stored here, so the
                        // listener receives the api with its response filled in.
                        api.response.fromJson(jo);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(ConsigneeDeleteModel.this.mContext, EcapiConsigneeDeleteApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // On a parse failure the listener is not called, so a delete that succeeded on
                    // the server can look unfinished to the caller.
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // A failed toJson leaves the empty map, and the request is sent without the id.
            params = Utils.transformJsonToMap(mEcapiConsigneeDeleteApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiConsigneeDeleteApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
