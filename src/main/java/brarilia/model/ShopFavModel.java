/*
 * Sends a watch or unwatch request for a shop to the server and hands the parsed reply to a
 * listener supplied by the caller. Both methods follow the same path. The shop id goes into a
 * fresh request object, which is turned into a JSON object and then a parameter map, and the
 * callback is sent through ajaxProgress with the caller's dialog. On reply, the body is decrypted
 * and passed to BaseModel's callback. Only error code 0 then parses the body and notifies the
 * listener; any other code goes to NetworkErrorHandler under that API's URI.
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

import brarilia.protocol.EcapiShopUnwatchApi;
import brarilia.protocol.EcapiShopWatchApi;
import brarilia.protocol.SHOP;

/**
 * Sends watch and unwatch requests for one shop. Each call replaces its Api field, and its
 * callback fills and reports the Api object of its own call.
 */
public class ShopFavModel extends BaseModel {

	private EcapiShopWatchApi mEcapiShopWatchApi;
	private EcapiShopUnwatchApi mEcapiShopUnwatchApi;

	public ArrayList<SHOP> shops = new ArrayList<SHOP>();

	// 每页获取的数量
	private int pagerNum = 10;

	public ShopFavModel(Context context) {
		super(context);
	}

	// 商家收藏
	public void addShopFav(final HttpApiResponse businessResponse,
			final String shopId, final Dialog dialog) {
		// The callback captures this local copy, not the field, so a second call that overwrites
		// the field cannot redirect the first call's reply.
		final EcapiShopWatchApi api = this.mEcapiShopWatchApi = new EcapiShopWatchApi();
		this.mEcapiShopWatchApi.request.supplier = shopId;
		this.mEcapiShopWatchApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// 解密
				jo = decryptData(jo);
				// BaseModel's callback sees every reply, decrypted, before the error code is even
				// looked at.
				ShopFavModel.this.callback(this, url, jo, status);

				try {
					int error_code = status.getErrorCode();
					if (error_code == 0) {
						api.response.fromJson(jo);

						api.httpApiResponse
								.OnHttpResponse(api);
					} else {
						NetworkErrorHandler.handleAppError(mContext,
								EcapiShopWatchApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (JSONException e) {
					// A parse failure is only logged: neither the listener nor NetworkErrorHandler
					// hears of it, so the caller gets no reply in that case.
					e.printStackTrace();
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		// If toJson throws, the map stays empty and the request is still sent, without the shop
		// id.
		try {
			JSONObject requestJO = mEcapiShopWatchApi.request.toJson();
			params = Utils.transformJsonToMap(requestJO);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url(EcapiShopWatchApi.apiURI).type(JSONObject.class).params(params);
		ajaxProgress(cb, dialog);
	}

	/**
	 * Matches addShopFav step for step, differing only in the unwatch request object and its URI.
	 */
	public void unShopFav(final HttpApiResponse businessResponse,
			final String shopId, final Dialog dialog) {
		final EcapiShopUnwatchApi api = this.mEcapiShopUnwatchApi = new EcapiShopUnwatchApi();
		this.mEcapiShopUnwatchApi.request.supplier = shopId;
		this.mEcapiShopUnwatchApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// 解密
				jo = decryptData(jo);
				ShopFavModel.this.callback(this, url, jo, status);

				try {
					int error_code = status.getErrorCode();
					if (error_code == 0) {
						api.response.fromJson(jo);

						api.httpApiResponse
								.OnHttpResponse(api);
					} else {
						NetworkErrorHandler.handleAppError(mContext,
								EcapiShopUnwatchApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			JSONObject requestJO = mEcapiShopUnwatchApi.request.toJson();
			params = Utils.transformJsonToMap(requestJO);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url(EcapiShopUnwatchApi.apiURI).type(JSONObject.class)
				.params(params);
		ajaxProgress(cb, dialog);
	}
}
