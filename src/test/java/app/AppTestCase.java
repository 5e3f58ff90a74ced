package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import appcore.utility.UserAppConst;

import brarilia.model.BaseModel;

import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.NetworkCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ecapi.EcapiServer;

/**
 * Base of the tests: the stand-in server on a loopback port, the app pointed at it, and bounded
 * waits on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected EcapiServer server;
    protected Context context;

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

    /** Runs the main looper until done holds, for at most 10 seconds. */
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a short while, for answers that a test expects not to come. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in through the app's network layer; the session takes the token from the answer. */
    protected JSONObject signIn(String username, String password) {
        final JSONObject[] body = new JSONObject[1];
        final BaseModel model = new BaseModel(context);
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
}
