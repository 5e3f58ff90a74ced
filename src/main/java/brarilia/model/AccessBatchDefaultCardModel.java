/*
 * Loads the home screen's default data in one batched network call and keeps the results in public
 * lists that callers read once they are notified. Callers build BATCH_REQUEST entries, using
 * getHeaderParam to attach each JSON body and the session token header. They pass the entries to
 * getAccessBatch for a full reload, or to getAccessBatchNext for the next page of sale products.
 * Each call puts a fresh EcapiaccessbatchApi in the shared field and sends its request as a
 * parameter map. The callback splits the reply by sub-API name, fills the lists, then calls the
 * caller's HttpApiResponse.
 */
package brarilia.model;

import android.content.Context;

import appcore.utility.NetworkErrorHandler;
import appcore.utility.model.AppDataCenter;

import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.protocol.BANNER;
import brarilia.protocol.BATCH_REQUEST;
import brarilia.protocol.BATCH_RESPONSE;
import brarilia.protocol.DEMAND_HOME;
import brarilia.protocol.EcapiProductListResponse;
import brarilia.protocol.EcapiRecommendDemandListResponse;
import brarilia.protocol.EcapiRecommendProductListResponse;
import brarilia.protocol.EcapiRecommendSupplierListResponse;
import brarilia.protocol.EcapiaccessbatchApi;
import brarilia.protocol.EcapibannerlistResponse;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.SUPPLIER;

/**
 * Supports fetching default information by utilizing the Batch API.
 * Receives banners, recommended products, products for sale,
 * recommended suppliers and recommended demands.
 */
public class AccessBatchDefaultCardModel extends BaseModel{
    public AccessBatchDefaultCardModel(Context _context) {
        super(_context);
    }

    // banners
    public ArrayList<BANNER> banners = new ArrayList<>();
    // recommended products
    public ArrayList<PRODUCT> recommendProducts = new ArrayList<>();
    // sale products
    public ArrayList<PRODUCT> saleProducts = new ArrayList<>();
    // suppliers
    public ArrayList<SUPPLIER> recommendSuppliers = new ArrayList<>();
    // demands
    public ArrayList<DEMAND_HOME> recommendDemands = new ArrayList<>();

    // paging flag of the sale product list
    public int more;

    /**
     * Holds the API object of the latest call, and each getAccessBatch or getAccessBatchNext call
     * replaces it. Each callback parses into the object it captured as the local api, not into
     * this field.
     */
    private EcapiaccessbatchApi mEcapiaccessbatchApi;
    /**
     * Full reload: on success each list named in the reply is cleared and refilled. Lists whose
     * sub-API is absent from the reply keep their old contents.
     */
    public void getAccessBatch(HttpApiResponse businessResponse, final ArrayList<BATCH_REQUEST> batch_request){
        final EcapiaccessbatchApi api = mEcapiaccessbatchApi = new EcapiaccessbatchApi();
        mEcapiaccessbatchApi.request.batch = batch_request;
        mEcapiaccessbatchApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject data, AjaxStatus status) {
                // The reply goes through decryptData before the base-class callback and the
                // parsing below, so both work on its result.
                data = decryptData(data);
                AccessBatchDefaultCardModel.this.callback(this,url,data,status);
                try {
                    int errorCode = status.getErrorCode();
                    // Error code 0 is the only success path. Any other code goes to
                    // NetworkErrorHandler, and the caller's HttpApiResponse is not called.
                    if (errorCode == 0) {
                        api.response.fromJson(data);
                        // The whole batch reply is stored as a string in AppDataCenter before any
                        // per-API parsing.
                        AppDataCenter.getInstance().setDefaultData(data.toString());
                        // Each batch entry carries a sub-API path in name and that API's JSON body
                        // as a string in data, which is parsed again with the matching response
                        // class. Names not listed in the switch are ignored. A JSONException stops
                        // the loop and skips OnHttpResponse.
                        for(BATCH_RESPONSE b : api.response.batch){
                            switch(b.name){
                                case "/v2/ecapi.banner.list":
                                    EcapibannerlistResponse ecapibannerlistResponse = new EcapibannerlistResponse();
                                    ecapibannerlistResponse.fromJson(new JSONObject(b.data));
                                    banners.clear();
                                    banners.addAll(ecapibannerlistResponse.banners);
                                    break;
                                case "/v2/ecapi.product.list":
                                    EcapiProductListResponse ecapiProductListResponse = new EcapiProductListResponse();
                                    ecapiProductListResponse.fromJson(new JSONObject(b.data));
                                    saleProducts.clear();
                                    saleProducts.addAll(ecapiProductListResponse.products);
                                    // more is overwritten from the paged part of the product list,
                                    // so it reflects the latest page received.
                                    more = ecapiProductListResponse.paged.more;
                                    break;
                                case "/v2/ecapi.home.supplier.list":
                                    EcapiRecommendSupplierListResponse ecapiRecommendSupplierListResponse = new EcapiRecommendSupplierListResponse();
                                    ecapiRecommendSupplierListResponse.fromJson(new JSONObject(b.data));
                                    recommendSuppliers.clear();
                                    recommendSuppliers.addAll(ecapiRecommendSupplierListResponse.suppliers);
                                    break;
                                case "/v2/ecapi.recommend.product.list":
                                    EcapiRecommendProductListResponse ecapiRecommendProductListResponse = new EcapiRecommendProductListResponse();
                                    ecapiRecommendProductListResponse.fromJson(new JSONObject(b.data));
                                    recommendProducts.clear();
                                    recommendProducts.addAll(ecapiRecommendProductListResponse.products);
                                    break;
                                case "/v2/ecapi.home.demand.list":
                                    EcapiRecommendDemandListResponse ecapiRecommendDemandListResponse = new EcapiRecommendDemandListResponse();
                                    ecapiRecommendDemandListResponse.fromJson(new JSONObject(b.data));
                                    recommendDemands.clear();
                                    recommendDemands.addAll(ecapiRecommendDemandListResponse.demands);
                                    break;
                            }
                        }
                        // The caller is told only after all lists are filled, so it can read them
                        // from this model inside OnHttpResponse.
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, mEcapiaccessbatchApi.apiURI, errorCode,
                                status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        // The request is sent only when isSendingMessage returns false for this URI. Otherwise the
        // method returns without sending, and the callback built above never runs.
        if(!isSendingMessage(mEcapiaccessbatchApi.apiURI)) {
            Map<String, Object> paramsMap = new HashMap<>();
            try {
                // If the request cannot be turned into JSON, the map stays empty and the request
                // is still sent with no parameters.
                paramsMap = Utils.transformJsonToMap(mEcapiaccessbatchApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(mEcapiaccessbatchApi.apiURI).type(JSONObject.class).params(paramsMap);
            ajax(cb);
        }
    }
    
    /**
     * Paging variant: only product-list entries in the reply are handled, and their products are
     * appended to saleProducts rather than replacing them. The other lists and the stored default
     * data are left unchanged.
     */
    public void getAccessBatchNext(HttpApiResponse businessResponse, final ArrayList<BATCH_REQUEST> batch_request){
        final EcapiaccessbatchApi api = mEcapiaccessbatchApi = new EcapiaccessbatchApi();
        mEcapiaccessbatchApi.request.batch = batch_request;
        mEcapiaccessbatchApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject data, AjaxStatus status) {
                data = decryptData(data);
                AccessBatchDefaultCardModel.this.callback(this,url,data,status);
                try {
                    int errorCode = status.getErrorCode();
                    if (errorCode == 0) {
                        api.response.fromJson(data);
                        for(BATCH_RESPONSE b : api.response.batch){
                            switch(b.name){
                                case "/v2/ecapi.product.list":
                                    EcapiProductListResponse ecapiProductListResponse = new EcapiProductListResponse();
                                    ecapiProductListResponse.fromJson(new JSONObject(b.data));
                                    // Appending keeps earlier pages: 10 products already held plus
                                    // a 10-product page gives 20.
                                    saleProducts.addAll(ecapiProductListResponse.products);
                                    more = ecapiProductListResponse.paged.more;
                                    break;
                            }
                        }
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, mEcapiaccessbatchApi.apiURI, errorCode,
                                status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        if(!isSendingMessage(mEcapiaccessbatchApi.apiURI)) {
            Map<String, Object> paramsMap = new HashMap<>();
            try {
                paramsMap = Utils.transformJsonToMap(mEcapiaccessbatchApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(mEcapiaccessbatchApi.apiURI).type(JSONObject.class).params(paramsMap);
            ajax(cb);
        }
    }
    
    /**
     * Fills one batch entry: data gets the string form of the given JSON body, and header gets a
     * JSON object string holding the session token under X-ECAPI-Authorization.
     */
    public void getHeaderParam(JSONObject o,BATCH_REQUEST request) throws JSONException {
        request.data = o.toString();
        request.header = getHeader();
    }

    /**
     * Builds the header JSON on each call, so every batch entry gets the token current at that
     * moment.
     */
    private String getHeader(){
        JSONObject o = new JSONObject();
        try {
            o.put("X-ECAPI-Authorization",SESSION.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }
}
