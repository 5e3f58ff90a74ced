/*
 * Reports a failed request to the user as a short toast of the error text.
 */
package appcore.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user why a request failed: the server's error_desc, or the transport's message.
 */
public class NetworkErrorHandler {

    public static void handleAppError(Context context, String url, int errorCode, String errorDesc) {
        // Toast needs a thread with a Looper, so callers should invoke this on the main thread.
        Toast.makeText(context, errorDesc, Toast.LENGTH_SHORT).show();
    }
}
