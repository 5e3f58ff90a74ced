/*
 * Places an order from cart items. checkout copies the chosen shop, consignee, shipping, invoice,
 * discount, score and comment values into a new checkout request and sends it with a progress
 * dialog. On a zero error code it parses the reply, keeps the created order in the public order
 * field and hands the api object to the caller's listener; non-zero codes go to
 * NetworkErrorHandler instead.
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
import brarilia.protocol.EcapiCartCheckoutApi;
import brarilia.protocol.INVOICE_CONTENT;
import brarilia.protocol.INVOICE_TYPE;
import brarilia.protocol.ORDER;

public class CheckoutCartModel extends BaseModel {

    private EcapiCartCheckoutApi mEcapiCartCheckoutApi;
    /**
     * Order from the last successful checkout, null until one succeeds.
     */
    public  ORDER order;

    public CheckoutCartModel(Context context) {
        super(context);
    }

    public void checkout(HttpApiResponse businessResponse,
                         String shop,
                         String consignee,
                         String shipping,
                         INVOICE_TYPE invoice_type,
                         INVOICE_CONTENT invoice_content,
                         String invoice_title,
                         CASHGIFT cashgift,
                         COUPON coupon,
                         String comment,
                         String score,
                         ArrayList<String> cart_good_id,
                         Dialog dialog) {
        final EcapiCartCheckoutApi api = mEcapiCartCheckoutApi = new EcapiCartCheckoutApi();
        mEcapiCartCheckoutApi.request.shop = shop;
        mEcapiCartCheckoutApi.request.consignee = consignee;
        // Invoice type and content are sent by id only when given; null leaves the request
        // default.
        if (invoice_type != null) {
            mEcapiCartCheckoutApi.request.invoice_type = invoice_type.id;
        }
        if (invoice_content != null) {
            mEcapiCartCheckoutApi.request.invoice_content = invoice_content.id;
        }
        mEcapiCartCheckoutApi.request.invoice_title = invoice_title;
        mEcapiCartCheckoutApi.request.shipping = shipping;
        if (comment != null) {
            mEcapiCartCheckoutApi.request.comment = comment;
        }
        // score must not be null. An empty string leaves the request score unset and "120" sends
        // 120. Text that is not a number makes parseInt throw NumberFormatException out of
        // checkout before anything is sent.
        if (score.length() > 0) {
            mEcapiCartCheckoutApi.request.score =  Integer.parseInt(score);
        }

        // Only the ids of the cash gift and coupon are sent; null means none is applied.
        if (cashgift != null)
            mEcapiCartCheckoutApi.request.cashgift = cashgift.id;

        if (coupon != null)
            mEcapiCartCheckoutApi.request.coupon = coupon.id;

        mEcapiCartCheckoutApi.request.cart_good_id = cart_good_id;

        mEcapiCartCheckoutApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                // Runs first, so on both success and failure the request leaves the pending list
                // and any new token is stored.
                CheckoutCartModel.this.callback(this, url, jo, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        order = api.response.order;
                        api.httpApiResponse.OnHttpResponse(api);
                    }
                    else {
                        // Reports with the url the callback received rather than the apiURI
                        // constant.
                        NetworkErrorHandler.handleAppError(CheckoutCartModel.this.mContext, url, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            // On JSONException the empty map is kept and the checkout is still sent with no
            // parameters.
            params = Utils.transformJsonToMap(mEcapiCartCheckoutApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiCartCheckoutApi.apiURI).type(JSONObject.class).params(params);
        // The dialog is shown as the progress indicator while the checkout request runs.
        ajaxProgress(cb,dialog);
    }

}
