/*
 * Holds the app-wide settings of one process. A lazily built singleton parses
 * res/raw/feature_config.json once into a FEATURE object plus the b2b2c flag, and the is...Enable
 * getters answer from that parsed copy without reading the file again. Cached server answers are
 * stored as JSON strings, each under its own key, in the private SharedPreferences file named
 * UserAppConst.APP_DATA, and read back as "" when absent. ElephantApplication.getInstance() must
 * be set before first use, since both the resource and the preferences come from it.
 */
package appcore.utility.model;

import android.content.Context;
import android.content.SharedPreferences;

import app.ElephantApplication;

import appcore.api.config.FEATURE;
import appcore.utility.UserAppConst;

import com.zhuowei.jlbd.R;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-wide data: the feature switches of this build (res/raw/feature_config.json, read into
 * FEATURE) and cached server answers the screens show before they reload.
 */
public class AppDataCenter {
    /**
     * Key of the encrypted server config (BaseModel.decryptConfigData); not provided here.
     */
    public static String AppDataKey;

    /**
     * Created on the first getInstance call; after that every caller shares the same parsed
     * configuration.
     */
    private static AppDataCenter instance;

    private FEATURE feature = new FEATURE();
    private boolean b2b2c;

    public static AppDataCenter getInstance() {
        if (instance == null) {
            instance = new AppDataCenter();
        }
        return instance;
    }

    private AppDataCenter() {
        // The configuration is read in the constructor, so it is fixed before any getter can run.
        InputStream in = ElephantApplication.getInstance().getResources().openRawResource(R.raw.feature_config);
        try {
            // The \A delimiter makes next() return the whole stream as one token, which is the
            // complete JSON text. On an empty file next() throws NoSuchElementException, which
            // leaves the constructor.
            JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            feature.fromJson(config);
            // optBoolean yields false when the key is missing or its value is not a boolean or the
            // text "true".
            b2b2c = config.optBoolean("b2b2c");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isB2B2CEnable() {
        return b2b2c;
    }

    public boolean isShippingEnable() {
        return feature.logistics;
    }

    public boolean isAddressDefaultEnable() {
        return feature.address_default;
    }

    public boolean isPayAlipayEnable() {
        return feature.pay_alipay;
    }

    public boolean isPayWeiXinEnable() {
        return feature.pay_weixin;
    }

    public boolean isPayUnionpayEnable() {
        return feature.pay_unionpay;
    }

    public boolean isCashgiftEnable() {
        return feature.cashgift;
    }

    public boolean isScoreEnable() {
        return feature.score;
    }

    public boolean isCouponEnable() {
        return feature.coupon;
    }

    public boolean isSupplierEnable() {
        return feature.supplier;
    }

    public boolean isDemandEnable() {
        return feature.demand;
    }

    public boolean isPostmanEnable() {
        return feature.postman;
    }

    public boolean isBalanceEnable() {
        return feature.balance;
    }

    public boolean isLeanCloudPushEnable() {
        return feature.push;
    }

    public boolean isStatisticsEnable() {
        return feature.statistics;
    }

    /**
     * The app's id on the WeChat open platform, carried by WeChat pay requests. This build has no
     * registration, so it is a placeholder.
     */
    public String getWeChatAppId() {
        return "wx0000000000000000";
    }

    /**
     * Looked up on each access; the framework hands back the same SharedPreferences object for the
     * same file name within a process.
     */
    private SharedPreferences shared() {
        return ElephantApplication.getInstance().getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE);
    }

    public String getDefaultData() {
        return shared().getString("default_data", "");
    }

    public void setDefaultData(String data) {
        // commit writes synchronously, so the calling thread waits until the value is on disk.
        shared().edit().putString("default_data", data).commit();
    }

    public void setProfileData(String data) {
        shared().edit().putString("profile_data", data).commit();
    }

    public String getRecommendProductData() {
        return shared().getString("recommend_product_data", "");
    }

    public void setRecommendProductData(String data) {
        shared().edit().putString("recommend_product_data", data).commit();
    }

    /** The cached EcapiShopGetResponse JSON of the supplier centre; "" when none. */
    public String getSupplierData() {
        return shared().getString("supplier_data", "");
    }
}
