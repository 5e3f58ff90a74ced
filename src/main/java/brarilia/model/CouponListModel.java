/*
 * Fetches the user's coupons for one status page by page through EcapiCouponListApi and keeps
 * them, with paging info, in public fields. Every call makes a fresh api object, converts its
 * request into a parameter map and sends it with the inherited ajax. The callback decrypts the
 * body and gives it to the inherited callback. Only error code 0 updates coupons and paged and
 * notifies the listener; other codes go to NetworkErrorHandler. getCoupons starts the list and
 * getMoreCoupons extends it.
 */
package brarilia.model;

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

import brarilia.protocol.EcapiCouponListApi;
import brarilia.protocol.COUPON;
import brarilia.protocol.PAGED;

/**
 * The user's coupons of one status (CouponActivity.TYPE_*), 10 a page.
 */
public class CouponListModel extends BaseModel {
    /**
     * Serves as the requested page size and as the divisor that derives the next page number, so
     * both uses must agree.
     */
    private static final int PER_PAGE = 10;

    /**
     * Reassigned per call. Callbacks hold their own final api, so overlapping requests do not swap
     * responses.
     */
    private EcapiCouponListApi mEcapiCouponListApi;
    public ArrayList<COUPON> coupons = new ArrayList<COUPON>();
    /**
     * Null until the first successful response.
     */
    public PAGED paged;

    public CouponListModel(Context context) {
        super(context);
    }

    /**
     * Loads page 1 and replaces coupons.
     */
    public void getCoupons(HttpApiResponse businessResponse, int status) {
        final EcapiCouponListApi api = mEcapiCouponListApi = new EcapiCouponListApi();
        mEcapiCouponListApi.request.page = 1;
        mEcapiCouponListApi.request.per_page = PER_PAGE;
        // status is sent unchanged. getMoreCoupons needs the same value for appended pages to
        // match this filter.
        mEcapiCouponListApi.request.status = status;
        mEcapiCouponListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The body is decrypted before it reaches the inherited callback or the parser.
                jo = decryptData(jo);
                CouponListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // The list is refilled in place, keeping the same object that adapters may
                        // already reference.
                        coupons.clear();
                        coupons.addAll(api.response.coupons);
                        paged = api.response.paged;
                        // The listener is called only after coupons and paged hold the new data.
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiCouponListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // On a parse failure the fields keep their old values and the listener is not
                    // called.
                    e.printStackTrace();
                }
            }
        };
        // Nothing is sent while a request to the same URI is in flight.
        if (!isSendingMessage(EcapiCouponListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                // If toJson throws, the request still goes out with the empty map.
                params = Utils.transformJsonToMap(mEcapiCouponListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(EcapiCouponListApi.apiURI).type(JSONObject.class).params(params);
            // When the in-flight guard skips this block, the call returns and the listener gets no
            // response.
            ajax(cb);
        }
    }

    /**
     * Appends the next page; the page number follows from the items held.
     */
    public void getMoreCoupons(HttpApiResponse businessResponse, int status) {
        final EcapiCouponListApi api = mEcapiCouponListApi = new EcapiCouponListApi();
        // With 10 coupons held this asks for page 10 / 10 + 1 = 2. With 15 it also asks for page
        // 2, because integer division drops the 5.
        mEcapiCouponListApi.request.page = coupons.size() / PER_PAGE + 1;
        mEcapiCouponListApi.request.per_page = PER_PAGE;
        mEcapiCouponListApi.request.status = status;
        mEcapiCouponListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                CouponListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // The new page is appended after the coupons already held.
                        coupons.addAll(api.response.coupons);
                        paged = api.response.paged;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiCouponListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Nothing is sent while a request to the same URI is in flight.
        if (!isSendingMessage(EcapiCouponListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                params = Utils.transformJsonToMap(mEcapiCouponListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(EcapiCouponListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }
}
