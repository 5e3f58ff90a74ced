// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/** Sign-in and finding a lost password (a reset mail, or an SMS code and a new password). */
final class AuthEndpoints {
    private AuthEndpoints() {
    }

    static void register(Map<String, Endpoint> registry) {
        registry.put("/v2/ecapi.auth.default.signin", AuthEndpoints::signin);
        registry.put("/v2/ecapi.auth.default.reset", AuthEndpoints::defaultReset);
        registry.put("/v2/ecapi.auth.mobile.send", AuthEndpoints::mobileSend);
        registry.put("/v2/ecapi.auth.mobile.reset", AuthEndpoints::mobileReset);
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

    /** email -> ack when a user has that address (no mail goes out from the stand-in). */
    static JSONObject defaultReset(Call call) throws Exception {
        if (userBy(call.state, "email", call.param("email")) == null) {
            throw new EcapiError(EcapiError.NOT_FOUND, "No user with this e-mail address");
        }
        return new JSONObject();
    }

    /**
     * mobile -> ack; a new 6-digit code for that user's mobile. There is no SMS: the stand-in
     * prints the code.
     */
    static JSONObject mobileSend(Call call) throws Exception {
        String mobile = call.param("mobile");
        if (userBy(call.state, "mobile", mobile) == null) {
            throw new EcapiError(EcapiError.NOT_FOUND, "No user with this mobile number");
        }
        String code = String.format("%06d", new Random().nextInt(1000000));
        call.state.mobileCodes.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return new JSONObject();
    }

    /** mobile, code (the last one sent, used once), password -> ack; the password is replaced. */
    static JSONObject mobileReset(Call call) throws Exception {
        String mobile = call.param("mobile");
        String code = call.state.mobileCodes.get(mobile);
        if (code == null || !code.equals(call.param("code"))) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Wrong verification code");
        }
        UserEndpoints.setPassword(userBy(call.state, "mobile", mobile), call.param("password"));
        call.state.mobileCodes.remove(mobile);
        return new JSONObject();
    }

    private static JSONObject userBy(EcapiState state, String key, String value) {
        for (JSONObject user : state.users.values()) {
            if (value != null && value.equals(user.optString(key))) {
                return user;
            }
        }
        return null;
    }
}
