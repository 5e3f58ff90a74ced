/*
 * Marks one delivery address as the default through EcapiConsigneeSetdefaultApi. The address id is
 * put into the request, flattened to a parameter map and sent with the inherited ajaxProgress and
 * the caller's dialog. The callback decrypts the body and passes it to the inherited callback. On
 * error code 0 it parses the body and notifies the listener; otherwise NetworkErrorHandler handles
 * it.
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

import brarilia.protocol.EcapiConsigneeSetdefaultApi;

public class ConsigneeSetDefaultModel extends BaseModel {

    /**
     * A new api object replaces this on each call. The callback captures its own final copy.
     */
    private EcapiConsigneeSetdefaultApi mEcapiConsigneeSetdefaultApi;

    public ConsigneeSetDefaultModel(Context context) {
        super(context);
    }

    public void setDefaultConsignee(HttpApiResponse businessResponse, String consigneeId, Dialog dialog) {
        final EcapiConsigneeSetdefaultApi api = mEcapiConsigneeSetdefaultApi = new EcapiConsigneeSetdefaultApi();
        // Only the address id is sent; no other field of the request is set.
        mEcapiConsigneeSetdefaultApi.request.consignee = consigneeId;
        mEcapiConsigneeSetdefaultApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ConsigneeSetDefaultModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    // Only error code 0 reaches the listener.
                    if (error_code == 0) {
                        // Nothing is stored on this model. The parsed response reaches the
                        // listener through the api object.
                        api.response.fromJson(jo);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(ConsigneeSetDefaultModel.this.mContext, EcapiConsigneeSetdefaultApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed and the listener receives nothing.
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If toJson throws, the empty map is sent instead of the id.
            params = Utils.transformJsonToMap(mEcapiConsigneeSetdefaultApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiConsigneeSetdefaultApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
