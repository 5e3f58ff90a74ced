/*
 * Places a one-step purchase of a single product. fastBuy copies the checkout choices into a new
 * EcapiProductPurchaseApi request, turns it into parameters and sends it through the base class's
 * ajaxProgress together with the caller's dialog. The callback decrypts the reply and forwards it
 * to the base callback; when the error code is zero it parses the reply, stores the resulting
 * ORDER in order and notifies the listener.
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

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.COUPON;
import brarilia.protocol.EcapiProductPurchaseApi;
import brarilia.protocol.INVOICE_CONTENT;
import brarilia.protocol.INVOICE_TYPE;
import brarilia.protocol.ORDER;

public class FastbuyProductPurchaseModel extends BaseModel{

    /**
     * Replaced on every fastBuy call; the callback works on the captured local copy instead.
     */
    private EcapiProductPurchaseApi mEcapiProductPurchaseApi;

    /**
     * Stays null until a reply parses successfully; only the success branch assigns it.
     */
    public ORDER order;

    public FastbuyProductPurchaseModel(Context mContext){
        super(mContext);
    }

    public void fastBuy(HttpApiResponse businessResponse, String shop, String consignee, String shipping
            , INVOICE_TYPE invoice_type, INVOICE_CONTENT invoice_content, String invoice_title, CASHGIFT cashgift, COUPON coupon
            ,String comment, String score, String prodcutId, ArrayList<String> property, int amount, Dialog dialog){
        final EcapiProductPurchaseApi api = mEcapiProductPurchaseApi = new EcapiProductPurchaseApi();

        mEcapiProductPurchaseApi.request.shop = shop;
        mEcapiProductPurchaseApi.request.consignee = consignee;

        // Optional objects contribute only their id, and null ones leave the request's default in
        // place.
        if (invoice_type != null){
            mEcapiProductPurchaseApi.request.invoice_type = invoice_type.id;
        }
        if (invoice_content != null){
            mEcapiProductPurchaseApi.request.invoice_content = invoice_content.id;
        }
        mEcapiProductPurchaseApi.request.invoice_title = invoice_title;
        mEcapiProductPurchaseApi.request.shipping = shipping;
        if (comment != null){
            mEcapiProductPurchaseApi.request.comment = comment;
        }

        // score must not be null, and a non-empty value must be a plain integer, or length() or
        // parseInt throws and nothing is sent; an empty string leaves score unset.
        if (score.length()>0){
            mEcapiProductPurchaseApi.request.score = Integer.parseInt(score);
        }

        if (cashgift != null){
            mEcapiProductPurchaseApi.request.cashgift = cashgift.id;
        }
        if (coupon != null){
            mEcapiProductPurchaseApi.request.coupon = coupon.id;
        }

        mEcapiProductPurchaseApi.request.product = prodcutId;
        mEcapiProductPurchaseApi.request.property = property;
        mEcapiProductPurchaseApi.request.amount = amount;
        mEcapiProductPurchaseApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                FastbuyProductPurchaseModel.this.callback(this, url, jo, status);

                try{
                    int error_code = status.getErrorCode();
                    if (error_code == 0){
                        api.response.fromJson(jo);
                        order = api.response.order;
                        api.httpApiResponse.OnHttpResponse(api);
                    }else {
                        // Errors here are reported with the url passed to the callback, and the
                        // listener is not notified.
                        NetworkErrorHandler.handleAppError(mContext, url, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged: the listener is not notified and order keeps
                    // its earlier value.
                    e.printStackTrace();
                }
            }
        };

        // There is no in-flight check, so every call sends a request; if serialization fails, the
        // empty map is sent.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(mEcapiProductPurchaseApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(mEcapiProductPurchaseApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }

}
