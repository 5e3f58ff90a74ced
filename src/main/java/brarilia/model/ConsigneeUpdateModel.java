/*
 * Saves changes to an existing delivery address through EcapiConsigneeUpdateApi and keeps the
 * server's returned copy. The address id and the new name, mobile, region id and address are
 * copied into the request, flattened to parameters and sent with the inherited ajaxProgress and
 * the caller's dialog. The callback decrypts the body and passes it to the inherited callback. On
 * error code 0 it parses the body, stores consignee and notifies the listener; other codes go to
 * NetworkErrorHandler.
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
import brarilia.protocol.EcapiConsigneeUpdateApi;

/**
 * Changes a delivery address; the server's copy lands in consignee.
 */
public class ConsigneeUpdateModel extends BaseModel {

    private EcapiConsigneeUpdateApi mEcapiConsigneeUpdateApi;
    /**
     * Null until an update succeeds. It then holds the server's version of the address, which may
     * differ from what was sent.
     */
    public CONSIGNEE consignee;

    public ConsigneeUpdateModel(Context context) {
        super(context);
    }

    public void updateConsignee(HttpApiResponse businessResponse, String consigneeId, String name, String mobile, String regionId, String address, Dialog dialog) {
        final EcapiConsigneeUpdateApi api = mEcapiConsigneeUpdateApi = new EcapiConsigneeUpdateApi();
        // consigneeId picks which stored address changes; the remaining fields carry its new
        // values.
        mEcapiConsigneeUpdateApi.request.consignee = consigneeId;
        mEcapiConsigneeUpdateApi.request.name = name;
        mEcapiConsigneeUpdateApi.request.mobile = mobile;
        // The region is sent as an id string.
        mEcapiConsigneeUpdateApi.request.region = regionId;
        mEcapiConsigneeUpdateApi.request.address = address;
        mEcapiConsigneeUpdateApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ConsigneeUpdateModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    // Only error code 0 reaches the listener.
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // Stored before the listener runs, so the listener can read the updated
                        // address from this model.
                        consignee = api.response.consignee;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        // On failure consignee keeps its value from any earlier successful update.
                        NetworkErrorHandler.handleAppError(ConsigneeUpdateModel.this.mContext, EcapiConsigneeUpdateApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A parse error is only printed, and neither consignee nor the listener
                    // changes.
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // A failed toJson leaves the empty map, so the request goes out with no fields.
            params = Utils.transformJsonToMap(mEcapiConsigneeUpdateApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiConsigneeUpdateApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
