/*
 * Fetches the user's cash gifts for one status page by page through EcapiCashgiftListApi and keeps
 * them in public fields for the screen. Each request is built on a fresh api object, flattened to
 * a parameter map and sent with the inherited ajax. The callback decrypts the body and hands it to
 * the inherited callback. Only error code 0 updates cashgifts and paged and reaches the listener;
 * other codes go to NetworkErrorHandler. getCashgifts starts the list that getMoreCashgifts
 * extends.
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

import brarilia.protocol.EcapiCashgiftListApi;
import brarilia.protocol.CASHGIFT;
import brarilia.protocol.PAGED;

/**
 * The user's cash gifts of one status (CashgiftActivity.TYPE_*), 10 a page.
 */
public class CashgiftListModel extends BaseModel {
    /**
     * Serves both as the requested page size and as the divisor that derives the next page from
     * cashgifts.size().
     */
    private static final int PER_PAGE = 10;

    /**
     * Overwritten on every call. Callbacks keep their own final api reference, so overlapping
     * calls do not mix up responses.
     */
    private EcapiCashgiftListApi mEcapiCashgiftListApi;
    public ArrayList<CASHGIFT> cashgifts = new ArrayList<CASHGIFT>();
    /**
     * Null until the first successful load.
     */
    public PAGED paged;

    public CashgiftListModel(Context context) {
        super(context);
    }

    /**
     * Loads page 1 and replaces cashgifts.
     */
    public void getCashgifts(HttpApiResponse businessResponse, int status) {
        final EcapiCashgiftListApi api = mEcapiCashgiftListApi = new EcapiCashgiftListApi();
        mEcapiCashgiftListApi.request.page = 1;
        mEcapiCashgiftListApi.request.per_page = PER_PAGE;
        // status is sent as given. Passing the same value to getMoreCashgifts keeps appended pages
        // in the same filter.
        mEcapiCashgiftListApi.request.status = status;
        mEcapiCashgiftListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // Decryption comes first, so both the inherited callback and fromJson work on the
                // plain body.
                jo = decryptData(jo);
                CashgiftListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // The list is cleared and refilled in place, so adapters that hold this
                        // same list object see the change.
                        cashgifts.clear();
                        cashgifts.addAll(api.response.cashgifts);
                        paged = api.response.paged;
                        // The listener runs after the fields are set, so it can read cashgifts and
                        // paged straight away.
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiCashgiftListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // On a parse error only a stack trace is printed. The list is untouched and
                    // the listener gets no call.
                    e.printStackTrace();
                }
            }
        };
        // Nothing is sent while a request to the same URI is in flight.
        if (!isSendingMessage(EcapiCashgiftListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                // If toJson throws, the empty map is kept and the request goes out with no
                // parameters.
                params = Utils.transformJsonToMap(mEcapiCashgiftListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(EcapiCashgiftListApi.apiURI).type(JSONObject.class).params(params);
            // When the in-flight guard skips this block, nothing is sent and no callback follows.
            ajax(cb);
        }
    }

    /**
     * Appends the next page; the page number follows from the items held.
     */
    public void getMoreCashgifts(HttpApiResponse businessResponse, int status) {
        final EcapiCashgiftListApi api = mEcapiCashgiftListApi = new EcapiCashgiftListApi();
        // For example, 30 held gifts ask for page 30 / 10 + 1 = 4. A partial last page such as 35
        // also yields 4, since the division truncates.
        mEcapiCashgiftListApi.request.page = cashgifts.size() / PER_PAGE + 1;
        mEcapiCashgiftListApi.request.per_page = PER_PAGE;
        mEcapiCashgiftListApi.request.status = status;
        mEcapiCashgiftListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                CashgiftListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // The new page is appended to cashgifts without clearing it.
                        cashgifts.addAll(api.response.cashgifts);
                        paged = api.response.paged;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiCashgiftListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Nothing is sent while a request to the same URI is in flight.
        if (!isSendingMessage(EcapiCashgiftListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                params = Utils.transformJsonToMap(mEcapiCashgiftListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(EcapiCashgiftListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }
}
