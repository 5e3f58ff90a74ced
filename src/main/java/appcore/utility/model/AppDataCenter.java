package appcore.utility.model;

import android.content.Context;
import android.content.SharedPreferences;

import app.ElephantApplication;

import appcore.utility.UserAppConst;

/**
 * App-wide data kept between runs: cached server answers the screens show before they reload.
 */
public class AppDataCenter {
    /**
     * Key of the encrypted server config (BaseModel.decryptConfigData); not provided here.
     */
    public static String AppDataKey;

    private static AppDataCenter instance;

    public static AppDataCenter getInstance() {
        if (instance == null) {
            instance = new AppDataCenter();
        }
        return instance;
    }

    private SharedPreferences shared() {
        return ElephantApplication.getInstance().getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE);
    }

    public String getDefaultData() {
        return shared().getString("default_data", "");
    }

    public void setDefaultData(String data) {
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
}
