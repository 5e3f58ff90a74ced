/*
 * Sends an order id with a shipping id and shipping name through EcapiOrderSetStatusApi and gives
 * the parsed reply to the caller's HttpApiResponse. The request fields become a parameter map,
 * sent with ajax, or with ajaxProgress when a dialog is passed.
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

import brarilia.protocol.EcapiOrderSetStatusApi;

/**
 * Order set status.
 */
public class OrderSetStatusModel extends BaseModel
{
    private EcapiOrderSetStatusApi mEcapiOrderSetStatusApi;

    public OrderSetStatusModel(Context context)
    {
        super(context);
    }

    public void setOrderStatus(HttpApiResponse businessResponse, String orderId, String shippingId, String shippingName, final Dialog dialog)
    {
        // The callback captures this local, so a later call that replaces the field does not
        // affect which object this reply fills.
        final EcapiOrderSetStatusApi api = mEcapiOrderSetStatusApi = new EcapiOrderSetStatusApi();
        mEcapiOrderSetStatusApi.request.order_id = orderId;
        mEcapiOrderSetStatusApi.request.shipping_id = shippingId;
        mEcapiOrderSetStatusApi.request.shipping_name = shippingName;
        mEcapiOrderSetStatusApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                // With no body, the base callback gets null, the status goes to the app error
                // handler, and businessResponse is not called.
                if (jo == null)
                {
                    OrderSetStatusModel.this.callback(this, url, jo, status);
                    int error_code = status.getErrorCode();
                    NetworkErrorHandler.handleAppError(mContext, EcapiOrderSetStatusApi.apiURI, error_code, status.getErrorDesc());
                }
                else
                {
                    // No error code is checked: any body that decrypts and parses is delivered to
                    // the caller.
                    try
                    {
                        JSONObject object = decryptData(jo);
                        OrderSetStatusModel.this.callback(this, url, object, status);

                        api.response.fromJson(object);
                        api.httpApiResponse.OnHttpResponse(api);
                    }
                    catch (JSONException e)
                    {
                        // A parse failure is only printed: neither the error handler nor
                        // businessResponse hears of it.
                        e.printStackTrace();
                    }
                }
            }
        };

        // Params
        Map<String, Object> params = new HashMap<String, Object>();
        try
        {
            // If toJson throws, params stays empty and the request is still sent.
            params = Utils.transformJsonToMap(mEcapiOrderSetStatusApi.request.toJson());

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        cb.url(EcapiOrderSetStatusApi.apiURI).type(JSONObject.class).params(params);

        // A null dialog sends a plain request; otherwise ajaxProgress gets the dialog.
        if (dialog == null)
        {
            ajax(cb);
        }
        else
        {
            ajaxProgress(cb, dialog);
        }
    }
}
