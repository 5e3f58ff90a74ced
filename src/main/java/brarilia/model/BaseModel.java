/*
 * Serves as the base for the request models. It holds the context, the query object used to send
 * requests, the user-data preferences and two lists: listeners for raw message responses and
 * callbacks still awaiting a reply. Subclasses send through ajax or ajaxProgress, which record the
 * callback as pending and attach the auth and user-agent headers. Their response handlers then
 * call callback, which clears the pending entry and stores any replacement token from the response
 * header.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.EnviromentConfig;

import appcore.utility.UserAppConst;
import appcore.utility.model.AppDataCenter;

import foundation.network.vender.androidquery.AQuery;
import foundation.network.vender.androidquery.callback.AjaxCallback;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.BusinessResponse;
import foundation.network.wrapper.NetworkCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.ElephantQuery;
import brarilia.SESSION;
import brarilia.UserAgent;

import xxtea.XXTEA;

public class BaseModel implements BusinessResponse {
	/**
	 * addResponseListener refuses duplicates, so each listener gets a message once per
	 * OnMessageResponse.
	 */
	protected ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();
    protected Context mContext;
	protected ElephantQuery aq;
    protected SharedPreferences.Editor editor;
    public SharedPreferences shared;
    /**
     * Holds callbacks that were sent but not yet answered; isSendingMessage searches this list to
     * tell whether a request is in flight.
     */
    public ArrayList<NetworkCallback> sendingmessageList = new ArrayList<>();

    /**
     * Leaves mContext, aq and the preferences null, so the cache and request methods need the
     * Context constructor.
     */
    public BaseModel(){

    }

	public BaseModel(Context context) {
		aq = new ElephantQuery(context);
        mContext = context;
        shared = context.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        editor = shared.edit();
	}

	protected void saveCache(String key, String value) {
		editor.putString(key, value);
		// commit writes synchronously before returning.
		editor.commit();
	}

	protected String getCache(String key) {
		// A missing key yields the empty string, never null.
		return shared.getString(key, "");
	}

	protected void cleanCache(){

	}

	public void addResponseListener(BusinessResponse listener){
		if (businessResponseArrayList.contains(listener) == false){
			businessResponseArrayList.add(listener);
		}
	}

	public void removeResponseListener(BusinessResponse listener){
		businessResponseArrayList.remove(listener);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		for (BusinessResponse iterable_element : businessResponseArrayList) {
			iterable_element.OnMessageResponse(url,jo,status);
		}

        if (businessResponseArrayList.size() == 0){

        }

	}

    public void callback(NetworkCallback callback, String url, JSONObject jo, AjaxStatus status) {
        // In environment 2, DebugMessageModel is also told that this request finished.
        if (EnviromentConfig.environment() == 2) {
            DebugMessageModel.finishSendingMessage(callback);
        }

        finishMessage(callback);

        // A non-empty X-New-Authorization header replaces the session token, which addHeader then
        // sends on later requests.
        String newToken = status.getHeader("X-New-Authorization");
        if (newToken != null && newToken.length() > 0) {
            SESSION.getInstance().setToken(newToken);
        }
    }

    /**
     * Returns the given object unchanged; null stays null.
     */
    public JSONObject decryptData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        } else {
            return jsonObject;
        }
    }

    public JSONObject decryptConfigData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        } else {
            try {
                // getString throws when "data" is absent, so the catch returns the input
                // undecrypted. The same happens when the decrypted text is not valid JSON, because
                // jsonObject is reassigned only after parsing succeeds.
                String data = jsonObject.getString("data");
                String content = XXTEA.decryptBase64StringToString(mContext, data, AppDataCenter.AppDataKey);
                jsonObject = new JSONObject(content);
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
                return jsonObject;
            }
        }
    }

    public void addMessage(NetworkCallback msg){
        sendingmessageList.add(msg);
    }

    public boolean isSendingMessage(String url){
        for (int i = 0; i < sendingmessageList.size();i++){
            NetworkCallback msg = sendingmessageList.get(i);
            // Suffix match, so passing an api path matches any pending callback whose full URL
            // ends with that path.
            if (msg.getUrl().endsWith(url)){
                return true;
            }
        }
        return false;
    }

    public void finishMessage(NetworkCallback msg){
        if (sendingmessageList.contains(msg)){
            sendingmessageList.remove(msg);
        }
    }

    public <K> AQuery ajax(AjaxCallback<K> cb){
        // The callback is registered before sending, so isSendingMessage reports the request until
        // the response handler calls callback.
        addMessage((NetworkCallback) cb);
        addHeader(cb);
        return aq.ajax(cb);
    }

    public <K> AQuery ajaxProgress(AjaxCallback<K> cb, Dialog dialog){
        addMessage((NetworkCallback) cb);
        addHeader(cb);
        // The dialog is set on the shared query object before this request is sent.
        return aq.progress(dialog).ajax(cb);
    }

    public <K> AQuery ajaxProgress(AjaxCallback<K> cb, String msg){
        addMessage((NetworkCallback) cb);
        addHeader(cb);
        return aq.ajax(cb);
    }

    public <K> void addHeader(AjaxCallback<K> cb) {
        //针对拉取微信token接口的特殊处理
        if (!cb.getUrl().startsWith("https://api.weixin.qq.com/sns/oauth2/access_token?")){
            // Strips punctuation and spaces from the device model, whose value goes into the
            // comma- and slash-separated user-agent header below.
            String model = Build.MODEL.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
            if (cb != null) {
                cb.header("X-ECAPI-Authorization", SESSION.getInstance().getToken());
                cb.header("X-ECAPI-UserAgent", "Platform/Android, Device/" + model + ", Lang/" + brarilia.UserAgent.getInstance().lang + ", ScreenWidth/" + brarilia.UserAgent.getInstance().width + ", ScreenHeight/" + brarilia.UserAgent.getInstance().height);
                cb.header("X-ECAPI-Ver", brarilia.UserAgent.getInstance().ver);
            }
        }
    }
}
