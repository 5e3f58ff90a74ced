package brarilia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.EnviromentConfig;

import appcore.utility.UserAppConst;

import brarilia.SESSION;

import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.ecapi.EcapiServer;

@RunWith(RobolectricTestRunner.class)
public class BalanceModelTest {
    private EcapiServer server;
    private Context context;
    private HttpApi answered;

    private final HttpApiResponse listener = new HttpApiResponse() {
        @Override
        public void OnHttpResponse(HttpApi api) {
            answered = api;
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new EcapiServer(0);
        server.start();
        System.setProperty(EnviromentConfig.SERVICE_URL, server.url());
        UserAppConst.init();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(EnviromentConfig.SERVICE_URL);
    }

    /** Signs in through the app's network layer, as the sign-in screen does. */
    private JSONObject signIn(String username, String password) {
        final JSONObject[] body = new JSONObject[1];
        BaseModel model = new BaseModel(context);
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                model.callback(this, url, jo, status);
                body[0] = jo;
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("password", password);
        cb.url("/v2/ecapi.auth.default.signin").type(JSONObject.class).params(params);
        model.ajax(cb);
        waitFor(() -> body[0] != null);
        return body[0];
    }

    private void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void getBalanceAfterSigningInFillsTheModelAndCallsTheListener() {
        signIn("buyer", "buyer123");
        BalanceModel model = new BalanceModel(context);
        model.getBalance(listener);
        waitFor(() -> answered != null);

        assertNotNull(answered);
        assertEquals(150.0, model.balacne, 0.001);
        assertTrue(model.rule.startsWith("Balance comes from"));
    }

    @Test
    public void anErrorCodeGoesToTheErrorHandlerAndNotToTheListener() {
        SESSION.getInstance().setToken(null);
        BalanceModel model = new BalanceModel(context);
        model.getBalance(listener);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
        assertNull(answered);
        assertEquals(0.0, model.balacne, 0.0);
    }

    @Test
    public void theNewAuthorizationHeaderReplacesTheSessionToken() {
        SESSION.getInstance().setToken("stale-token");
        JSONObject body = signIn("buyer", "buyer123");

        assertEquals(0, body.optInt("error_code"));
        String token = SESSION.getInstance().getToken();
        assertNotNull(token);
        assertNotEquals("stale-token", token);
        assertFalse(token.isEmpty());
    }
}
