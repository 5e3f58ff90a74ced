/*
 * Sends demand records to remote endpoints and reads back their replies: publishing a demand,
 * modifying it, fetching its details or view, setting its status, confirming it, deleting a photo,
 * and delivering. Each method builds a new api object, fills its request, turns the request JSON
 * into a parameter map, and sends it with the inherited ajax or ajaxProgress. Replies come back on
 * an anonymous callback. It decrypts the JSON, passes it to the base class callback, parses it
 * into the api's response and notifies the caller's HttpApiResponse. The callbacks for detail,
 * view and deleteDemandPhoto also store the returned demand in the public fields demandDetail and
 * demandView, which callers can read once they are notified.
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

import brarilia.protocol.DEMAND_DETAIL;
import brarilia.protocol.DEMAND_VIEW;
import brarilia.protocol.EcapiDemandConfirmApi;
import brarilia.protocol.EcapiDemandDeliveryApi;
import brarilia.protocol.EcapiDemandGetApi;
import brarilia.protocol.EcapiDemandModifyApi;
import brarilia.protocol.EcapiDemandPhotoDeleteApi;
import brarilia.protocol.EcapiDemandPublishApi;
import brarilia.protocol.EcapiDemandSetStatusApi;
import brarilia.protocol.EcapiDemandViewApi;

/**
 * mContext, decryptData, callback, ajax and ajaxProgress all come from BaseModel; this class only
 * builds requests and routes their replies.
 */
public class DemandInfoModel extends BaseModel {
    /**
     * Set only by detail's callback. On error code 0 it holds the parsed demand; on any other code
     * it is null. It reflects the last reply to arrive, which need not be the last request sent.
     */
    public DEMAND_DETAIL demandDetail;
    /**
     * Written by both the view and the deleteDemandPhoto callbacks, so whichever reply arrives
     * last wins. Either one sets it to null on a non-zero error code.
     */
    public DEMAND_VIEW demandView;
    /**
     * Each of these eight fields is replaced with a fresh api object on every call of its method.
     * Callbacks work on their captured local copy, so a field only points at the newest request of
     * its kind.
     */
    private EcapiDemandPublishApi mEcapiDemandPublishApi;
    private EcapiDemandModifyApi mEcapiDemandModifyApi;
    private EcapiDemandGetApi mEcapiDemandGetApi;
    private EcapiDemandViewApi mEcapiDemandViewApi;
    private EcapiDemandSetStatusApi mEcapiDemandSetStatusApi;
    private EcapiDemandConfirmApi mEcapiDemandConfirmApi;
    private EcapiDemandPhotoDeleteApi mEcapiDemandPhotoDeleteApi;
    private EcapiDemandDeliveryApi mEcapiDemandDeliveryApi;

    public DemandInfoModel(Context c) {
        super(c);
    }

    /**
     * The product arguments map onto demand_title, goods_price, goods_num, goods_info and
     * goods_num_unit, and category maps onto goods_type_id. shippingType is sent as given, and any
     * photos go along as file parameters.
     */
    public void publish(HttpApiResponse businessResponse, String consignee, String productName, String productPrice, String productStock, String productDesc,
                        String category, ArrayList<String> productPhotos, String productUnit, int shippingType, Dialog dialog) {
        // The chained assignment sets both the field and a final local. The callback captures the
        // local, not the field.
        final EcapiDemandPublishApi api = mEcapiDemandPublishApi = new EcapiDemandPublishApi();
        mEcapiDemandPublishApi.request.consignee = consignee;
        mEcapiDemandPublishApi.request.demand_title = productName;
        mEcapiDemandPublishApi.request.goods_price = productPrice;
        mEcapiDemandPublishApi.request.goods_type_id = category;
        mEcapiDemandPublishApi.request.goods_num = productStock;
        mEcapiDemandPublishApi.request.goods_info = productDesc;
        mEcapiDemandPublishApi.request.goods_num_unit = productUnit;
        mEcapiDemandPublishApi.request.shipping_type = shippingType;
        mEcapiDemandPublishApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // A null body skips decryption. The base callback still sees the null, then the
                // error handler gets the status code and description. businessResponse is not
                // called on this path.
                if (jo == null) {
                    DemandInfoModel.this.callback(this, url, jo, status);
                    int error_code = status.getErrorCode();
                    NetworkErrorHandler.handleAppError(mContext, EcapiDemandPublishApi.apiURI, error_code, status.getErrorDesc());
                } else
                    try {
                        // The base callback and fromJson both receive the decrypted object, not
                        // the raw reply.
                        JSONObject object = decryptData(jo);
                        DemandInfoModel.this.callback(this, url, object, status);

                        // This uses the api object of this call, so if publish runs again before
                        // this response arrives, the reply still goes to the call that sent it.
                        api.response.fromJson(object);
                        api.httpApiResponse.OnHttpResponse(api);

                    } catch (JSONException e) {
                        // A parse failure is only printed. The listener is not notified, so the
                        // caller gets no answer for this request.
                        e.printStackTrace();
                    }
            }

        };


        // Starts as an empty map, so if toJson throws, the request is still sent with no fields
        // and no photos.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(mEcapiDemandPublishApi.request.toJson());
            // Each path becomes a File under the key photo plus its index. For paths a and b, the
            // map gains photo0 for a and photo1 for b. A null or empty list adds nothing.
            if (productPhotos != null && productPhotos.size() > 0) {
                for (int i = 0; i < productPhotos.size(); i++) {
                    params.put("photo" + i, new File(productPhotos.get(i)));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is requested as a JSONObject, which matches the callback's type parameter.
        cb.url(EcapiDemandPublishApi.apiURI).type(JSONObject.class).params(params);
        // Without a dialog the plain ajax call is used; with one, the dialog is handed to
        // ajaxProgress along with the callback.
        if (dialog == null) {
            ajax(cb);
        } else {
            ajaxProgress(cb, dialog);
        }
    }

    /**
     * Same flow as publish, plus demand_id to choose the demand to change. A second call before a
     * reply is likewise answered through its own api object.
     */
    public void modifyDemand(HttpApiResponse businessResponse, String consignee, String demandId, String productName, String productPrice, String productStock, String productDesc,
                             String category, ArrayList<String> productPhotos, String productUnit, int shippingType, Dialog dialog) {
        final EcapiDemandModifyApi api = mEcapiDemandModifyApi = new EcapiDemandModifyApi();
        mEcapiDemandModifyApi.request.consignee = consignee;
        mEcapiDemandModifyApi.request.demand_id = demandId;
        mEcapiDemandModifyApi.request.demand_title = productName;
        mEcapiDemandModifyApi.request.goods_price = productPrice;
        mEcapiDemandModifyApi.request.goods_type_id = category;
        mEcapiDemandModifyApi.request.goods_num = productStock;
        mEcapiDemandModifyApi.request.goods_info = productDesc;
        mEcapiDemandModifyApi.request.goods_num_unit = productUnit;
        mEcapiDemandModifyApi.request.shipping_type = shippingType;
        mEcapiDemandModifyApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                if (jo == null) {
                    DemandInfoModel.this.callback(this, url, jo, status);
                    int error_code = status.getErrorCode();
                    NetworkErrorHandler.handleAppError(mContext, EcapiDemandModifyApi.apiURI, error_code, status.getErrorDesc());
                } else
                    try {
                        JSONObject object = decryptData(jo);
                        DemandInfoModel.this.callback(this, url, object, status);

                        api.response.fromJson(object);
                        api.httpApiResponse.OnHttpResponse(api);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }

        };


        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(mEcapiDemandModifyApi.request.toJson());
            if (productPhotos != null && productPhotos.size() > 0) {
                for (int i = 0; i < productPhotos.size(); i++) {
                    // Photos use the same photo0, photo1 key scheme as publish.
                    params.put("photo" + i, new File(productPhotos.get(i)));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiDemandModifyApi.apiURI).type(JSONObject.class).params(params);
        if (dialog == null) {
            ajax(cb);
        } else {
            ajaxProgress(cb, dialog);
        }
    }


    /**
     * Fetches one demand by id. Unlike publish, the callback branches on the status error code
     * rather than on a null body. It also notifies the listener on both success and failure.
     */
    public void detail(HttpApiResponse businessResponse, String demandId, Dialog dialog) {
        final EcapiDemandGetApi api = mEcapiDemandGetApi = new EcapiDemandGetApi();
        mEcapiDemandGetApi.request.demand_id = demandId;
        mEcapiDemandGetApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // Decryption and the base callback run for every reply, before the error code is
                // checked.
                JSONObject object = decryptData(jo);
                DemandInfoModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    // Error code 0 counts as success. The response is parsed and demandDetail is
                    // set before the listener runs, so the listener already sees the new value.
                    if (error_code == 0) {
                        api.response.fromJson(object);
                        demandDetail = api.response.demand;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        // Cleared before notifying, so a listener reading demandDetail on failure
                        // finds null instead of a demand left over from an earlier call.
                        demandDetail = null;
                        api.httpApiResponse.OnHttpResponse(api);
                        NetworkErrorHandler.handleAppError(mContext, EcapiDemandGetApi.apiURI, error_code, status.getErrorDesc());
                    }


                } catch (JSONException e) {
                    // If fromJson throws, demandDetail keeps its previous value and the listener
                    // is not called.
                    e.printStackTrace();
                }
            }
        };



        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcapiDemandGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiDemandGetApi.apiURI).type(JSONObject.class).params(params);
        if (dialog == null) {
            ajax(cb);
        } else {
            ajaxProgress(cb, dialog);
        }
    }

    /**
     * Same flow as detail, but the parsed demand goes into demandView.
     */
    public void view(HttpApiResponse businessResponse, String demandId, Dialog dialog) {
        final EcapiDemandViewApi api = mEcapiDemandViewApi = new EcapiDemandViewApi();
        mEcapiDemandViewApi.request.demand_id = demandId;
        mEcapiDemandViewApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                JSONObject object = decryptData(jo);
                DemandInfoModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(object);
                        demandView = api.response.demand;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        // Cleared before the listener runs, matching detail's handling of
                        // demandDetail.
                        demandView = null;
                        api.httpApiResponse.OnHttpResponse(api);
                        NetworkErrorHandler.handleAppError(mContext, EcapiDemandViewApi.apiURI, error_code, status.getErrorDesc());
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcapiDemandViewApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiDemandViewApi.apiURI).type(JSONObject.class).params(params);
        if (dialog == null) {
            ajax(cb);
        } else {
            ajaxProgress(cb, dialog);
        }
    }

    /**
     * Sends a new status code for one demand. The int parameter status is written into the
     * request. Inside the callback, the name status refers to the AjaxStatus parameter, which
     * shadows it.
     */
    public void setDemandStatus(HttpApiResponse businessResponse, String demandId, int status, Dialog dialog) {
        final EcapiDemandSetStatusApi api = mEcapiDemandSetStatusApi = new EcapiDemandSetStatusApi();
        mEcapiDemandSetStatusApi.request.demand_id = demandId;
        mEcapiDemandSetStatusApi.request.status = status;
        mEcapiDemandSetStatusApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                JSONObject object = decryptData(jo);
                DemandInfoModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        // Only a zero error code reaches the listener, and in that case only after
                        // the response parses.
                        api.response.fromJson(object);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        // On failure only the error handler runs; businessResponse is not called,
                        // so a caller waiting on it hears nothing.
                        NetworkErrorHandler.handleAppError(mContext, EcapiDemandSetStatusApi.apiURI, error_code, status.getErrorDesc());
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcapiDemandSetStatusApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiDemandSetStatusApi.apiURI).type(JSONObject.class).params(params);
        if (dialog == null) {
            ajax(cb);
        } else {
            ajaxProgress(cb, dialog);
        }
    }

    /**
     * Confirms a demand by id. As in setDemandStatus, the listener is called only when the error
     * code is 0 and parsing succeeds.
     */
    public void confirmDamand(HttpApiResponse businessResponse, String demandId, Dialog dialog) {
        final EcapiDemandConfirmApi api = mEcapiDemandConfirmApi = new EcapiDemandConfirmApi();
        mEcapiDemandConfirmApi.request.demand_id = demandId;
        mEcapiDemandConfirmApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                JSONObject object = decryptData(jo);
                DemandInfoModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(object);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        // A non-zero code goes only to the error handler; the listener is not
                        // notified.
                        NetworkErrorHandler.handleAppError(mContext, EcapiDemandConfirmApi.apiURI, error_code, status.getErrorDesc());
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcapiDemandConfirmApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiDemandConfirmApi.apiURI).type(JSONObject.class).params(params);
        if (dialog == null) {
            ajax(cb);
        } else {
            ajaxProgress(cb, dialog);
        }
    }

    /**
     * Asks the server to remove the photo named by photoPath from a demand. The reply carries a
     * demand that replaces demandView, the same field view fills. On failure demandView becomes
     * null and the listener is still notified.
     */
    public void deleteDemandPhoto(HttpApiResponse businessResponse, String demandId, String photoPath, Dialog dialog) {
        final EcapiDemandPhotoDeleteApi api = mEcapiDemandPhotoDeleteApi = new EcapiDemandPhotoDeleteApi();
        mEcapiDemandPhotoDeleteApi.request.demand_id = demandId;
        mEcapiDemandPhotoDeleteApi.request.photo = photoPath;
        mEcapiDemandPhotoDeleteApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                JSONObject object = decryptData(jo);
                DemandInfoModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(object);
                        // The demand in the reply overwrites whatever an earlier view call stored.
                        demandView = api.response.demand;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        demandView = null;
                        api.httpApiResponse.OnHttpResponse(api);
                        NetworkErrorHandler.handleAppError(mContext, EcapiDemandPhotoDeleteApi.apiURI, error_code, status.getErrorDesc());
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcapiDemandPhotoDeleteApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiDemandPhotoDeleteApi.apiURI).type(JSONObject.class).params(params);
        if (dialog == null) {
            ajax(cb);
        } else {
            ajaxProgress(cb, dialog);
        }
    }

    // 发货
    public void deliverDemand(HttpApiResponse businessResponse, String demandId, Dialog dialog) {
        // Only the demand id is sent with this request.
        final EcapiDemandDeliveryApi api = mEcapiDemandDeliveryApi = new EcapiDemandDeliveryApi();
        mEcapiDemandDeliveryApi.request.demand_id = demandId;
        mEcapiDemandDeliveryApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                JSONObject object = decryptData(jo);
                DemandInfoModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    // Like setDemandStatus, success parses the reply and notifies the listener;
                    // nothing is stored in this model's public fields.
                    if (error_code == 0) {
                        api.response.fromJson(object);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        // On a non-zero code only the error handler runs, and businessResponse is
                        // not called.
                        NetworkErrorHandler.handleAppError(mContext, EcapiDemandDeliveryApi.apiURI, error_code, status.getErrorDesc());
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcapiDemandDeliveryApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiDemandDeliveryApi.apiURI).type(JSONObject.class).params(params);
        if (dialog == null) {
            ajax(cb);
        } else {
            ajaxProgress(cb, dialog);
        }
    }

}
