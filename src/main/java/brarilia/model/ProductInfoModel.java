/*
 * Sends requests to publish, modify, fetch, change the sale status of, and delete a photo from a
 * product, and passes each response to a caller-supplied HttpApiResponse. Every method builds a
 * new request object, flattens it with Utils.transformJsonToMap, and sends it through ajax, or
 * through ajaxProgress when a dialog is given. Publish and modify also attach local photo files as
 * extra parameters, and they treat any non-null body as success. The other three methods decide
 * success by the status error code. The fetched product is kept in the public product field, which
 * both info and deletePhoto write.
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

import brarilia.protocol.EcapiProductGetApi;
import brarilia.protocol.EcapiProductModifyApi;
import brarilia.protocol.EcapiProductPhotoDeleteApi;
import brarilia.protocol.EcapiProductPublishApi;
import brarilia.protocol.EcapiProductSetStatusApi;
import brarilia.protocol.GOODS_PROPERTY_ADD_DATA;
import brarilia.protocol.PRODUCT;

public class ProductInfoModel extends BaseModel {

    /**
     * info and deletePhoto set this from the response on success and set it to null on a non-zero
     * error code. publish, modify and setSaleStatus never touch it.
     */
    public PRODUCT product;

    /**
     * Each field is replaced on every call of its method. The callbacks use their own final local,
     * so overlapping calls do not mix up their responses.
     */
    private EcapiProductGetApi mEcapiProductGetApi;
    private EcapiProductModifyApi mEcapiProductModifyApi;
    private EcapiProductSetStatusApi mEcapiProductSetStatusApi;
    private EcapiProductPublishApi mEcapiProductPublishApi;
    private EcapiProductPhotoDeleteApi mEcapiProductPhotoDeleteApi;

    public ProductInfoModel(Context context) {
        super(context);
    }

    /**
     * price and count are sent as strings exactly as given. photo holds local file paths and may
     * be null or empty. A null dialog means no progress UI.
     */
    public void publish(HttpApiResponse businessResponse, String name, String price, String count, String desc, String category, String type, ArrayList<String> photo, ArrayList<GOODS_PROPERTY_ADD_DATA> properties, Dialog dialog) {
        final EcapiProductPublishApi api = mEcapiProductPublishApi = new EcapiProductPublishApi();
        mEcapiProductPublishApi.request.name = name;
        mEcapiProductPublishApi.request.price = price;
        mEcapiProductPublishApi.request.category = category;
        mEcapiProductPublishApi.request.type = type;
        mEcapiProductPublishApi.request.stock_count = count;
        mEcapiProductPublishApi.request.desc = desc;
        mEcapiProductPublishApi.request.properties = properties;
        mEcapiProductPublishApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // A null body is the only failure test in this callback. The base callback still
                // gets the null, the error is reported under the API's own URI rather than the
                // callback url, and the listener is not called.
                if (jo == null) {
                    ProductInfoModel.this.callback(this, url, jo, status);
                    int error_code = status.getErrorCode();
                    NetworkErrorHandler.handleAppError(mContext, EcapiProductPublishApi.apiURI, error_code, status.getErrorDesc());
                } else {
                    try {
                        // When any body is present it is parsed and the listener is notified
                        // without checking the error code.
                        JSONObject jsonObject = decryptData(jo);
                        ProductInfoModel.this.callback(this, url, jsonObject, status);
                        api.response.fromJson(jsonObject);
                        api.httpApiResponse.OnHttpResponse(api);
                    } catch (JSONException e) {
                        // If decryptData output fails to parse, OnHttpResponse is skipped, so the
                        // caller gets no notification at all.
                        e.printStackTrace();
                    }
                }
            }
        };
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // The photos are added inside the same try block. If toJson throws, the request goes
            // out with neither the product fields nor the photos.
            map = Utils.transformJsonToMap(mEcapiProductPublishApi.request.toJson());
            if (photo != null && photo.size() > 0) {
                for (int i = 0; i < photo.size(); i++) {
                    // Each path becomes a File under "photo" plus its index, so two paths add
                    // photo0 and photo1 next to the request fields. Only the path is wrapped here;
                    // the file's existence is not checked.
                    map.put("photo" + i, new File(photo.get(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiProductPublishApi.apiURI).type(JSONObject.class).params(map);
        // Without a dialog the plain ajax call is used, so nothing is shown while waiting.
        if (dialog == null){
            ajax(cb);
        }else {
            ajaxProgress(cb,dialog);
        }
    }

    /**
     * Same flow as publish, with product_id naming the product to change. A null or empty photo
     * list sends no photo parameters, and the same null-body rule decides success.
     */
    public void modify(HttpApiResponse businessResponse,String product_id, String name, String price, String count, String desc, String category, String type, ArrayList<String> photo, ArrayList<GOODS_PROPERTY_ADD_DATA> properties, Dialog dialog) {
        final EcapiProductModifyApi api = mEcapiProductModifyApi = new EcapiProductModifyApi();
        mEcapiProductModifyApi.request.product = product_id;
        mEcapiProductModifyApi.request.name = name;
        mEcapiProductModifyApi.request.price = price;
        mEcapiProductModifyApi.request.category = category;
        mEcapiProductModifyApi.request.type = type;
        mEcapiProductModifyApi.request.stock_count = count;
        mEcapiProductModifyApi.request.desc = desc;
        mEcapiProductModifyApi.request.properties = properties;
        mEcapiProductModifyApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                if (jo == null) {
                    ProductInfoModel.this.callback(this, url, jo, status);
                    int error_code = status.getErrorCode();
                    NetworkErrorHandler.handleAppError(mContext, EcapiProductModifyApi.apiURI, error_code, status.getErrorDesc());
                } else {
                    try {
                        JSONObject jsonObject = decryptData(jo);
                        ProductInfoModel.this.callback(this, url, jsonObject, status);
                        api.response.fromJson(jsonObject);
                        api.httpApiResponse.OnHttpResponse(api);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(mEcapiProductModifyApi.request.toJson());
            if (photo != null && photo.size() > 0) {
                for (int i = 0; i < photo.size(); i++) {
                    map.put("photo" + i, new File(photo.get(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiProductModifyApi.apiURI).type(JSONObject.class).params(map);
        if (dialog == null){
            ajax(cb);
        }else {
            ajaxProgress(cb,dialog);
        }
    }

    /**
     * mangeState is copied into is_manage unchanged and sent with the product id.
     */
    public void info(HttpApiResponse businessResponse,String product_id, int mangeState, Dialog dialog) {
        final EcapiProductGetApi api = mEcapiProductGetApi = new EcapiProductGetApi();
        mEcapiProductGetApi.request.product = product_id;
        mEcapiProductGetApi.request.is_manage = mangeState;
        mEcapiProductGetApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                JSONObject jsonObject = decryptData(jo);
                // The base callback runs before the error check, so it sees both outcomes.
                ProductInfoModel.this.callback(this, url, jsonObject, status);

                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {

                        api.response.fromJson(jsonObject);
                        product = api.response.product;
                        // The listener is notified after product is set, so it can read the field
                        // during OnHttpResponse.
                        api.httpApiResponse.OnHttpResponse(api);
                        
                    } else {
                        // On error the listener is still notified, after product has been cleared.
                        // OnHttpResponse must therefore cope with a null product, and the error
                        // handler runs only after the listener returns.
                        product = null;
                        api.httpApiResponse.OnHttpResponse(api);
                        NetworkErrorHandler.handleAppError(mContext,EcapiProductGetApi.apiURI,error_code,status.getErrorDesc());
                    }

                } catch (JSONException e) {
                    // A parse failure on code 0 leaves product unchanged and skips the listener.
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(mEcapiProductGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiProductGetApi.apiURI).type(JSONObject.class).params(map);
        if (dialog == null){
            ajax(cb);
        }else {
            ajaxProgress(cb,dialog);
        }
    }

    /**
     * saleState is sent as sale_status unchanged. This response does not touch the product field.
     */
    public void setSaleStatus(HttpApiResponse businessResponse,String product_id, int saleState, Dialog dialog) {
        final EcapiProductSetStatusApi api = mEcapiProductSetStatusApi = new EcapiProductSetStatusApi();
        mEcapiProductSetStatusApi.request.product = product_id;
        mEcapiProductSetStatusApi.request.sale_status = saleState;
        mEcapiProductSetStatusApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                JSONObject jsonObject = decryptData(jo);
                ProductInfoModel.this.callback(this, url, jsonObject, status);

                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {

                        api.response.fromJson(jsonObject);
                        api.httpApiResponse.OnHttpResponse(api);
                        
                    } else {
                        // Unlike info, an error here does not notify the listener; only the shared
                        // handler is told.
                        NetworkErrorHandler.handleAppError(mContext,EcapiProductSetStatusApi.apiURI,error_code,status.getErrorDesc());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(mEcapiProductSetStatusApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiProductSetStatusApi.apiURI).type(JSONObject.class).params(map);
        if (dialog == null){
            ajax(cb);
        }else {
            ajaxProgress(cb,dialog);
        }
    }

    /**
     * photo names the photo to remove and is sent as a string. is_manage is fixed at 1 for every
     * delete.
     */
    public void deletePhoto(HttpApiResponse businessResponse,String product_id, String photo, Dialog dialog) {
        final EcapiProductPhotoDeleteApi api = mEcapiProductPhotoDeleteApi = new EcapiProductPhotoDeleteApi();
        mEcapiProductPhotoDeleteApi.request.product = product_id;
        mEcapiProductPhotoDeleteApi.request.photo = photo;
        mEcapiProductPhotoDeleteApi.request.is_manage = 1;
        mEcapiProductPhotoDeleteApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                JSONObject jsonObject = decryptData(jo);
                ProductInfoModel.this.callback(this, url, jsonObject, status);

                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {

                        api.response.fromJson(jsonObject);
                        // The delete response carries a product, which replaces the cached one on
                        // success, the same way info does.
                        product = api.response.product;
                        api.httpApiResponse.OnHttpResponse(api);

                    } else {
                        // As in info, the listener is called with product cleared before the error
                        // is reported to the handler.
                        product = null;
                        api.httpApiResponse.OnHttpResponse(api);
                        NetworkErrorHandler.handleAppError(mContext,EcapiProductPhotoDeleteApi.apiURI,error_code,status.getErrorDesc());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(mEcapiProductPhotoDeleteApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parameter map contains only the flattened request fields, unlike publish and modify,
        // which add file entries.
        cb.url(EcapiProductPhotoDeleteApi.apiURI).type(JSONObject.class).params(map);
        if (dialog == null){
            ajax(cb);
        }else {
            ajaxProgress(cb,dialog);
        }
    }


}
