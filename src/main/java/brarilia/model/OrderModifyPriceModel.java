/*
 * Sends a new price for one order through EcapiOrderModifyPriceApi and gives the parsed reply to
 * the caller's HttpApiResponse. The request becomes a parameter map sent with ajax, or with
 * ajaxProgress when a dialog is passed. The callback branches on whether any body arrived.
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

import brarilia.protocol.EcapiOrderModifyPriceApi;

/**
 * Modifies the price of an order.
 */
public class OrderModifyPriceModel extends BaseModel
{
    private EcapiOrderModifyPriceApi mEcapiOrderModifyPriceApi;

    public OrderModifyPriceModel(Context context)
    {
        super(context);
    }

    public void modifyOrderPrice(HttpApiResponse businessResponse, String orderId, String price, final Dialog dialog)
    {
        // The callback captures the local api, so a later call that replaces the field does not
        // change which object this reply fills.
        final EcapiOrderModifyPriceApi api = mEcapiOrderModifyPriceApi = new EcapiOrderModifyPriceApi();
        mEcapiOrderModifyPriceApi.request.order_id = orderId;
        mEcapiOrderModifyPriceApi.request.price = price;
        mEcapiOrderModifyPriceApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                // With no body, the base callback still runs with null, then the status code and
                // description go to the app error handler, and the caller is not notified.
                if (jo == null)
                {
                    OrderModifyPriceModel.this.callback(this, url, jo, status);
                    int error_code = status.getErrorCode();
                    NetworkErrorHandler.handleAppError(mContext, EcapiOrderModifyPriceApi.apiURI, error_code, status.getErrorDesc());
                }
                else
                {
                    // This branch checks no error code: any body that decrypts and parses reaches
                    // businessResponse.
                    try
                    {
                        JSONObject object = decryptData(jo);
                        OrderModifyPriceModel.this.callback(this, url, object, status);

                        // A JSONException from parsing skips businessResponse and goes to the app
                        // error handler.
                        api.response.fromJson(object);
                        api.httpApiResponse.OnHttpResponse(api);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        NetworkErrorHandler.handleAppError(mContext, EcapiOrderModifyPriceApi.apiURI, status.getErrorCode(), e.getMessage());
                    }
                }
            }
        };

        // Params
        Map<String, Object> params = new HashMap<String, Object>();
        try
        {
            // A JSONException leaves params as the empty map, and the request is still sent.
            params = Utils.transformJsonToMap(mEcapiOrderModifyPriceApi.request.toJson());

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        cb.url(EcapiOrderModifyPriceApi.apiURI).type(JSONObject.class).params(params);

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
