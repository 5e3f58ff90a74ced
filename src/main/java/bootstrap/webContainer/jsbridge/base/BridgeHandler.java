/*
 * Implemented once per page-callable native function; handler runs on the UI thread.
 */
package bootstrap.webContainer.jsbridge.base;

/**
 * A native function a web page can call by name through BridgeWebView.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
