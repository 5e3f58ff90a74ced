/*
 * Exposes a JavaScript object so pages can call named native handlers. JsObject receives each call
 * on the WebView's bridge thread, dispatch posts it to the UI thread and looks up mHandlers there,
 * and the handler's CallBackFunction returns the answer through callJs. Handlers must be
 * registered before the page calls them; a call to an unknown name is dropped without any reply.
 */
package bootstrap.webContainer.jsbridge.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A WebView whose pages call native handlers by name:
 * {@code JsBridge.callHandler(name, data, callbackName)}. The handler registered under name runs on
 * the UI thread; its answer is passed to the page's global function callbackName as a string
 * (null when it answers null). A page that needs no answer may leave callbackName out.
 */
public class BridgeWebView extends WebView {

    public static final String JS_OBJECT = "JsBridge";

    // Only a plain (dotted) function name is run as the callback, never other script.
    private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    /**
     * Registering a name a second time replaces the earlier handler.
     */
    private final Map<String, BridgeHandler> mHandlers = new HashMap<String, BridgeHandler>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        // JavaScript must be enabled for the bridge object to be reachable; DOM storage lets pages
        // use localStorage.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new JsObject(), JS_OBJECT);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        mHandlers.put(name, handler);
    }

    // Page calls arrive on the WebView's own thread; handlers touch views, so they run on the UI thread.
    private void dispatch(final String name, final String data, final String callbackName) {
        post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = mHandlers.get(name);
                // For an unknown name nothing runs, and the page's callback is never called.
                if (handler == null) {
                    return;
                }
                handler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String answer) {
                        callJs(callbackName, answer);
                    }
                });
            }
        });
    }

    private void callJs(String callbackName, String answer) {
        // A missing or ill-formed name drops the answer. For example, "cb" and "app.onToken" pass,
        // while "alert(1);cb" fails the pattern.
        if (callbackName == null || !CALLBACK_NAME.matcher(callbackName).matches()) {
            return;
        }
        // JSONObject.quote turns the answer into a quoted, escaped JS string literal, so answer
        // tok to callback onToken produces onToken("tok").
        String script = callbackName + "(" + (answer == null ? "null" : JSONObject.quote(answer)) + ")";
        // evaluateJavascript exists from KitKat on; older WebViews run the script by loading a
        // javascript: URL instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    /** The object pages see as {@code window.JsBridge}. */
    public class JsObject {

        @JavascriptInterface
        public void callHandler(String name, String data, String callbackName) {
            dispatch(name, data, callbackName);
        }

        /**
         * This overload serves pages that name no callback, so its handler's answer always goes
         * nowhere.
         */
        @JavascriptInterface
        public void callHandler(String name, String data) {
            dispatch(name, data, null);
        }
    }
}
