/*
 * Opens links that do not come from the launch ad through UIRouter, so closing their web pages
 * never opens MainActivity.
 */
package bootstrap.router.deepLinking;

import android.content.Context;

/**
 * Opens a link from a banner, an article or a web page (see UIRouter).
 */
public class DeepLinkingUtils {

    public static void showDeepLinking(Context context, String link) {
        UIRouter.process(context, link, false);
    }
}
