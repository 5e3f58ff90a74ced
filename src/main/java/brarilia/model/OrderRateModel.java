/*
 * Submits reviews for an order through EcapiOrderReviewApi, with the review items, the order value
 * and an anonymity flag set on the request. The request JSON becomes the parameter map, sent with
 * ajaxProgress and the given dialog. The callback decrypts the reply and passes it to the base
 * callback. It then either parses the reply and notifies the caller, or reports the error code to
 * the app error handler.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.EcapiOrderReviewApi;
import brarilia.protocol.ORDER_REVIEW;

public class OrderRateModel extends BaseModel
{
    /**
     * Holds the API object of the latest call; the callback uses its own captured reference, not
     * this field.
     */
    private EcapiOrderReviewApi ecapiOrderReviewApi;

    public OrderRateModel(Context context)
    {
        super(context);
    }

    public void getOrderRates(HttpApiResponse businessResponse,
                              String order,
                              ArrayList<ORDER_REVIEW> items,
                              int isAnonymous,
                              final Dialog dialog)
    {
        // Chained assignment: field and final local name the same new object, and the callback
        // works on the local.
        final EcapiOrderReviewApi api = ecapiOrderReviewApi = new EcapiOrderReviewApi();
        ecapiOrderReviewApi.request.review = items;
        ecapiOrderReviewApi.request.order = order;
        ecapiOrderReviewApi.httpApiResponse = businessResponse;
        // The int is stored as given; no range is checked here.
        ecapiOrderReviewApi.request.is_anonymous = isAnonymous;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                JSONObject object = decryptData(jo);
                // The base callback runs on every reply before the error code is looked at.
                OrderRateModel.this.callback(this, url, object, status);

                int error_code = status.getErrorCode();
                try
                {
                    // Only error code 0 parses the response and notifies businessResponse. A
                    // JSONException here means neither happens, and the error handler reports it.
                    if(error_code == 0)
                    {
                        api.response.fromJson(object);
                        api.httpApiResponse.OnHttpResponse(api);
                    }
                    else
                    {
                        NetworkErrorHandler.handleAppError(mContext, EcapiOrderReviewApi.apiURI, error_code, status.getErrorDesc());
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // A parse failure is reported with the status error code and the exception
                    // message instead of the status description.
                    NetworkErrorHandler.handleAppError(mContext, EcapiOrderReviewApi.apiURI, status.getErrorCode(), e.getMessage());
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try
        {
            // Parameters come only from request.toJson(); if it throws, params stays the empty map
            // and the request still goes out.
            params = Utils.transformJsonToMap(ecapiOrderReviewApi.request.toJson());

            JSONArray itemJSONArray = new JSONArray();
            for (int i = 0; i < items.size(); ++i)
            {
                ORDER_REVIEW itemData = items.get(i);
                JSONObject itemJSONObject = itemData.toJson();
                itemJSONArray.put(itemJSONObject);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        cb.url(EcapiOrderReviewApi.apiURI).type(JSONObject.class).params(params);
        // There is no null-dialog branch here: every call goes through ajaxProgress.
        ajaxProgress(cb, dialog);
    }
}
