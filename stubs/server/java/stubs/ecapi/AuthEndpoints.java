// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.util.Map;

import org.json.JSONObject;

/** Sign-in. */
final class AuthEndpoints {
    private AuthEndpoints() {
    }

    static void register(Map<String, Endpoint> registry) {
        registry.put("/v2/ecapi.auth.default.signin", AuthEndpoints::signin);
    }

    /** username, password -> {user:USER}; the new token goes out in X-New-Authorization. */
    static JSONObject signin(Call call) throws Exception {
        JSONObject user = call.state.userByName(call.param("username"));
        if (user == null || !user.getString("password").equals(call.param("password"))) {
            throw new EcapiError(EcapiError.WRONG_CREDENTIALS, "Wrong username or password");
        }
        call.newToken = call.state.newToken(user);
        JSONObject body = new JSONObject();
        body.put("user", EcapiState.userJson(user));
        return body;
    }
}
