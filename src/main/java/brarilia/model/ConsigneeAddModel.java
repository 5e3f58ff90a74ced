/*
 * Sends a new delivery address through EcapiConsigneeAddApi and keeps the saved copy the server
 * returns. The name, mobile, region id and address are copied into the request, flattened to a
 * parameter map and sent with the inherited ajaxProgress and the caller's dialog. The callback
 * decrypts the body, passes it to the inherited callback, then parses it and stores consignee
 * before notifying the listener. Non-zero error codes go to NetworkErrorHandler instead.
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

import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcapiConsigneeAddApi;

/**
 * Adds a delivery address; the server's copy lands in consignee.
 */
public class ConsigneeAddModel extends BaseModel {

    private EcapiConsigneeAddApi mEcapiConsigneeAddApi;
    /**
     * Null until an add succeeds. It then holds the server's version of the new address, not the
     * values that were sent.
     */
    public CONSIGNEE consignee;

    public ConsigneeAddModel(Context context) {
        super(context);
    }

    public void addConsignee(HttpApiResponse businessResponse, String name, String mobile, String regionId, String address, Dialog dialog) {
        final EcapiConsigneeAddApi api = mEcapiConsigneeAddApi = new EcapiConsigneeAddApi();
        mEcapiConsigneeAddApi.request.name = name;
        mEcapiConsigneeAddApi.request.mobile = mobile;
        // The region is sent as an id string, not as a name.
        mEcapiConsigneeAddApi.request.region = regionId;
        mEcapiConsigneeAddApi.request.address = address;
        mEcapiConsigneeAddApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ConsigneeAddModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    // Only error code 0 reaches the listener.
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // Set before the listener runs, so the listener can read consignee at
                        // once.
                        consignee = api.response.consignee;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        // On failure consignee keeps whatever the previous successful add left
                        // there.
                        NetworkErrorHandler.handleAppError(ConsigneeAddModel.this.mContext, EcapiConsigneeAddApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A parse error is printed and neither consignee nor the listener is touched.
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If toJson fails, the empty map is sent as the parameters.
            params = Utils.transformJsonToMap(mEcapiConsigneeAddApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiConsigneeAddApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
