/*
 * Checks the reset-by-mail flow. The sign-in screen's link starts the reset screen, and its second
 * tab takes an e-mail address. An unknown address keeps the screen open with the server's refusal
 * shown as a toast. A known address finishes the screen and starts the success screen, passing
 * find type 2 and the address.
 */
package module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.AppTestCase;

import com.zhuowei.jlbd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserFindPasswordActivityTest extends AppTestCase {

    @Test
    public void aKnownAddressGetsTheResetMailAnUnknownOneIsRefused() {
        // Reached from the sign-in screen's link.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.login_find_password).performClick();
        // The screen is built from the intent the link actually started, so any extras the link
        // adds are kept.
        UserFindPasswordActivity activity = Robolectric.buildActivity(UserFindPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // The e-mail field is on the second tab, so that tab has to be shown first.
        activity.findViewById(R.id.user_tab_two).performClick();
        EditText email = (EditText) activity.findViewById(R.id.user_find_password_email);

        email.setText("nobody@example.com");
        activity.findViewById(R.id.user_find_password_sendemail).performClick();
        // The refusal appears only once the server answers, so the test waits for that toast text.
        waitFor(() -> "No user with this e-mail address".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        email.setText("buyer@example.com");
        activity.findViewById(R.id.user_find_password_sendemail).performClick();
        // A known address finishes the screen once the mail request succeeds.
        waitFor(activity::isFinishing);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserFindPwdSuccess.class.getName(), success.getComponent().getClassName());
        assertEquals(2, success.getIntExtra("find_type", 0));
        assertEquals("buyer@example.com", success.getStringExtra("email_address"));
    }
}
