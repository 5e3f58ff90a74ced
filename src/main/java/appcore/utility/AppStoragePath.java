/*
 * Resolves the cache folder from the application context on every call, so
 * ElephantApplication.onCreate must have run first.
 */
package appcore.utility;

import android.content.Context;

import app.ElephantApplication;

import java.io.File;

/**
 * Where the app keeps its files. The camera and crop apps write into the cache path, so it is
 * on external storage when that is mounted.
 */
public class AppStoragePath {

    /** The app's external cache folder, or its internal one without external storage. */
    public static String getCachePath() {
        Context context = ElephantApplication.getInstance();
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable; the internal cache
        // is then used instead.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
