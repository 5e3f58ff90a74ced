/*
 * Checks BalanceModel.getBalance end to end against the server: a signed-in buyer gets a balance
 * and rule and the listener is called, and a call with no token ends in a toast without a listener
 * call. A third test checks that signing in over a stale token replaces it. The listener only
 * records the HttpApi it receives, so answered staying null means it was never called.
 */
package brarilia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.AppTestCase;

import brarilia.SESSION;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BalanceModelTest extends AppTestCase {
    private HttpApi answered;

    private final HttpApiResponse listener = new HttpApiResponse() {
        @Override
        public void OnHttpResponse(HttpApi api) {
            answered = api;
        }
    };

    @Test
    public void getBalanceAfterSigningInFillsTheModelAndCallsTheListener() {
        signIn("buyer", "buyer123");
        BalanceModel model = new BalanceModel(context);
        model.getBalance(listener);
        waitFor(() -> answered != null);

        assertNotNull(answered);
        // The expected 150.0 and the rule's opening words are the server's answer for the buyer
        // account.
        assertEquals(150.0, model.balacne, 0.001);
        assertTrue(model.rule.startsWith("Balance comes from"));
    }

    @Test
    public void anErrorCodeGoesToTheErrorHandlerAndNotToTheListener() {
        // With no token, the request is expected to fail with the sign-in error shown as a toast.
        SESSION.getInstance().setToken(null);
        BalanceModel model = new BalanceModel(context);
        model.getBalance(listener);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // One more idle after the toast appears, so a listener call queued behind it would already
        // have run when answered is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
        assertNull(answered);
        // The balance keeps its default of zero because the failed answer never fills the model.
        assertEquals(0.0, model.balacne, 0.0);
    }

    @Test
    public void theNewAuthorizationHeaderReplacesTheSessionToken() {
        // Setting a stale token first shows that the header from the sign-in answer overwrites an
        // existing token, not only an empty one.
        SESSION.getInstance().setToken("stale-token");
        JSONObject body = signIn("buyer", "buyer123");

        assertEquals(0, body.optInt("error_code"));
        String token = SESSION.getInstance().getToken();
        assertNotNull(token);
        assertNotEquals("stale-token", token);
        assertFalse(token.isEmpty());
    }
}
