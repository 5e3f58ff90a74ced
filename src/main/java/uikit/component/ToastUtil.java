/*
 * Short-toast helpers that do nothing without a context or text, so callers can pass server
 * messages or resource ids as they are.
 */
package uikit.component;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Short toast. Null or empty text (e.g. a missing server error_desc) shows nothing.
     */
    public static void toastShow(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toastShow(Context context, int resId) {
        if (context == null) {
            return;
        }
        // The resource is resolved here, so an empty string resource also shows nothing.
        toastShow(context, context.getString(resId));
    }
}
