/*
 * Dispatches a link string to a screen. Web links open BridgeWebViewActivity with the URL and the
 * ad flag as extras. All other links are matched against REGISTRY in insertion order, and the
 * first matching RouterEntry supplies the intent.
 */
package bootstrap.router.deepLinking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import module.home.activity.MainActivity;

/**
 * Opens a link: http(s) in the web page, the app's own links ("jlbd://goto/...") in the screen
 * registered for them. Other links are ignored.
 */
public class UIRouter {

    public static final String SCHEME = "jlbd";

    /**
     * Filled once in the static block below; order matters because process uses the first match.
     */
    private static final List<RouterEntry> REGISTRY = new ArrayList<RouterEntry>();

    static {
        // One line per screen: pattern, activity, extra for a "{id}" segment (or null), intent flags.
        REGISTRY.add(new RouterEntry(SCHEME + "://goto/home", MainActivity.class, null, Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * @param isFromAD the link comes from the launch ad: closing the web page then opens MainActivity
     */
    public static void process(Context context, String uri, boolean isFromAD) {
        // A null or "" link returns without any effect.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Intent intent = null;
        if (uri.regionMatches(true, 0, "http://", 0, 7) || uri.regionMatches(true, 0, "https://", 0, 8)) {
            intent = new Intent(context, BridgeWebViewActivity.class);
            intent.putExtra(BridgeWebViewActivity.WEBURL, uri);
            intent.putExtra(BridgeWebViewActivity.ISFROMAD, isFromAD);
        } else {
            for (RouterEntry entry : REGISTRY) {
                intent = entry.intentFor(context, uri);
                if (intent != null) {
                    break;
                }
            }
        }
        if (intent == null) {
            return;
        }
        // Starting an activity from a context that is not an Activity, such as the Application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
