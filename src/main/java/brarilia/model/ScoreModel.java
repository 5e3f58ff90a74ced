/*
 * Runs two independent requests: getScore fetches the points total into score, and the history
 * methods fetch pages of entries into history. Both history entry points go through history(),
 * which differs only in the page it asks for and whether it clears the list first. Only the
 * history request is held back while one to its URI is in flight. Replies pass through decryptData
 * and the base callback; error code 0 updates the fields and calls the listener, and other codes
 * go to NetworkErrorHandler.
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

import brarilia.protocol.EcapiScoreGetApi;
import brarilia.protocol.EcapiScoreHistoryListApi;
import brarilia.protocol.SCORE_HISTORY;

/**
 * The user's points and their history (status 1 income, 2 expenditure, else all), loaded
 * pagerNum entries per page. The fields change, and the listener is called, only on success.
 */
public class ScoreModel extends BaseModel {
    public int score;
    public ArrayList<SCORE_HISTORY> history = new ArrayList<SCORE_HISTORY>();
    /** more of the last history page: 1 when entries follow. */
    public int more;

    /**
     * Entries per history page; getMoreScoreHistory divides history.size() by it, so the page
     * number is only right when each full page held had this many entries.
     */
    private int pagerNum = 15;
    private EcapiScoreGetApi mEcapiScoreGetApi;
    private EcapiScoreHistoryListApi mEcapiScoreHistoryListApi;

    public ScoreModel(Context context) {
        super(context);
    }

    public void getScore(HttpApiResponse businessResponse) {
        // The callback captures the local api, so its reply is read from the request that sent it
        // even after a later call replaces mEcapiScoreGetApi.
        final EcapiScoreGetApi api = mEcapiScoreGetApi = new EcapiScoreGetApi();
        mEcapiScoreGetApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                JSONObject object = decryptData(jo);
                ScoreModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        // If fromJson throws, score keeps its old value and the listener is not
                        // called.
                        api.response.fromJson(object);
                        score = api.response.score;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiScoreGetApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(mEcapiScoreGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiScoreGetApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }

    /** Page 1; replaces history. */
    public void getScoreHistory(HttpApiResponse businessResponse, int status) {
        history(businessResponse, status, 1, true);
    }

    /** The page after the entries held; appends to history. */
    public void getMoreScoreHistory(HttpApiResponse businessResponse, int status) {
        // With 30 entries held, page is 30 / 15 + 1 = 3; with none held it is 1, as in
        // getScoreHistory but without clearing.
        history(businessResponse, status, history.size() / pagerNum + 1, false);
    }

    /**
     * The int status is copied into the request before the callback is built; inside the callback,
     * status names the AjaxStatus parameter, which hides this int.
     */
    private void history(HttpApiResponse businessResponse, int status, int page, final boolean replace) {
        final EcapiScoreHistoryListApi api = mEcapiScoreHistoryListApi = new EcapiScoreHistoryListApi();
        mEcapiScoreHistoryListApi.request.page = page;
        mEcapiScoreHistoryListApi.request.per_page = pagerNum;
        mEcapiScoreHistoryListApi.request.status = status;
        mEcapiScoreHistoryListApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                JSONObject object = decryptData(jo);
                ScoreModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(object);
                        // history is cleared only after fromJson succeeds, so a failed parse keeps
                        // the old entries.
                        if (replace) {
                            history.clear();
                        }
                        history.addAll(api.response.history);
                        more = api.response.paged.more;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiScoreHistoryListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // getScoreHistory and getMoreScoreHistory share this URI, so while either is in flight a
        // call to either sends nothing and its listener is never called.
        if (!isSendingMessage(EcapiScoreHistoryListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                params = Utils.transformJsonToMap(mEcapiScoreHistoryListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(EcapiScoreHistoryListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }
}
