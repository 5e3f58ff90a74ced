/*
 * Calling onCallBack delivers the string to the page's callback, if the page named one.
 */
package bootstrap.webContainer.jsbridge.base;

/**
 * Hands a handler's answer back to the calling page.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
