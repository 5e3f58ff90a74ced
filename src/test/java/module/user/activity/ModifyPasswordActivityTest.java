/*
 * Checks password change end to end. The screen is reached from the user information row, and
 * sign-in attempts afterwards show which password the server now accepts. A mismatched
 * confirmation is refused locally. A wrong old password is refused by the server and leaves the
 * account unchanged.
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

import stubs.ecapi.EcapiError;

public class ModifyPasswordActivityTest extends AppTestCase {

    /** User information's password row opens the screen. */
    private ModifyPasswordActivity open() {
        UserInformationActivity information = Robolectric.buildActivity(UserInformationActivity.class,
                new Intent(context, UserInformationActivity.class)).setup().get();
        information.findViewById(R.id.user_information_password_row).performClick();
        Intent intent = shadowOf(information).getNextStartedActivity();
        return Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
    }

    /**
     * Fills all three fields before clicking, so each call replaces whatever an earlier submit
     * left in them.
     */
    private static void submit(ModifyPasswordActivity activity, String old, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.new_password)).setText(password);
        ((EditText) activity.findViewById(R.id.confirm_new_password)).setText(confirm);
        activity.findViewById(R.id.modify_btn).performClick();
    }

    @Test
    public void theNewPasswordIsTheOneTheServerAcceptsAtSignIn() {
        signIn("buyer", "buyer123");
        ModifyPasswordActivity activity = open();
        submit(activity, "buyer123", "secret456", "secret456");
        waitFor(activity::isFinishing);

        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // An error_code of 0 (or none, as optInt defaults to 0) means the new password signs in.
        assertEquals(0, signIn("buyer", "secret456").optInt("error_code"));
        // The old password now fails with the credentials error.
        assertEquals(EcapiError.WRONG_CREDENTIALS, signIn("buyer", "buyer123").optInt("error_code"));
    }

    @Test
    public void aMismatchOrAWrongOldPasswordChangesNothing() {
        signIn("buyer", "buyer123");
        ModifyPasswordActivity activity = open();
        submit(activity, "buyer123", "secret456", "secret457");
        // The mismatch check is local, so its toast is there with no waiting.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        submit(activity, "wrong123", "secret456", "secret456");
        // This message comes back from the server, so the test waits for it before checking.
        waitFor(() -> "Wrong old password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong old password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The original password still works, proving the refused attempts changed nothing.
        assertEquals(0, signIn("buyer", "buyer123").optInt("error_code"));
    }
}
