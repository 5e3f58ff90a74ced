/*
 * Loads the payment methods the server offers through EcapiPaymentTypesListApi into payment_types.
 * The request carries no fields set here and is sent with ajaxProgress and the caller's dialog,
 * with no in-flight check. The callback decrypts the reply and shows it to BaseModel's callback.
 * On error code 0 it parses the reply, swaps in the new list and then notifies the
 * HttpApiResponse. Other codes go to NetworkErrorHandler.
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

import brarilia.protocol.EcapiPaymentTypesListApi;
import brarilia.protocol.PAYMENT_TYPE;

/**
 * The payment methods the server offers.
 */
public class PaymentTypeListModel extends BaseModel {
    /**
     * Never null; empty until a successful reply, and the same list instance is refilled on every
     * success.
     */
    public ArrayList<PAYMENT_TYPE> payment_types = new ArrayList<PAYMENT_TYPE>();

    private EcapiPaymentTypesListApi mEcapiPaymentTypesListApi;

    public PaymentTypeListModel(Context context) {
        super(context);
    }

    /**
     * Replaces payment_types on success only.
     */
    public void list(HttpApiResponse businessResponse, Dialog dialog) {
        // The callback captures this api, so its reply parses into the object built for this
        // request.
        final EcapiPaymentTypesListApi api = mEcapiPaymentTypesListApi = new EcapiPaymentTypesListApi();
        mEcapiPaymentTypesListApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The base callback sees the decrypted reply.
                JSONObject object = decryptData(jo);
                PaymentTypeListModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        // Parsing comes before the clear, so if it throws, the old payment_types
                        // survive and the listener is not called.
                        api.response.fromJson(object);
                        payment_types.clear();
                        payment_types.addAll(api.response.payment_types);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiPaymentTypesListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // On serialisation failure the request is sent with an empty parameter map.
            params = Utils.transformJsonToMap(mEcapiPaymentTypesListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiPaymentTypesListApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
