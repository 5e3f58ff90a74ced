// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An application error, answered as HTTP 200 with {"error_code":code,"error_desc":desc}.
 */
public class EcapiError extends RuntimeException {
    public static final int NOT_FOUND = 404;
    public static final int SERVER_ERROR = 500;
    public static final int NOT_SIGNED_IN = 10001;
    public static final int WRONG_CREDENTIALS = 10002;
    public static final int INVALID_PARAM = 10003;
    public static final int INSUFFICIENT_BALANCE = 10004;

    public static final String NOT_SIGNED_IN_DESC = "Please sign in first";

    public final int code;

    public EcapiError(int code, String desc) {
        super(desc);
        this.code = code;
    }

    JSONObject toJson() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("error_code", code);
        body.put("error_desc", getMessage());
        return body;
    }
}
