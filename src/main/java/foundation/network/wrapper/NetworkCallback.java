package foundation.network.wrapper;

import foundation.network.vender.androidquery.callback.AjaxCallback;

/**
 * The callback every model sends its request with; BaseModel keeps it in the in-flight list.
 */
public class NetworkCallback<T> extends AjaxCallback<T> {
}
