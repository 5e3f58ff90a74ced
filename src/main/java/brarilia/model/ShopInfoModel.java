/*
 * Fetches shop details and a shop application from the server, and sends new or edited shop data,
 * including image files, keeping the last fetched results in public fields. Every method builds a
 * fresh request object, turns it into a JSON object and then a parameter map, and sends a
 * NetworkCallback. It goes through plain ajax, or through ajaxProgress when a Dialog is given. Any
 * reply that reaches the listener in httpApiResponse has first been decrypted and passed to
 * BaseModel's callback. The four fetch methods branch on the status error code, while the three
 * send methods branch on whether a reply body arrived at all.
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.EcapiShopApplyGetApi;
import brarilia.protocol.EcapiShopApplyUpdateApi;
import brarilia.protocol.EcapiShopGetApi;
import brarilia.protocol.EcapiShopSubmitApi;
import brarilia.protocol.EcapiShopUpdateApi;
import brarilia.protocol.SHOP;
import brarilia.protocol.SHOP_APPLY;

/**
 * Fetches, submits and edits shop and shop-application data. Each method replaces its Api field,
 * and its callback fills the Api object of its own call.
 */
public class ShopInfoModel extends BaseModel {
	/**
	 * Each field holds only the latest request of its kind; the callbacks use their own captured
	 * copy instead. getProductShopInfo and both getShopInfo overloads share mEcapiShopGetApi.
	 */
	private EcapiShopGetApi mEcapiShopGetApi;
	private EcapiShopSubmitApi mEcapiShopSubmitApi;
	private EcapiShopApplyGetApi mEcapiShopApplyGetApi;
	private EcapiShopApplyUpdateApi mEcapiShopApplyUpdateApi;
	private EcapiShopUpdateApi mEcapiShopUpdateApi;

	/**
	 * Both stay null until a fetch succeeds with error code 0; a failed or unparsable reply leaves
	 * the previous value in place.
	 */
	public SHOP shop = null;
	public SHOP_APPLY shop_apply = null;

	public ShopInfoModel(Context context) {
		super(context);
	}

	/**
	 * description:商品详情-店铺信息
	 * 
	 * @param businessResponse
	 * @param shopId
	 */
	public void getProductShopInfo(final HttpApiResponse businessResponse,
			final String shopId) {
		final EcapiShopGetApi api = this.mEcapiShopGetApi = new EcapiShopGetApi();
		this.mEcapiShopGetApi.request.supplier = shopId;
		this.mEcapiShopGetApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// 解密
				jo = decryptData(jo);
				// BaseModel's callback sees every reply, decrypted, before the error code is
				// checked.
				ShopInfoModel.this.callback(this, url, jo, status);

				try {
					int error_code = status.getErrorCode();
					if (error_code == 0) {
						api.response.fromJson(jo);

						// The shop is stored before the listener runs, so a listener that reads
						// this model's shop field already sees the new value.
						shop = api.response.shop;

						api.httpApiResponse
								.OnHttpResponse(api);
					} else {
						NetworkErrorHandler.handleAppError(mContext,
								EcapiShopGetApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (JSONException e) {
					// A parse failure here is both reported and still passed to the listener,
					// whose response object may be only partly filled.
					e.printStackTrace();
					NetworkErrorHandler.handleAppError(mContext, EcapiShopGetApi.apiURI, status.getErrorCode(), e.getMessage());
					api.httpApiResponse.OnHttpResponse(api);
				}
			}
		};

		// If toJson throws, the map stays empty and the request is sent anyway, without the shop
		// id.
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			JSONObject requestJO = mEcapiShopGetApi.request.toJson();
			params = Utils.transformJsonToMap(requestJO);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The request goes to apiProductShopInfoURI, yet errors above are reported under apiURI;
		// it is sent with plain ajax and no progress dialog.
		cb.url(EcapiShopGetApi.apiProductShopInfoURI).type(JSONObject.class)
				.params(params);
		ajax(cb);
	}

	/**
	 * 
	 * description:获取商家数据
	 * 
	 * @param businessResponse
	 * @param shopId
	 */
	public void getShopInfo(final HttpApiResponse businessResponse,
			final String shopId, final Dialog dialog) {
		// Same steps as getProductShopInfo, but sent to apiURI through ajaxProgress with the
		// caller's dialog.
		final EcapiShopGetApi api = this.mEcapiShopGetApi = new EcapiShopGetApi();
		this.mEcapiShopGetApi.request.supplier = shopId;
		this.mEcapiShopGetApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// 解密
				jo = decryptData(jo);
				ShopInfoModel.this.callback(this, url, jo, status);

				try {
					int error_code = status.getErrorCode();
					if (error_code == 0) {
						api.response.fromJson(jo);

						shop = api.response.shop;

						api.httpApiResponse
								.OnHttpResponse(api);
					} else {
						NetworkErrorHandler.handleAppError(mContext,
								EcapiShopGetApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (JSONException e) {
					// This overload reports parse failures but never calls the listener, so a
					// caller waiting on it gets no reply in that case.
					e.printStackTrace();
					NetworkErrorHandler.handleAppError(mContext, EcapiShopGetApi.apiURI, status.getErrorCode(), e.getMessage());
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			JSONObject requestJO = mEcapiShopGetApi.request.toJson();
			params = Utils.transformJsonToMap(requestJO);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url(EcapiShopGetApi.apiURI).type(JSONObject.class).params(params);
		ajaxProgress(cb, dialog);
	}

	/**
	 * 
	 * description:获取商家数据
	 * 
	 * @param businessResponse
	 * @param shopId
	 */
	public void getShopInfo(final HttpApiResponse businessResponse,
			final String shopId) {
		final EcapiShopGetApi api = this.mEcapiShopGetApi = new EcapiShopGetApi();
		this.mEcapiShopGetApi.request.supplier = shopId;
		this.mEcapiShopGetApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// 解密
				jo = decryptData(jo);
				ShopInfoModel.this.callback(this, url, jo, status);

				try {
					int error_code = status.getErrorCode();
					if (error_code == 0) {
						api.response.fromJson(jo);

						shop = api.response.shop;

						api.httpApiResponse
								.OnHttpResponse(api);
					} else {
						NetworkErrorHandler.handleAppError(mContext,
								EcapiShopGetApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					NetworkErrorHandler.handleAppError(mContext, EcapiShopGetApi.apiURI, status.getErrorCode(), e.getMessage());
					// The overload without a dialog does notify the listener after a parse
					// failure, as getProductShopInfo does.
					api.httpApiResponse.OnHttpResponse(api);
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			JSONObject requestJO = mEcapiShopGetApi.request.toJson();
			params = Utils.transformJsonToMap(requestJO);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url(EcapiShopGetApi.apiURI).type(JSONObject.class).params(params);
		// Sent with plain ajax, unlike the dialog overload, which uses ajaxProgress.
		ajax(cb);
	}

	/**
	 * description:申请开店提交
	 * 
	 * @param businessResponse
	 * @param shopInfo
	 * @param logoPath
	 * @param licencePath
	 * @param idCardPath
	 * @param dialog
	 */
	public void submitShopInfo(final HttpApiResponse businessResponse,
			final SHOP_APPLY shopInfo, final String region_id,
			final String logoPath, final String licencePath,
			final String idCardPath, final Dialog dialog) {
		// A fresh request per call means nothing from an earlier submission carries over into this
		// one.
		final EcapiShopSubmitApi api = this.mEcapiShopSubmitApi = new EcapiShopSubmitApi();
		// Every field comes from shopInfo except region_id, which the caller passes separately.
		this.mEcapiShopSubmitApi.request.name = shopInfo.name;
		this.mEcapiShopSubmitApi.request.tel = shopInfo.tel;
		this.mEcapiShopSubmitApi.request.region_id = region_id;
		this.mEcapiShopSubmitApi.request.address = shopInfo.address;
		this.mEcapiShopSubmitApi.request.bank_card = shopInfo.bank_card;
		this.mEcapiShopSubmitApi.request.bank = shopInfo.bank;
		this.mEcapiShopSubmitApi.request.desc = shopInfo.desc;
		this.mEcapiShopSubmitApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				// This branches on a missing body, not on the error code. A non-null body is
				// decrypted and parsed even when the status carries an error code.
				if (jo == null) {
					// With no body the listener is never called; only BaseModel's callback and
					// NetworkErrorHandler see the status.
					ShopInfoModel.this.callback(this, url, jo, status);
					int error_code = status.getErrorCode();
					NetworkErrorHandler.handleAppError(mContext,
							EcapiShopSubmitApi.apiURI, error_code,
							status.getErrorDesc());
				} else {
					try {
						// 解密
						jo = decryptData(jo);
						// Here BaseModel's callback gets the decrypted body, whereas the null
						// branch above passes it null.
						ShopInfoModel.this.callback(this, url, jo, status);
						// Whatever error code the status holds, the listener is notified once the
						// body parses.
						api.response.fromJson(jo);

						api.httpApiResponse
								.OnHttpResponse(api);

					} catch (JSONException e) {
						e.printStackTrace();
						// Only logged and reported; the listener is not called after a parse
						// failure.
						NetworkErrorHandler.handleAppError(mContext, EcapiShopSubmitApi.apiURI, status.getErrorCode(), e.getMessage());
					}
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			JSONObject requestJO = mEcapiShopSubmitApi.request.toJson();
			params = Utils.transformJsonToMap(requestJO);
			// All three paths must be non-null, since the File constructor rejects null. They are
			// added after the JSON fields, so a toJson failure leaves the files out too.
			params.put("logo", new File(logoPath));
			params.put("licence", new File(licencePath));
			params.put("id_card", new File(idCardPath));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url(EcapiShopSubmitApi.apiURI).type(JSONObject.class).params(params);
		// ajaxProgress receives the caller's dialog, as in every method here that takes one.
		ajaxProgress(cb, dialog);
	}

	/**
	 * description:申请开店信息获取
	 * 
	 * @param businessResponse
	 * @param dialog
	 */
	public void getApplyInfo(final HttpApiResponse businessResponse,
			final Dialog dialog) {
		// Nothing is set on the request besides the listener, so the parameters are whatever an
		// untouched request serializes to.
		final EcapiShopApplyGetApi api = this.mEcapiShopApplyGetApi = new EcapiShopApplyGetApi();
		this.mEcapiShopApplyGetApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// 解密
				jo = decryptData(jo);
				ShopInfoModel.this.callback(this, url, jo, status);

				try {
					int error_code = status.getErrorCode();
					if (error_code == 0) {
						api.response.fromJson(jo);

						// Stored before the listener runs, just as shop is in the fetch methods
						// above.
						shop_apply = api.response.shop;

						api.httpApiResponse
								.OnHttpResponse(api);
					} else {
						NetworkErrorHandler.handleAppError(mContext,
								EcapiShopApplyGetApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Parse failures are reported, but the listener is not called.
					NetworkErrorHandler.handleAppError(mContext, EcapiShopApplyGetApi.apiURI, status.getErrorCode(), e.getMessage());
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			JSONObject requestJO = mEcapiShopApplyGetApi.request.toJson();
			params = Utils.transformJsonToMap(requestJO);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url(EcapiShopApplyGetApi.apiURI).type(JSONObject.class)
				.params(params);
		ajaxProgress(cb, dialog);
	}

	/**
	 * description:申请开店修改
	 * 
	 * @param businessResponse
	 * @param shopInfo
	 * @param logoPath
	 * @param licencePath
	 * @param idCardPath
	 * @param dialog
	 */
	public void updateApplyShopInfo(final HttpApiResponse businessResponse,
			final SHOP_APPLY shopInfo, final String region_id,
			final String logoPath, final String licencePath,
			final String idCardPath, final Dialog dialog) {
		// The request is filled exactly as in submitShopInfo, only on the application-update API.
		final EcapiShopApplyUpdateApi api = this.mEcapiShopApplyUpdateApi = new EcapiShopApplyUpdateApi();
		this.mEcapiShopApplyUpdateApi.request.name = shopInfo.name;
		this.mEcapiShopApplyUpdateApi.request.tel = shopInfo.tel;
		this.mEcapiShopApplyUpdateApi.request.region_id = region_id;
		this.mEcapiShopApplyUpdateApi.request.address = shopInfo.address;
		this.mEcapiShopApplyUpdateApi.request.bank_card = shopInfo.bank_card;
		this.mEcapiShopApplyUpdateApi.request.bank = shopInfo.bank;
		this.mEcapiShopApplyUpdateApi.request.desc = shopInfo.desc;
		this.mEcapiShopApplyUpdateApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				// Same null-body branching as submitShopInfo: decryption and parsing only run when
				// a body arrived.
				if (jo == null) {
					ShopInfoModel.this.callback(this, url, jo, status);
					int error_code = status.getErrorCode();
					NetworkErrorHandler.handleAppError(mContext,
							EcapiShopApplyUpdateApi.apiURI, error_code,
							status.getErrorDesc());
				} else {
					try {
						// 解密
						jo = decryptData(jo);
						ShopInfoModel.this.callback(this, url, jo, status);
						api.response.fromJson(jo);

						api.httpApiResponse
								.OnHttpResponse(api);

					} catch (JSONException e) {
						// As in submitShopInfo, a parse failure is reported but not passed to the
						// listener.
						e.printStackTrace();
						NetworkErrorHandler.handleAppError(mContext, EcapiShopApplyUpdateApi.apiURI, status.getErrorCode(), e.getMessage());
					}
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			JSONObject requestJO = mEcapiShopApplyUpdateApi.request.toJson();
			params = Utils.transformJsonToMap(requestJO);
			// Unlike submitShopInfo, each file here is optional: a null or empty path, say a
			// logoPath of "", leaves the "logo" key out entirely instead of sending a file.
			if (logoPath != null && logoPath.length() > 0) {
				params.put("logo", new File(logoPath));
			}
			if (licencePath != null && licencePath.length() > 0) {
				params.put("licence", new File(licencePath));
			}
			if (idCardPath != null && idCardPath.length() > 0) {
				params.put("id_card", new File(idCardPath));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url(EcapiShopApplyUpdateApi.apiURI).type(JSONObject.class)
				.params(params);
		ajaxProgress(cb, dialog);
	}

	/**
	 * description:修改商家信息
	 * 
	 * @param businessResponse
	 * @param supplierId
	 * @param fieldCode
	 * @param fieldValue
	 * @param isFile
	 * @param dialog
	 */
	public void updateShopInfo(final HttpApiResponse businessResponse,
			final String supplierId, final String fieldCode,
			final String fieldValue, final int isFile, final Dialog dialog) {
		// Changes one field per call: fieldCode names the field, and fieldValue holds its new
		// value or, when isFile is 1, a file path.
		final EcapiShopUpdateApi api = this.mEcapiShopUpdateApi = new EcapiShopUpdateApi();
		this.mEcapiShopUpdateApi.request.supplier = supplierId;
		this.mEcapiShopUpdateApi.request.field_code = fieldCode;
		this.mEcapiShopUpdateApi.request.field_value = fieldValue;
		mEcapiShopUpdateApi.request.is_file = isFile;
		this.mEcapiShopUpdateApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				// Same null-body branching as the other send methods: no body means the listener
				// is never called.
				if (jo == null) {
					ShopInfoModel.this.callback(this, url, jo, status);
					int error_code = status.getErrorCode();
					NetworkErrorHandler.handleAppError(mContext,
							EcapiShopUpdateApi.apiURI, error_code,
							status.getErrorDesc());
				} else {
					try {
						// 解密
						jo = decryptData(jo);
						ShopInfoModel.this.callback(this, url, jo, status);
						// The listener is notified whenever the decrypted body parses, regardless
						// of the status error code.
						api.response.fromJson(jo);

						api.httpApiResponse
								.OnHttpResponse(api);

					} catch (JSONException e) {
						e.printStackTrace();
						NetworkErrorHandler.handleAppError(mContext, EcapiShopUpdateApi.apiURI, status.getErrorCode(), e.getMessage());
					}
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			JSONObject requestJO = mEcapiShopUpdateApi.request.toJson();
			params = Utils.transformJsonToMap(requestJO);
			// With isFile 1, fieldValue is also added as a File under fieldCode's own key. For
			// fieldCode "logo", the map gains "logo" mapped to that file, next to the request's
			// text fields. Any other isFile value sends fieldValue as text only.
			if (isFile == 1) {
				params.put(fieldCode, new File(fieldValue));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url(EcapiShopUpdateApi.apiURI).type(JSONObject.class).params(params);
		ajaxProgress(cb, dialog);
	}
}
