/*
 * Wraps three AVAnalytics calls behind AppDataCenter's statistics flag, so callers can report
 * without checking and nothing is sent while the flag is off. Page start and end calls are meant
 * to be paired with the same page string.
 */
package shared_service.leancloud;

import android.content.Context;

import appcore.utility.model.AppDataCenter;

import com.avos.avoscloud.AVAnalytics;

/**
 * Page and click statistics sent to LeanCloud analytics, only when the build's statistics switch
 * is on. Pages are paths such as "/balance", events such as "click/income".
 */
public class LeancloudUtil {

    /**
     * Reports the event under its name, tagged with the page it happened on.
     */
    public static void onEvent(Context context, String page, String event) {
        if (AppDataCenter.getInstance().isStatisticsEnable()) {
            // AVAnalytics takes the event name first and the page as its tag.
            AVAnalytics.onEvent(context, event, page);
        }
    }

    /**
     * 页面统计--开始
     */
    public static void onFragmentStart(String page) {
        if (AppDataCenter.getInstance().isStatisticsEnable()) {
            AVAnalytics.onFragmentStart(page);
        }
    }

    /**
     * 页面统计--结束
     */
    public static void onFragmentEnd(String page) {
        if (AppDataCenter.getInstance().isStatisticsEnable()) {
            AVAnalytics.onFragmentEnd(page);
        }
    }
}
