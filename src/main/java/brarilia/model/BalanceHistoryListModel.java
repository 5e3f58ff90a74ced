/*
 * Loads the balance history in pages of 15 rows and keeps every loaded row in the public history
 * list. getBalanceList starts again from page 1 and replaces the list. getMoreBalanceList works
 * out the next page number from how many rows are already held and appends to them. Both store a
 * fresh API object in the shared field and send the request as a parameter map only when
 * isSendingMessage returns false. They call the caller's HttpApiResponse after the list is
 * updated.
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

import brarilia.protocol.EcapiBalanceHistoryListApi;
import brarilia.protocol.SCORE_HISTORY;

public class BalanceHistoryListModel extends BaseModel{
    public BalanceHistoryListModel(Context _context) {
        super(_context);
    }

    private EcapiBalanceHistoryListApi mEcapiBalanceHistoryListApi;

    public ArrayList<SCORE_HISTORY> history = new ArrayList<>();

    /**
     * The status argument is copied into the request unchanged, and page 1 with 15 rows is a fresh
     * start.
     */
    public void getBalanceList(final HttpApiResponse businessResponse, final int status){
        final EcapiBalanceHistoryListApi api = mEcapiBalanceHistoryListApi = new EcapiBalanceHistoryListApi();
        mEcapiBalanceHistoryListApi.request.page = 1;
        mEcapiBalanceHistoryListApi.request.per_page = 15;
        mEcapiBalanceHistoryListApi.request.status = status;
        mEcapiBalanceHistoryListApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject data, AjaxStatus status) {
                data = decryptData(data);
                BalanceHistoryListModel.this.callback(this,url,data,status);
                int errorCode = status.getErrorCode();
                try {
                    // Only error code 0 updates history and notifies the caller; other codes go to
                    // NetworkErrorHandler.
                    if (errorCode == 0) {
                        api.response.fromJson(data);

                        // Clearing first leaves history holding just the first page, so a refresh
                        // does not stack onto older rows.
                        history.clear();
                        history.addAll(api.response.history);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(
                                mContext,
                                mEcapiBalanceHistoryListApi.apiURI,
                                errorCode,
                                status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        if(!isSendingMessage(mEcapiBalanceHistoryListApi.apiURI)) {
            Map<String, Object> paramsMap = new HashMap<>();
            try {
                // If the request cannot be converted to JSON, the map stays empty and the request
                // goes out with no parameters.
                paramsMap = Utils.transformJsonToMap(mEcapiBalanceHistoryListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(mEcapiBalanceHistoryListApi.apiURI).type(JSONObject.class).params(paramsMap);
            ajax(cb);
        }
    }

    public void getMoreBalanceList(final HttpApiResponse businessResponse,final int status){
        final EcapiBalanceHistoryListApi api = mEcapiBalanceHistoryListApi = new EcapiBalanceHistoryListApi();
        // The next page is derived from the row count, with 15 rows per page: 30 rows gives
        // 30/15+1 = 3, and 20 rows gives 20/15+1 = 2.
        mEcapiBalanceHistoryListApi.request.page = history.size()/15+1;
        mEcapiBalanceHistoryListApi.request.per_page = 15;
        mEcapiBalanceHistoryListApi.request.status = status;
        mEcapiBalanceHistoryListApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject data, AjaxStatus status) {
                BalanceHistoryListModel.this.callback(this,url,data,status);
                int errorCode = status.getErrorCode();
                try {
                    if (errorCode == 0) {
                        api.response.fromJson(data);
                        // Rows are appended after the existing ones, so earlier pages stay in
                        // history and callers see the combined list.
                        history.addAll(api.response.history);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(
                                mContext,
                                mEcapiBalanceHistoryListApi.apiURI,
                                errorCode,
                                status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        if(!isSendingMessage(mEcapiBalanceHistoryListApi.apiURI)) {
            Map<String, Object> paramsMap = new HashMap<>();
            try {
                paramsMap = Utils.transformJsonToMap(mEcapiBalanceHistoryListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(mEcapiBalanceHistoryListApi.apiURI).type(JSONObject.class).params(paramsMap);
            ajax(cb);
        }
    }

}
