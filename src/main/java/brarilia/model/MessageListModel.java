/*
 * Fetches the message list through EcapiMessageListApi and keeps the results in messages and
 * paged, where the caller reads them. Each call builds a fresh api object, turns its request into
 * form parameters and sends them. The callback decrypts the reply and hands it to BaseModel's
 * callback. On error code 0 it then parses the reply, updates the shared list and notifies the
 * HttpApiResponse. getMoreMessages depends on getMessages having filled messages first, because
 * the next page number is worked out from how many messages are held.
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

import brarilia.protocol.EcapiMessageListApi;
import brarilia.protocol.MESSAGE;
import brarilia.protocol.PAGED;

/**
 * The message centre's messages, newest first, 10 a page.
 */
public class MessageListModel extends BaseModel {
    /**
     * This is also the divisor that turns the held count into the next page number, so changing it
     * shifts which page getMoreMessages asks for.
     */
    private static final int PER_PAGE = 10;

    /**
     * Replaced on every call. Each callback uses its own captured api, so an earlier reply still
     * parses into the object its own request was built from.
     */
    private EcapiMessageListApi mEcapiMessageListApi;
    public ArrayList<MESSAGE> messages = new ArrayList<MESSAGE>();
    /**
     * Paging data from the most recent successful reply; null until one arrives.
     */
    public PAGED paged;

    public MessageListModel(Context context) {
        super(context);
    }

    /**
     * Loads page 1 and replaces messages.
     */
    public void getMessages(HttpApiResponse businessResponse) {
        // The field is replaced even when the in-flight check below stops the send, and in that
        // case businessResponse is never called.
        final EcapiMessageListApi api = mEcapiMessageListApi = new EcapiMessageListApi();
        mEcapiMessageListApi.request.page = 1;
        mEcapiMessageListApi.request.per_page = PER_PAGE;
        mEcapiMessageListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // Decryption comes first so that both the base callback and the parser see the
                // plain reply.
                jo = decryptData(jo);
                MessageListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        // If parsing throws, the catch skips the clear, so messages keep their old
                        // contents and the caller is not notified.
                        api.response.fromJson(jo);
                        messages.clear();
                        messages.addAll(api.response.messages);
                        paged = api.response.paged;
                        // The listener runs only after messages and paged are updated, so it reads
                        // fresh data.
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        // On a non-zero code the model's state stays as it was, and the error goes
                        // to the shared handler tagged with this API's URI.
                        NetworkErrorHandler.handleAppError(mContext, EcapiMessageListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Nothing is sent while a request to the same URI is in flight.
        if (!isSendingMessage(EcapiMessageListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                // If the request cannot be serialised, params stays the empty map and the request
                // is still sent, with no parameters.
                params = Utils.transformJsonToMap(mEcapiMessageListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(EcapiMessageListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }

    /**
     * Appends the next page; the page number follows from the items held.
     */
    public void getMoreMessages(HttpApiResponse businessResponse) {
        final EcapiMessageListApi api = mEcapiMessageListApi = new EcapiMessageListApi();
        // Next page from the count held: with 20 messages, 20 / 10 + 1 = 3; with 25, integer
        // division gives 2 + 1 = 3; with none, page 1.
        mEcapiMessageListApi.request.page = messages.size() / PER_PAGE + 1;
        mEcapiMessageListApi.request.per_page = PER_PAGE;
        mEcapiMessageListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                MessageListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // There is no clear here, so the page is appended to whatever getMessages
                        // or earlier calls loaded.
                        messages.addAll(api.response.messages);
                        paged = api.response.paged;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiMessageListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Nothing is sent while a request to the same URI is in flight.
        if (!isSendingMessage(EcapiMessageListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                params = Utils.transformJsonToMap(mEcapiMessageListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(EcapiMessageListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }
}
