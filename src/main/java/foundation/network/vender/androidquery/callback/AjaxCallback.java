/*
 * Bridges android-query's callback to one that receives the project's AjaxStatus.
 */
package foundation.network.vender.androidquery.callback;

/**
 * android-query's AjaxCallback that hands the project's AjaxStatus, with the error code and
 * description of the answer, to callback.
 */
public class AjaxCallback<T> extends com.androidquery.callback.AjaxCallback<T> {

    @Override
    public void callback(String url, T object, com.androidquery.callback.AjaxStatus status) {
        callback(url, object, new AjaxStatus(status, object));
    }

    /**
     * Subclasses override this overload; left as it is, an answer is dropped.
     */
    public void callback(String url, T object, AjaxStatus status) {
    }
}
