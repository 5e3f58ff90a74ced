/*
 * Opens the profile the way the launcher's mine tab does and checks it both signed out and after
 * signing in. Sign-in runs in a separate login activity built from the intent the profile started.
 * The profile's controller is paused around the sign-in and resumed afterwards, as when returning
 * from another screen. The user name, rank and order counts are expected only after that resume.
 */
package module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import app.AppTestCase;

import com.zhuowei.jlbd.R;

import module.user.activity.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ProfileActivityTest extends AppTestCase {

    /** The mine tab of the launcher screen opens the profile. */
    private ActivityController<ProfileActivity> openFromMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // This also asserts that the tab targets ProfileActivity and not another screen.
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup();
    }

    private static String textOf(ProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void afterSignInItShowsTheNameAndTheOrderCounts() {
        ActivityController<ProfileActivity> controller = openFromMineTab();
        ProfileActivity profile = controller.get();
        assertEquals("登录 / 注册", textOf(profile, R.id.user_name));

        // The header leads to sign-in, and the page shows the user when it comes back.
        profile.findViewById(R.id.user_info_title_layout).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        controller.pause();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("buyer");
        ((EditText) login.findViewById(R.id.login_password)).setText("buyer123");
        login.findViewById(R.id.login_submit).performClick();
        // The login screen finishing marks a successful sign-in. Resuming before that could read
        // the profile while the account is still signed out.
        waitFor(login::isFinishing);
        controller.resume();

        TextView paid = (TextView) profile.findViewById(R.id.paid_num);
        // paid_num becoming visible marks the counts as loaded. The evaluated count stays hidden,
        // which the last assertion checks.
        waitFor(() -> paid.getVisibility() == View.VISIBLE);
        assertEquals("Buyer Wang", textOf(profile, R.id.user_name));
        assertEquals("Member", textOf(profile, R.id.user_rank));
        assertEquals("2", textOf(profile, R.id.paid_num));
        assertEquals("1", textOf(profile, R.id.send_num));
        assertEquals("1", textOf(profile, R.id.shipped_num));
        assertEquals(View.GONE, profile.findViewById(R.id.evaluated_num).getVisibility());
    }

    @Test
    public void loggedOutTheMenuRowsLeadToSignIn() {
        ProfileActivity profile = openFromMineTab().get();
        GridView grid = (GridView) profile.findViewById(R.id.user_information_gridview);
        // Row 0 is "my favourites".
        grid.getAdapter().getView(0, null, grid).performClick();

        // While signed out, the row leads to the login screen instead of its own page.
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
