// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import org.json.JSONObject;

/**
 * One API path. Runs while the server holds the state lock. Returns the body; "error_code":0 is
 * added when absent. Throw EcapiError for an application error.
 */
interface Endpoint {
    JSONObject handle(Call call) throws Exception;
}
