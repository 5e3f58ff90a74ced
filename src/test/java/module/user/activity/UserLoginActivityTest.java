/*
 * Drives the sign-in screen against the test server. A complete profile signs in and closes the
 * screen. Blank fields and a wrong password keep the screen open with a toast. An incomplete
 * profile is sent on to complete its information. open starts the screen the way the web page
 * does, and submit fills both fields and taps the button. Outcomes are checked on the shared
 * SESSION and on the next activity the screen started.
 */
package module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.AppTestCase;

import com.zhuowei.jlbd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import brarilia.SESSION;

public class UserLoginActivityTest extends AppTestCase {

    private UserLoginActivity open() {
        // The web page's way in; the other screens start it without extras.
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.putExtra("needLogin", true);
        return Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
    }

    private static void submit(UserLoginActivity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.login_username)).setText(username);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        // The text is set before the tap, so the screen reads both fields at the moment of
        // submission.
        activity.findViewById(R.id.login_submit).performClick();
    }

    @Test
    public void signingInFillsTheSessionAndCloses() {
        UserLoginActivity activity = open();
        submit(activity, "buyer", "buyer123");
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertTrue(SESSION.getInstance().getIsLogin());
        assertNotNull(SESSION.getInstance().getToken());
        // The user info is kept as a JSON string, so the check looks for the username pair inside
        // it.
        assertTrue(SESSION.getInstance().getUserInfo().contains("\"username\":\"buyer\""));
        // A completed profile goes nowhere else.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedAndAWrongPasswordKeepsTheScreen() {
        UserLoginActivity activity = open();
        // A username made of spaces must be refused as empty, so the screen has to trim the field
        // before checking it.
        submit(activity, "  ", "buyer123");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        submit(activity, "buyer", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // A wrong password is refused by the server and not by the form, so the toast arrives
        // later and is awaited.
        submit(activity, "buyer", "wrong");
        waitFor(() -> "Wrong username or password".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is asserted again after the wait, so a missing or different toast fails the
        // test at this line whatever waitFor does when its condition never holds.
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A refused attempt must leave the shared session signed out.
        assertFalse(SESSION.getInstance().getIsLogin());
    }

    @Test
    public void anIncompleteProfileGoesOnToCompleteInformation() {
        UserLoginActivity activity = open();
        submit(activity, "newbie", "newbie123");
        waitFor(activity::isFinishing);

        // An incomplete profile still finishes the sign-in screen, but it also starts the
        // complete-information screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompleteInformationActivity.class.getName(), next.getComponent().getClassName());
    }
}
