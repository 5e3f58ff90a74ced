/*
 * Fetches the buyer's per-status order counts through EcapiOrderSubtotalApi and stores them in
 * counts. No request field is set, so the request is sent as its default serialises. It goes out
 * through ajax with no dialog and no in-flight check. The callback decrypts the reply and passes
 * it to BaseModel's callback. On error code 0 it then parses the reply, sets counts from subtotal
 * and notifies the HttpApiResponse.
 */
package brarilia.model;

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

import brarilia.protocol.EcapiOrderSubtotalApi;
import brarilia.protocol.ORDER_SUBTOTAL;

/**
 * The buyer's order counts per status. counts is null until a reply carrying them arrives.
 */
public class OrderStatusCountModel extends BaseModel {
    public ORDER_SUBTOTAL counts;

    private EcapiOrderSubtotalApi mEcapiOrderSubtotalApi;

    public OrderStatusCountModel(Context context) {
        super(context);
    }

    public void getOrdersCount(HttpApiResponse businessResponse) {
        // Each call gets its own api, which the callback captures, so overlapping calls each parse
        // into their own object.
        final EcapiOrderSubtotalApi api = mEcapiOrderSubtotalApi = new EcapiOrderSubtotalApi();
        mEcapiOrderSubtotalApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // Decryption precedes the base callback and parsing.
                JSONObject object = decryptData(jo);
                OrderStatusCountModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        // A JSONException skips both the assignment and the listener, leaving
                        // counts as before.
                        api.response.fromJson(object);
                        counts = api.response.subtotal;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiOrderSubtotalApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If serialisation fails, params stays empty and the request is still sent.
            params = Utils.transformJsonToMap(mEcapiOrderSubtotalApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiOrderSubtotalApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
