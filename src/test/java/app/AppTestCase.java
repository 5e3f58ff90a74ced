/*
 * Before each test a new EcapiServer is started and its URL is put in the system property for the
 * service address, and only then is UserAppConst.init called. Lifecycle callbacks track the
 * activities created during the test. After the test, those still open are detached from the
 * window and every EventBus subscriber is unregistered, so nothing carries over to the next test.
 * waitFor and settle drive asynchronous work by alternating idles of the Robolectric main looper
 * with short sleeps. signIn goes through the app's own network stack, while token and post reach
 * the server directly over HttpURLConnection.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import appcore.utility.UserAppConst;

import brarilia.SESSION;
import brarilia.model.BaseModel;

import foundation.eventbus.EventBus;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.NetworkCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
    private final List<Activity> opened = new ArrayList<Activity>();

    @Before
    public void startServer() throws Exception {
        // Started with port 0; the URL handed to the app is read back from the server after start.
        server = new EcapiServer(0);
        server.start();
        // Set before UserAppConst.init and cleared after the test, so each test points the app at
        // its own server.
        System.setProperty(EnviromentConfig.SERVICE_URL, server.url());
        UserAppConst.init();
        context = RuntimeEnvironment.getApplication();
        // Registered again in each test on that test's application; opened thus lists the
        // activities created and not yet destroyed.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { opened.add(activity); }
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) { opened.remove(activity); }
        });
    }

    @After
    public void stopServer() throws Exception {
        // Screens a test left open leave the window, as when closed, so their views stop their
        // timers (the banner's) before a later test starts.
        for (Activity activity : opened) {
            // Windows already detached are skipped, since removeViewImmediate fails for a view
            // that is not attached.
            if (activity.getWindow().getDecorView().isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
            }
        }
        server.stop();
        System.clearProperty(EnviromentConfig.SERVICE_URL);
        // The bus is one instance for the whole run: screens a test left open leave it here, so
        // none of them answers a later test's messages.
        Field subscribers = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The keys are copied first because unregister removes entries from the same map during
        // the loop.
        for (Object subscriber : new ArrayList<Object>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Runs the main looper until done holds, for at most 10 seconds. */
    protected static void waitFor(BooleanSupplier done) {
        // done is checked before each round; if it never holds, the loop just ends and the
        // caller's assertions report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives network threads time to post their answers to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever was posted during the last sleep, including work that follows
        // the answer that made done true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a short while, for answers that a test expects not to come. */
    protected static void settle() {
        // 25 rounds of 20 ms, about half a second, with no early exit.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs in through the app's network layer and returns the server's answer. On success the
     * session holds the token (from the answer's header), the user and the login flag, as after
     * the sign-in screen.
     */
    protected JSONObject signIn(String username, String password) {
        final JSONObject[] body = new JSONObject[1];
        final BaseModel model = new BaseModel(context);
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // Passing the answer to model.callback first lets the model's own handling finish
                // before body[0] is set and the wait ends.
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
        JSONObject user = body[0].optJSONObject("user");
        // The session is marked signed in only when error_code is 0 (a missing code also reads as
        // 0 with optInt) and the answer has a user object.
        if (body[0].optInt("error_code") == 0 && user != null) {
            SESSION.getInstance().setUserInfo(user.toString());
            SESSION.getInstance().setIsLogin(true);
        }
        return body[0];
    }

    /** A token of the user, signed in apart from the app's session. */
    protected String token(String username, String password) throws Exception {
        HttpURLConnection connection = send(null, "/v2/ecapi.auth.default.signin", "username", username, "password", password);
        // Reading the header sends the request; the body is never read.
        String token = connection.getHeaderField("X-New-Authorization");
        connection.disconnect();
        return token;
    }

    /**
     * A call to the server from another party than the app (another user, or the payment
     * provider) with token (null: none); fields are name, value pairs. Returns the body.
     */
    protected JSONObject post(String token, String path, String... fields) throws Exception {
        HttpURLConnection connection = send(token, path, fields);
        // getInputStream throws for an HTTP error status, so only bodies of successful answers are
        // returned.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies the whole body in chunks of up to 4096 bytes until the end of the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        return new JSONObject(body.toString("UTF-8"));
    }

    private HttpURLConnection send(String token, String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        // fields is read in name, value pairs, so its length must be even or the last lookup goes
        // past the end.
        for (int i = 0; i < fields.length; i += 2) {
            // Each part is form-encoded, so, for example, the pair name and "a b" becomes
            // name=a+b.
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            // The token goes out in X-ECAPI-Authorization, while a new token comes back in
            // X-New-Authorization, as read in token.
            connection.setRequestProperty("X-ECAPI-Authorization", token);
        }
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        // Closing the stream ends the request body; the caller reads the answer from the returned
        // connection.
        out.close();
        return connection;
    }
}
