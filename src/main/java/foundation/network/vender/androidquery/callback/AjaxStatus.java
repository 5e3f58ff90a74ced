/*
 * Wraps android-query's status and takes the error code and description either from the JSON body
 * or from the status itself.
 */
package foundation.network.vender.androidquery.callback;

import foundation.helper.Utils;

import org.json.JSONObject;

/**
 * android-query's status plus the error_code and error_desc of the JSON answer. Without a JSON
 * body (network error, HTTP error, unreadable body) the code is android-query's, which is never 0.
 */
public class AjaxStatus {
    private com.androidquery.callback.AjaxStatus status;
    private int errorCode;
    private String errorDesc;

    /**
     * Package-private, so only this package's AjaxCallback builds one.
     */
    AjaxStatus(com.androidquery.callback.AjaxStatus status, Object body) {
        this.status = status;
        if (body instanceof JSONObject) {
            // optInt gives 0 when error_code is missing, so such an answer reads as code 0.
            errorCode = ((JSONObject) body).optInt("error_code");
            errorDesc = Utils.getString((JSONObject) body, "error_desc");
        } else {
            errorCode = status.getCode();
            errorDesc = status.getMessage();
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getHeader(String name) {
        return status.getHeader(name);
    }
}
