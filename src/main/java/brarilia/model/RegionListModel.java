/*
 * Requests the region list, with no request fields set here, through ajaxProgress with the
 * caller's dialog. On error code 0 the callback stores the parsed regions and calls the listener.
 * There is no in-flight check, so each call sends a request.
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

import brarilia.protocol.EcapiRegionListApi;
import brarilia.protocol.REGION;

/**
 * Loads the regions an address or a shop can be in.
 */
public class RegionListModel extends BaseModel {

    private EcapiRegionListApi mEcapiRegionListApi;
    public ArrayList<REGION> regions = new ArrayList<REGION>();

    public RegionListModel(Context context) {
        super(context);
    }

    public void getRegions(HttpApiResponse businessResponse, Dialog dialog) {
        // The callback keeps this local api, so a reply fills the request that sent it even after
        // a newer call replaces the field.
        final EcapiRegionListApi api = mEcapiRegionListApi = new EcapiRegionListApi();
        mEcapiRegionListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                RegionListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    // Only error code 0 reaches the listener.
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // regions is reassigned to the response's own list, not copied into, so
                        // code that kept the old list reference will not see the new regions.
                        regions = api.response.regions;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        // Other codes go only to NetworkErrorHandler; regions keeps its previous
                        // value and the listener is not called.
                        NetworkErrorHandler.handleAppError(RegionListModel.this.mContext, EcapiRegionListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If toJson throws, params stays empty and the request still goes out.
            params = Utils.transformJsonToMap(mEcapiRegionListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiRegionListApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
