/*
 * Checks the profile-completion screen for a new user. It builds its input rows from the server's
 * field list. An empty required field blocks saving with a toast. A filled one saves, opens the
 * main screen and marks the account completed on the server. Signing in again reads the stored
 * flag back.
 */
package module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.AppTestCase;

import com.zhuowei.jlbd.R;

import module.home.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CompleteInformationActivityTest extends AppTestCase {

    @Test
    public void aRequiredFieldMustBeFilledThenTheProfileCountsAsCompleted() throws Exception {
        signIn("newbie", "newbie123");
        // UserLoginActivity starts it this way for a user whose profile is not completed.
        CompleteInformationActivity activity = Robolectric.buildActivity(CompleteInformationActivity.class,
                new Intent(context, CompleteInformationActivity.class)).setup().get();
        LinearLayout body = (LinearLayout) activity.findViewById(R.id.complete_information_body);
        // The body is filled only after the field list arrives; two children are the seeded
        // fields.
        waitFor(() -> body.getChildCount() == 2);
        // A required field hides "skip".
        assertEquals(View.GONE, activity.findViewById(R.id.user_top_view_right).getVisibility());

        // Validation runs before any request, so the toast naming the empty field is there at once
        // and nothing needs waiting for.
        activity.findViewById(R.id.complete_information_done).performClick();
        assertEquals("请输入Company", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) body.getChildAt(0).findViewById(R.id.complete_information_child_edit)).setText("Newbie Trading");
        activity.findViewById(R.id.complete_information_done).performClick();
        // Saving is a server round trip; the activity finishes only after it succeeds.
        waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Signing in again returns the account as the server now holds it, which proves the flag
        // was stored rather than only set locally.
        JSONObject user = signIn("newbie", "newbie123").getJSONObject("user");
        assertTrue(user.getBoolean("is_completed"));
    }
}
