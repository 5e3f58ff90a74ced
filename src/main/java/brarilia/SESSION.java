/*
 * Stores session values in one private SharedPreferences file named by UserAppConst.USER_DATA,
 * opened through the application singleton so callers need no Context. Getters read the file on
 * every call and setters commit at once, so a stored value is seen by the very next read.
 */
package brarilia;

import android.content.Context;
import android.content.SharedPreferences;

import app.ElephantApplication;

import appcore.utility.UserAppConst;

/**
 * The signed-in session: token, login flag and user. It lives in the user preferences of the
 * current server, so it outlives a restart.
 */
public class SESSION {
    private static SESSION instance;

    public static SESSION getInstance() {
        if (instance == null) {
            instance = new SESSION();
        }
        return instance;
    }

    private SharedPreferences shared() {
        return ElephantApplication.getInstance().getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    public String getToken() {
        // Returns null when no token has been stored.
        return shared().getString("token", null);
    }

    public void setToken(String token) {
        // commit() writes to disk before it returns, blocking the calling thread, and its boolean
        // result is ignored.
        shared().edit().putString("token", token).commit();
    }

    public String getUserInfo() {
        return shared().getString("user_info", null);
    }

    public void setUserInfo(String userInfo) {
        shared().edit().putString("user_info", userInfo).commit();
    }

    public void setJoinAt(String joinAt) {
        shared().edit().putString("join_at", joinAt).commit();
    }

    public boolean getIsLogin() {
        // Defaults to false when the key was never written, for example on a fresh install.
        return shared().getBoolean("is_login", false);
    }

    public void setIsLogin(boolean isLogin) {
        shared().edit().putBoolean("is_login", isLogin).commit();
    }
}
