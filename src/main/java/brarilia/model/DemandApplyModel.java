/*
 * Sends the network requests behind a demand application: submitting and modifying an application
 * (with optional photo uploads), cancelling it, selecting a supplier, deleting one uploaded photo,
 * and fetching the user's or the supplier's view of the application. Every request method follows
 * one path: fill a fresh api object's request fields, turn that request's JSON into a parameter
 * map, attach the caller's HttpApiResponse, then send through ajax or, when a Dialog is given,
 * through ajaxProgress. Each response is passed through decryptData and the base callback, then
 * parsed into the api object's response. Two public fields keep the latest fetched application
 * data and are written only inside callbacks.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import appcore.utility.NetworkErrorHandler;

import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.DEMAND_SUPPLIER_APPLY_INFO;
import brarilia.protocol.DEMAND_USER_APPLY_INFO;
import brarilia.protocol.EcapiApplyCancelApi;
import brarilia.protocol.EcapiApplyModifyApi;
import brarilia.protocol.EcapiApplyPhotoDeleteApi;
import brarilia.protocol.EcapiApplySelectApi;
import brarilia.protocol.EcapiDemandApplyApi;
import brarilia.protocol.EcapiDemandSupplierApplyInfoApi;
import brarilia.protocol.EcapiDemandUserApplyInfoApi;

/**
 * Each request method replaces its api object field, and its callback fills and reports the api
 * object of its own call, even when a later call of the same method has replaced the field.
 */
public class DemandApplyModel extends BaseModel {

    /**
     * Each field holds the api object of the latest call to its request method. Callbacks parse
     * into their own captured local copy, but the error branches read apiURI through these fields.
     */
    private EcapiDemandApplyApi mEcapiDemandApplyApi;
    private EcapiDemandUserApplyInfoApi mEcapiDemandUserApplyInfoApi;
    private EcapiDemandSupplierApplyInfoApi mEcapiDemandSupplierApplyInfoApi;
    private EcapiApplySelectApi mEcapiApplySelectApi;
    private EcapiApplyCancelApi mEcapiApplyCancelApi;
    private EcapiApplyModifyApi mEcapiApplyModifyApi;
    private EcapiApplyPhotoDeleteApi mEcapiApplyPhotoDeleteApi;

    /**
     * Written only by the deleteApplyPhoto and userApplyInfo callbacks: set to response.apply when
     * the error code is 0, or to null otherwise. Until a response arrives, it still holds whatever
     * an earlier call left.
     */
    public DEMAND_USER_APPLY_INFO demandUserApply;
    /**
     * Written only by the supplierApplyInfo callback: set to response.demand when the error code
     * is 0, or to null otherwise.
     */
    public DEMAND_SUPPLIER_APPLY_INFO demandSupplierApply;

    public DemandApplyModel(Context context) {
        super(context);
    }

    /**
     * Asks the server to remove one photo from the application on demandId. The callback reports
     * to businessResponse on both success and error, and like userApplyInfo it refreshes
     * demandUserApply from the response.
     */
    public void deleteApplyPhoto(HttpApiResponse businessResponse, String demandId,
                                 String photoPath, Dialog progressDialog){

        // The chained assignment captures this call's api object in a final local, so the callback
        // parses into the right object even if another deleteApplyPhoto call replaces the field
        // first.
        final EcapiApplyPhotoDeleteApi api = mEcapiApplyPhotoDeleteApi = new EcapiApplyPhotoDeleteApi();
        mEcapiApplyPhotoDeleteApi.request.demand_id = demandId;
        mEcapiApplyPhotoDeleteApi.request.photo = photoPath;
        mEcapiApplyPhotoDeleteApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus aj) {
                JSONObject data = decryptData(jo);
                // The base callback runs before the error code is checked, so it sees every
                // response, including failures.
                DemandApplyModel.this.callback(this, url, data, aj);
                try {
                    int code = aj.getErrorCode();
                    // Error code 0 is the only success case; any other code takes the error path
                    // below.
                    if(code == 0) {
                        api.response.fromJson(data);
                        demandUserApply = api.response.apply;
                        api.httpApiResponse
                                .OnHttpResponse(api);
                    } else {
                        // The stored application is cleared before businessResponse is notified,
                        // so a listener reading demandUserApply on failure gets null, not stale
                        // data.
                        demandUserApply = null;
                        api.httpApiResponse
                                .OnHttpResponse(api);
                        NetworkErrorHandler.handleAppError(mContext,
                                mEcapiApplyPhotoDeleteApi.apiURI, aj.getErrorCode(),
                                aj.getErrorDesc());
                    }

                } catch (JSONException e) {
                    // A parse failure during fromJson or OnHttpResponse is only printed, so
                    // businessResponse may never be notified in that case.
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try{
            // If toJson throws, params stays the empty map from the line above, and the request is
            // still sent without fields.
            params = Utils.transformJsonToMap(mEcapiApplyPhotoDeleteApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(mEcapiApplyPhotoDeleteApi.apiURI).type(JSONObject.class).params(params);
        // A null dialog sends the request without progress UI; otherwise ajaxProgress receives the
        // dialog along with the callback.
        if(null == progressDialog){
            this.ajax(cb);
        }else{
            this.ajaxProgress(cb, progressDialog);
        }
    }


    /**
     * Submits a quote for demandId. The price, amount and fee values go as strings exactly as
     * given, and each path in photo_paths is added as a file parameter.
     */
    public void apply(HttpApiResponse businessResponse, String demandId, String quotePrice,
                      String amount, String shippingFee, String totalPrice, String desc,
                      ArrayList<String> photo_paths, Dialog progressDialog){
        final EcapiDemandApplyApi api = mEcapiDemandApplyApi = new EcapiDemandApplyApi();
        mEcapiDemandApplyApi.request.demand_id = demandId;
        mEcapiDemandApplyApi.request.quote_price = quotePrice;
        mEcapiDemandApplyApi.request.shipping_fee = shippingFee;
        mEcapiDemandApplyApi.request.total_price = totalPrice;
        mEcapiDemandApplyApi.request.desc = desc;
        mEcapiDemandApplyApi.request.amount = amount;
        mEcapiDemandApplyApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus aj) {
                // A null body is handled before decryptData. The base callback still runs and the
                // error handler is invoked, but businessResponse is not notified on this path.
                if(null == jo){
                    DemandApplyModel.this.callback(this, url, jo, aj);
                    NetworkErrorHandler.handleAppError(mContext, mEcapiDemandApplyApi.apiURI,
                            aj.getErrorCode(), aj.getErrorDesc());
                }else{
                    try {
                        // A non-null body is parsed and reported without checking aj's error code,
                        // so businessResponse receives the api object whatever the code is.
                        JSONObject data = decryptData(jo);
                        DemandApplyModel.this.callback(this, url, data, aj);
                        api.response.fromJson(data);
                        api.httpApiResponse.OnHttpResponse(api);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try{
            params = Utils.transformJsonToMap(mEcapiDemandApplyApi.request.toJson());
            // Photos get keys numbered from zero in list order. For example, ["a.jpg", "b.jpg"]
            // adds photo0 mapped to File("a.jpg") and photo1 mapped to File("b.jpg"). A null or
            // empty list adds none.
            if(photo_paths != null && photo_paths.size() > 0){
                for(int i = 0 ; i < photo_paths.size() ; i++){
                    // Only a File object is created here; nothing checks that the path exists
                    // before it is put into the parameters.
                    File file = new File(photo_paths.get(i));
                    params.put("photo" + i, file);
                }
            }
        } catch (JSONException e) {
            // The photo loop sits inside the same try as toJson, so if toJson throws, no photos
            // are attached either.
            e.printStackTrace();
        }
        cb.url(mEcapiDemandApplyApi.apiURI).type(JSONObject.class).params(params);
        if(null == progressDialog){
            this.ajax(cb);
        }else{
            this.ajaxProgress(cb, progressDialog);
        }

    }

    /**
     * Cancels the current user's application on demandId. Only demand_id is sent.
     */
    public void canelApply(HttpApiResponse businessResponse, String demandId, Dialog progressDialog){
        final EcapiApplyCancelApi api = mEcapiApplyCancelApi = new EcapiApplyCancelApi();
        mEcapiApplyCancelApi.request.demand_id = demandId;
        mEcapiApplyCancelApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus aj) {
                JSONObject data = decryptData(jo);
                DemandApplyModel.this.callback(this, url, data, aj);
                try {
                    int code = aj.getErrorCode();
                    // On success businessResponse is notified. On a nonzero code only the error
                    // handler runs and businessResponse is not called, so callers must not wait on
                    // it for failures.
                    if(code == 0) {
                        api.response.fromJson(data);
                        api.httpApiResponse
                                .OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext,
                                mEcapiApplyCancelApi.apiURI, aj.getErrorCode(),
                                aj.getErrorDesc());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try{
            params = Utils.transformJsonToMap(mEcapiApplyCancelApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(mEcapiApplyCancelApi.apiURI).type(JSONObject.class).params(params);
        if(null == progressDialog){
            this.ajax(cb);
        }else{
            this.ajaxProgress(cb, progressDialog);
        }
    }

    /**
     * Chooses supplierId for demandId, sending both ids. Its callback follows the same rule as
     * canelApply: businessResponse is notified only when the error code is 0.
     */
    public void selectApply(HttpApiResponse businessResponse, String demandId, String supplierId, Dialog progressDialog){
        final EcapiApplySelectApi api = mEcapiApplySelectApi = new EcapiApplySelectApi();
        mEcapiApplySelectApi.request.demand_id = demandId;
        mEcapiApplySelectApi.request.supplier_id = supplierId;
        mEcapiApplySelectApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus aj) {
                JSONObject data = decryptData(jo);
                DemandApplyModel.this.callback(this, url, data, aj);
                try {
                    int code = aj.getErrorCode();
                    if(code == 0) {
                        api.response.fromJson(data);
                        api.httpApiResponse
                                .OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext,
                                mEcapiApplySelectApi.apiURI, aj.getErrorCode(),
                                aj.getErrorDesc());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try{
            params = Utils.transformJsonToMap(mEcapiApplySelectApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(mEcapiApplySelectApi.apiURI).type(JSONObject.class).params(params);
        if(null == progressDialog){
            this.ajax(cb);
        }else{
            this.ajaxProgress(cb, progressDialog);
        }
    }

    /**
     * Resends an existing application with the same fields and photo numbering as apply, through
     * the modify endpoint. Null-body and error handling are the same as in apply, so a non-null
     * body is reported whatever the error code.
     */
    public void modifyApply(HttpApiResponse businessResponse, String demandId, String quotePrice,
                            String amount, String shippingFee, String totalPrice, String desc,
                            ArrayList<String> photo_paths, Dialog progressDialog){
        final EcapiApplyModifyApi api = mEcapiApplyModifyApi = new EcapiApplyModifyApi();
        mEcapiApplyModifyApi.request.demand_id = demandId;
        mEcapiApplyModifyApi.request.quote_price = quotePrice;
        mEcapiApplyModifyApi.request.desc = desc;
        mEcapiApplyModifyApi.request.shipping_fee = shippingFee;
        mEcapiApplyModifyApi.request.total_price = totalPrice;
        mEcapiApplyModifyApi.request.amount = amount;

        mEcapiApplyModifyApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus aj) {
                if(null == jo){
                    DemandApplyModel.this.callback(this, url, jo, aj);
                    NetworkErrorHandler.handleAppError(mContext, mEcapiApplyModifyApi.apiURI,
                            aj.getErrorCode(), aj.getErrorDesc());
                }else {
                    try {
                        JSONObject data = decryptData(jo);
                        DemandApplyModel.this.callback(this, url, data, aj);
                        api.response.fromJson(data);
                        api.httpApiResponse.OnHttpResponse(api);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try{
            params = Utils.transformJsonToMap(mEcapiApplyModifyApi.request.toJson());
            if(photo_paths != null && photo_paths.size() > 0){
                for(int i = 0 ; i < photo_paths.size() ; i++){
                    File file = new File(photo_paths.get(i));
                    // The keys restart at photo0 on each call, so the parameters describe only the
                    // photos passed to this call.
                    params.put("photo" + i, file);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(mEcapiApplyModifyApi.apiURI).type(JSONObject.class).params(params);
        if(null == progressDialog){
            this.ajax(cb);
        }else{
            this.ajaxProgress(cb, progressDialog);
        }

    }

    //用户获取对该需求的申请信息
    public void userApplyInfo (HttpApiResponse businessResponse, String demandId, Dialog progressDialog) {
        // The request carries only demand_id. The result lands in both the api response and
        // demandUserApply.
        final EcapiDemandUserApplyInfoApi api = mEcapiDemandUserApplyInfoApi = new EcapiDemandUserApplyInfoApi();
        mEcapiDemandUserApplyInfoApi.request.demand_id = demandId;
        mEcapiDemandUserApplyInfoApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus aj) {
                JSONObject data = decryptData(jo);
                DemandApplyModel.this.callback(this, url, data, aj);
                try {
                    int code = aj.getErrorCode();
                    if(code == 0) {
                        api.response.fromJson(data);
                        demandUserApply = api.response.apply;
                        api.httpApiResponse
                                .OnHttpResponse(api);
                    } else {
                        // As in deleteApplyPhoto, businessResponse is notified on failure too,
                        // after the field is reset, and the error handler runs afterwards.
                        demandUserApply = null;
                        api.httpApiResponse
                                .OnHttpResponse(api);
                        NetworkErrorHandler.handleAppError(mContext,
                                mEcapiDemandUserApplyInfoApi.apiURI, aj.getErrorCode(),
                                aj.getErrorDesc());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try{
            params = Utils.transformJsonToMap(mEcapiDemandUserApplyInfoApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(mEcapiDemandUserApplyInfoApi.apiURI).type(JSONObject.class).params(params);
        if(null == progressDialog){
            this.ajax(cb);
        }else{
            this.ajaxProgress(cb, progressDialog);
        }

    }

    /**
     * Fetches the supplier-side view of demandId. Note that it reads response.demand, not an apply
     * field, into demandSupplierApply.
     */
    public void supplierApplyInfo (HttpApiResponse businessResponse, String demandId, Dialog progressDialog){
        final EcapiDemandSupplierApplyInfoApi api = mEcapiDemandSupplierApplyInfoApi = new EcapiDemandSupplierApplyInfoApi();
        mEcapiDemandSupplierApplyInfoApi.request.demand_id = demandId;
        mEcapiDemandSupplierApplyInfoApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus aj) {
                JSONObject data = decryptData(jo);
                DemandApplyModel.this.callback(this, url, data, aj);
                try {
                    int code = aj.getErrorCode();
                    if(code == 0) {
                        api.response.fromJson(data);
                        // The field is assigned after fromJson and before OnHttpResponse, so the
                        // listener can read the fresh value straight from the model.
                        demandSupplierApply = api.response.demand;
                        api.httpApiResponse
                                .OnHttpResponse(api);
                    } else {
                        // A nonzero code clears demandSupplierApply and still notifies
                        // businessResponse, so listeners should check the field for null.
                        demandSupplierApply = null;
                        api.httpApiResponse
                                .OnHttpResponse(api);
                        NetworkErrorHandler.handleAppError(mContext,
                                mEcapiDemandSupplierApplyInfoApi.apiURI, aj.getErrorCode(),
                                aj.getErrorDesc());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try{
            params = Utils.transformJsonToMap(mEcapiDemandSupplierApplyInfoApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(mEcapiDemandSupplierApplyInfoApi.apiURI).type(JSONObject.class).params(params);
        // Sending works the same way as in every other request method here: with no dialog through
        // ajax, otherwise through ajaxProgress with the given dialog.
        if(null == progressDialog){
            this.ajax(cb);
        }else{
            this.ajaxProgress(cb, progressDialog);
        }
    }
}
