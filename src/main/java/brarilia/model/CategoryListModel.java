/*
 * Loads the goods categories in one request through EcapiCategoryListApi and keeps the latest
 * result in categories. The request goes through the inherited ajaxProgress with the caller's
 * dialog. The callback decrypts the body, passes it to the inherited callback, and on error code 0
 * parses it and notifies the listener; other codes go to NetworkErrorHandler.
 */
package brarilia.model;

import android.app.Dialog;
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

import brarilia.protocol.CATEGORY;
import brarilia.protocol.EcapiCategoryListApi;

/**
 * Loads the goods categories (the category picker shows them in one page).
 */
public class CategoryListModel extends BaseModel {
    /**
     * Empty until the first success, then replaced as a whole by each later success.
     */
    public ArrayList<CATEGORY> categories = new ArrayList<CATEGORY>();

    private EcapiCategoryListApi mEcapiCategoryListApi;

    public CategoryListModel(Context context) {
        super(context);
    }

    /**
     * categories is replaced only on success, which is the only case that reaches the listener.
     */
    public void getCategories(HttpApiResponse businessResponse, Dialog dialog) {
        final EcapiCategoryListApi api = mEcapiCategoryListApi = new EcapiCategoryListApi();
        mEcapiCategoryListApi.request.page = 1;
        // Only page 1 with up to 100 categories is requested, and no further page is ever fetched.
        mEcapiCategoryListApi.request.per_page = 100;
        mEcapiCategoryListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                CategoryListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // The field is pointed at the parsed list rather than filled in place, so
                        // code holding the old list object does not see the new categories.
                        categories = api.response.categories;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiCategoryListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed. categories keeps its previous value and the
                    // listener is not called.
                    e.printStackTrace();
                }
            }
        };
        // Unlike the paged list models, there is no in-flight check here, so each call sends its
        // own request.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(mEcapiCategoryListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiCategoryListApi.apiURI).type(JSONObject.class).params(params);
        // The caller's dialog is handed to the inherited ajaxProgress together with the callback.
        ajaxProgress(cb, dialog);
    }
}
