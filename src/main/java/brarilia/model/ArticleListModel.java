/*
 * Fetches help articles page by page through EcapiArticleListApi and keeps the growing list and
 * its paging info in public fields. Each call builds a fresh api object, turns its request into a
 * parameter map and sends it with the inherited ajax. The callback decrypts the body and passes it
 * to the inherited callback. On error code 0 it then parses the body, updates the fields and
 * notifies the caller's HttpApiResponse. getArticles sets the starting list that getMoreArticles
 * counts from.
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

import brarilia.protocol.EcapiArticleListApi;
import brarilia.protocol.ARTICLE;
import brarilia.protocol.PAGED;

/**
 * The help articles, or the sub-list of one article (null id: the top level), 10 a page.
 */
public class ArticleListModel extends BaseModel {
    /**
     * Serves both as per_page and as the divisor that turns the held item count into the next page
     * number, so the two stay in step.
     */
    private static final int PER_PAGE = 10;

    /**
     * Replaced on every call. Each callback uses its own final api copy, so a second request
     * cannot redirect the first one's response.
     */
    private EcapiArticleListApi mEcapiArticleListApi;
    public ArrayList<ARTICLE> articles = new ArrayList<ARTICLE>();
    /**
     * Null until the first successful response arrives.
     */
    public PAGED paged;

    public ArticleListModel(Context context) {
        super(context);
    }

    /**
     * Loads page 1 and replaces articles.
     */
    public void getArticles(HttpApiResponse businessResponse, String articleId) {
        final EcapiArticleListApi api = mEcapiArticleListApi = new EcapiArticleListApi();
        mEcapiArticleListApi.request.page = 1;
        mEcapiArticleListApi.request.per_page = PER_PAGE;
        mEcapiArticleListApi.request.id = articleId;
        mEcapiArticleListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                // The body is decrypted before the inherited callback or the parser sees it.
                ArticleListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // clear() followed by addAll() keeps the same list object, so anything
                        // that holds a reference to articles sees the new page.
                        articles.clear();
                        articles.addAll(api.response.articles);
                        paged = api.response.paged;
                        // The listener is called only after articles and paged are updated, so it
                        // can read them directly.
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiArticleListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed. fromJson throws before the list is touched,
                    // so articles and paged keep their old values and the listener is not called.
                    e.printStackTrace();
                }
            }
        };
        // Nothing is sent while a request to the same URI is in flight.
        if (!isSendingMessage(EcapiArticleListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                // If toJson fails, the empty map stays and the request is still sent, without
                // parameters.
                params = Utils.transformJsonToMap(mEcapiArticleListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(EcapiArticleListApi.apiURI).type(JSONObject.class).params(params);
            // When the guard above skips the send, the method returns and businessResponse never
            // hears back.
            ajax(cb);
        }
    }

    /**
     * Appends the next page; the page number follows from the items held.
     */
    public void getMoreArticles(HttpApiResponse businessResponse, String articleId) {
        final EcapiArticleListApi api = mEcapiArticleListApi = new EcapiArticleListApi();
        // The page number comes from integer division of the held count. With 20 articles it is 20
        // / 10 + 1 = 3, and 25 articles also give page 3 because the remainder is dropped.
        mEcapiArticleListApi.request.page = articles.size() / PER_PAGE + 1;
        mEcapiArticleListApi.request.per_page = PER_PAGE;
        mEcapiArticleListApi.request.id = articleId;
        mEcapiArticleListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ArticleListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // The list is not cleared here: the new page is appended after the items
                        // already held.
                        articles.addAll(api.response.articles);
                        paged = api.response.paged;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiArticleListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Nothing is sent while a request to the same URI is in flight.
        if (!isSendingMessage(EcapiArticleListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                params = Utils.transformJsonToMap(mEcapiArticleListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(EcapiArticleListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }
}
