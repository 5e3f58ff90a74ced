/*
 * Fetches paged lists of demand records from three server endpoints and keeps the results in two
 * public lists that callers read once they are notified. Each fetch method builds a fresh request
 * object and stores it in the matching field. It turns the request into a parameter map and hands
 * a callback to the base class's ajax, but only when no request for that URI is already marked as
 * sending. The callback decrypts the JSON and passes it to the base callback; on error code zero
 * it parses the reply, fills a list and notifies the HttpApiResponse. The first-page methods
 * replace a list's contents, while the "more" methods append and derive the next page number from
 * the current list size.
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

import brarilia.protocol.DEMAND_HOME;
import brarilia.protocol.DEMAND_MY;
import brarilia.protocol.EcapiDemandListApi;
import brarilia.protocol.EcapiSupplierDemandListApi;
import brarilia.protocol.EcapiUserDemandListApi;

public class DemandListModel extends BaseModel {

    /**
     * Each field holds the request most recently built for its endpoint; every fetch call replaces
     * it, and the error branches of the callbacks read apiURI from the field rather than from the
     * captured local.
     */
    private EcapiDemandListApi mEcapiDemandListApi;
    private EcapiSupplierDemandListApi mEcapiSupplierDemandListApi;
    private EcapiUserDemandListApi mEcapiUserDemandListApi;


    /**
     * Filled by getDemands, which clears it first, and by getMoreDemands, which appends; its size
     * decides which page getMoreDemands asks for next.
     */
    public ArrayList<DEMAND_HOME> demands = new ArrayList<DEMAND_HOME>();
    /**
     * Written by both the supplier and the user endpoints, so a first-page load from either one
     * discards what the other stored, and both "more" methods compute their page from whatever
     * this list currently holds.
     */
    public ArrayList<DEMAND_MY> userDemands = new ArrayList<DEMAND_MY>();

    /**
     * Sent as per_page and also used as the divisor when working out the next page number.
     */
    private int pagerNum=10;


    public DemandListModel(Context mContext) {
        super(mContext);
    }

    /**
     * Loads page 1 of the demand list filtered by status, keyword, user id and, when it is
     * non-null, category; keyword and userId are assigned even when null.
     */
    public void getDemands(HttpApiResponse businessResponse, int status, int sort_key, int sort_value, String category, String keyword, String userId) {
        // The final local lets the callback keep working on this call's request and response even
        // if a later call replaces the field.
        final EcapiDemandListApi api = mEcapiDemandListApi = new EcapiDemandListApi();
        mEcapiDemandListApi.request.status = status;
        mEcapiDemandListApi.httpApiResponse = businessResponse;
        mEcapiDemandListApi.request.page = 1;
        mEcapiDemandListApi.request.per_page = pagerNum;
        mEcapiDemandListApi.request.keyword = keyword;
        mEcapiDemandListApi.request.user_id = userId;
        if (category != null){
            mEcapiDemandListApi.request.category = category;
        }

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The object is decrypted before the base callback runs, so both the base class
                // and the parsing below see the decrypted JSON.
                jo = decryptData(jo);
                DemandListModel.this.callback(this, url, jo, status);

                int error_code = status.getErrorCode();
                try {

                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // Clearing before adding makes this a refresh: afterwards the list holds
                        // only page 1.
                        demands.clear();
                        demands.addAll(api.response.demands);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        // On a non-zero error code the listener is not called, so a caller waiting
                        // on OnHttpResponse gets nothing from this branch.
                        NetworkErrorHandler.handleAppError(mContext, mEcapiDemandListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A parse failure is reported as an app error and, unlike the error-code
                    // branch, still notifies the listener with the api object.
                    e.printStackTrace();
                    NetworkErrorHandler.handleAppError(mContext, mEcapiDemandListApi.apiURI, status.getErrorCode(), e.getMessage());
                    api.httpApiResponse.OnHttpResponse(api);
                }
            }
        };
        // While a request to this URI is marked as sending, nothing is sent and no callback runs
        // for this call, although the field above has already been replaced.
        if (!isSendingMessage(mEcapiDemandListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                // If serialization throws, params stays the empty map created above and the
                // request is still sent.
                params = Utils.transformJsonToMap(mEcapiDemandListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(mEcapiDemandListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);

        }
    }

    /**
     * Requests the page after the items already held in demands, using the same filters as
     * getDemands, and appends the results instead of replacing them.
     */
    public void getMoreDemands(HttpApiResponse businessResponse, int status, int sort_key, int sort_value, String category, String keyword, String userId){
        final EcapiDemandListApi api = mEcapiDemandListApi = new EcapiDemandListApi();
        mEcapiDemandListApi.request.status = status;
        // Integer division turns the list size into the next page: 0 items gives page 1, 20 items
        // gives 20/10+1 = 3, and 25 items also gives 3 because 25/10 truncates to 2.
        mEcapiDemandListApi.request.page = demands.size()/pagerNum+1;
        mEcapiDemandListApi.request.per_page = pagerNum;
        mEcapiDemandListApi.httpApiResponse = businessResponse;
        mEcapiDemandListApi.request.keyword = keyword;
        mEcapiDemandListApi.request.user_id = userId;
        if (category != null){
            mEcapiDemandListApi.request.category = category;
        }
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                DemandListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                if (error_code == 0){
                    api.response.fromJson(jo);
                    // No clear here, so each successful call grows the list by the page just
                    // received.
                    demands.addAll(api.response.demands);
                    api.httpApiResponse.OnHttpResponse(api);
                }else {
                    NetworkErrorHandler.handleAppError(mContext, mEcapiDemandListApi.apiURI, error_code, status.getErrorDesc());
                }
                }catch (JSONException e){
                    e.printStackTrace();
                    NetworkErrorHandler.handleAppError(mContext, mEcapiDemandListApi.apiURI, status.getErrorCode(), e.getMessage());
                    api.httpApiResponse.OnHttpResponse(api);
                }
            }
        };
        // Skipped entirely, with no callback, while a request to this URI is pending.
        if (!isSendingMessage(mEcapiDemandListApi.apiURI)){
            Map <String, Object> params = new HashMap<>();
            try {
                params = Utils.transformJsonToMap(mEcapiDemandListApi.request.toJson());
            }catch (JSONException e){
                e.printStackTrace();
            }
            cb.url(mEcapiDemandListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }

    /**
     * Loads page 1 from the supplier endpoint, filtered only by status, into userDemands.
     */
    public void getSupplierDemands(HttpApiResponse businessResponse, int status) {

        final EcapiSupplierDemandListApi api = mEcapiSupplierDemandListApi = new EcapiSupplierDemandListApi();
        mEcapiSupplierDemandListApi.request.status = status;
        mEcapiSupplierDemandListApi.httpApiResponse = businessResponse;
        mEcapiSupplierDemandListApi.request.page = 1;
        mEcapiSupplierDemandListApi.request.per_page = pagerNum;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                DemandListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {

                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // Replaces userDemands wholesale, which also drops anything getUserDemands
                        // loaded earlier.
                        userDemands.clear();
                        userDemands.addAll(api.response.demands);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, mEcapiSupplierDemandListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    NetworkErrorHandler.handleAppError(mContext, mEcapiSupplierDemandListApi.apiURI, status.getErrorCode(), e.getMessage());
                    api.httpApiResponse.OnHttpResponse(api);
                }
            }
        };
        if (!isSendingMessage(mEcapiSupplierDemandListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                params = Utils.transformJsonToMap(mEcapiSupplierDemandListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(mEcapiSupplierDemandListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);

        }
    }

    /**
     * Appends the next supplier page to userDemands, which getSupplierDemands normally filled
     * first.
     */
    public void getSupplierMoreDemands(HttpApiResponse businessResponse, int status){
        final EcapiSupplierDemandListApi api = mEcapiSupplierDemandListApi = new EcapiSupplierDemandListApi();
        mEcapiSupplierDemandListApi.request.status = status;
        // Same page arithmetic as getMoreDemands but based on userDemands: 10 items held requests
        // page 2.
        mEcapiSupplierDemandListApi.request.page = userDemands.size()/pagerNum+1;
        mEcapiSupplierDemandListApi.request.per_page = pagerNum;
        mEcapiSupplierDemandListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                DemandListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0){
                        api.response.fromJson(jo);
                        // Appends only after a zero error code; on failure the list is left as it
                        // was.
                        userDemands.addAll(api.response.demands);
                        api.httpApiResponse.OnHttpResponse(api);
                    }else {
                        NetworkErrorHandler.handleAppError(mContext, mEcapiSupplierDemandListApi.apiURI, error_code, status.getErrorDesc());
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    NetworkErrorHandler.handleAppError(mContext, mEcapiSupplierDemandListApi.apiURI, status.getErrorCode(), e.getMessage());
                    api.httpApiResponse.OnHttpResponse(api);
                }
            }
        };
        if (!isSendingMessage(mEcapiSupplierDemandListApi.apiURI)){
            Map <String, Object> params = new HashMap<>();
            try {
                params = Utils.transformJsonToMap(mEcapiSupplierDemandListApi.request.toJson());
            }catch (JSONException e){
                e.printStackTrace();
            }
            cb.url(mEcapiSupplierDemandListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }


    /**
     * Loads page 1 from the user endpoint into the same userDemands list that the supplier methods
     * use.
     */
    public void getUserDemands(HttpApiResponse businessResponse, int status) {

        final EcapiUserDemandListApi api = mEcapiUserDemandListApi = new EcapiUserDemandListApi();
        mEcapiUserDemandListApi.request.status = status;
        mEcapiUserDemandListApi.httpApiResponse = businessResponse;
        mEcapiUserDemandListApi.request.page = 1;
        mEcapiUserDemandListApi.request.per_page = pagerNum;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                DemandListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {

                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // Clearing first means the list ends up holding only this endpoint's first
                        // page.
                        userDemands.clear();
                        userDemands.addAll(api.response.demands);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, mEcapiUserDemandListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    NetworkErrorHandler.handleAppError(mContext, mEcapiUserDemandListApi.apiURI, status.getErrorCode(), e.getMessage());
                    api.httpApiResponse.OnHttpResponse(api);
                }
            }
        };
        if (!isSendingMessage(mEcapiUserDemandListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                params = Utils.transformJsonToMap(mEcapiUserDemandListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(mEcapiUserDemandListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);

        }
    }

    /**
     * Appends the next page from the user endpoint; the page number comes from userDemands,
     * whichever endpoint last filled it.
     */
    public void getUserMoreDemands(HttpApiResponse businessResponse, int status){
        final EcapiUserDemandListApi api = mEcapiUserDemandListApi = new EcapiUserDemandListApi();
        mEcapiUserDemandListApi.request.status = status;
        // With 7 items held after getUserDemands, 7/10+1 = 1, so page 1 is requested again.
        mEcapiUserDemandListApi.request.page = userDemands.size()/pagerNum+1;
        mEcapiUserDemandListApi.request.per_page = pagerNum;
        mEcapiUserDemandListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                DemandListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0){
                        api.response.fromJson(jo);
                        // Each successful call adds up to per_page items to the end of
                        // userDemands.
                        userDemands.addAll(api.response.demands);
                        api.httpApiResponse.OnHttpResponse(api);
                    }else {
                        NetworkErrorHandler.handleAppError(mContext, mEcapiUserDemandListApi.apiURI, error_code, status.getErrorDesc());
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    NetworkErrorHandler.handleAppError(mContext, mEcapiUserDemandListApi.apiURI, status.getErrorCode(), e.getMessage());
                    api.httpApiResponse.OnHttpResponse(api);
                }
            }
        };
        if (!isSendingMessage(mEcapiUserDemandListApi.apiURI)){
            Map <String, Object> params = new HashMap<>();
            try {
                params = Utils.transformJsonToMap(mEcapiUserDemandListApi.request.toJson());
            }catch (JSONException e){
                e.printStackTrace();
            }
            cb.url(mEcapiUserDemandListApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }
}
