/*
 * Fetches the user's delivery addresses through EcapiConsigneeListApi in one request and keeps
 * them in consignees. The request is flattened to a parameter map and sent with the inherited
 * ajaxProgress and the caller's dialog. The callback decrypts the body, passes it to the inherited
 * callback, and on error code 0 parses it, stores the list and notifies the listener. Other codes
 * go to NetworkErrorHandler.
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

import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcapiConsigneeListApi;

/**
 * Loads the user's consignees (delivery addresses).
 */
public class ConsigneeListModel extends BaseModel {
    /**
     * Empty until the first successful load, then swapped for the parsed list on each later
     * success.
     */
    public ArrayList<CONSIGNEE> consignees = new ArrayList<CONSIGNEE>();

    private EcapiConsigneeListApi mEcapiConsigneeListApi;

    public ConsigneeListModel(Context context) {
        super(context);
    }

    /**
     * flag is not used: its meaning is not visible from the only caller, which passes false.
     * consignees is replaced only on success.
     */
    public void getConsigneeLists(HttpApiResponse businessResponse, Dialog dialog, boolean flag) {
        final EcapiConsigneeListApi api = mEcapiConsigneeListApi = new EcapiConsigneeListApi();
        // No request fields are set, so only the default request contents become parameters.
        mEcapiConsigneeListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ConsigneeListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    // Only error code 0 reaches the listener.
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // The field is reassigned rather than filled in place, so adapters that
                        // kept the old list object must be handed this new one.
                        consignees = api.response.consignees;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(ConsigneeListModel.this.mContext, EcapiConsigneeListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // On a parse error only a trace is printed. consignees and the listener are
                    // left as they were.
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(mEcapiConsigneeListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent on every call. There is no in-flight check here, unlike the paged models.
        cb.url(EcapiConsigneeListApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
