// Stand-in for LeanCloud's AVAnalytics (the LeanCloud SDK is not served): events and page
// times are written to the log instead of being sent.
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

public class AVAnalytics {
    private static final String TAG = "AVAnalytics";

    public static void onEvent(Context context, String eventId, String tag) {
        Log.i(TAG, "event " + eventId + " " + tag);
    }

    public static void onFragmentStart(String pageName) {
        Log.i(TAG, "page start " + pageName);
    }

    public static void onFragmentEnd(String pageName) {
        Log.i(TAG, "page end " + pageName);
    }
}
