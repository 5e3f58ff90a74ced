/*
 * Takes a one-time snapshot of the device language, screen size in pixels and app version code on
 * the first getInstance() call, and exposes it through public fields.
 */
package brarilia;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import appcore.utility.UserAppConst;

import java.util.Locale;

/**
 * What the X-ECAPI-UserAgent and X-ECAPI-Ver headers tell the server about this device.
 */
public class UserAgent {
    private static UserAgent instance;

    public String lang;
    public int width;
    public int height;
    public String ver;

    public static UserAgent getInstance() {
        if (instance == null) {
            instance = new UserAgent();
        }
        return instance;
    }

    private UserAgent() {
        // Resources.getSystem() needs no Context. These values are never refreshed, so a later
        // rotation or locale change does not show up here.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        lang = Locale.getDefault().getLanguage();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        ver = String.valueOf(UserAppConst.VERSION_CODE);
    }
}
