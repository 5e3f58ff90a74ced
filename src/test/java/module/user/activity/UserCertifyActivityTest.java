/*
 * Tests the certification screen as the user newbie. The first test covers the refusals: an empty
 * form, an ID number that is too short, and a bank-card photo whose crop was cancelled. The second
 * test submits a complete form with three pictures. Each test signs in, starts the screen with a
 * bare intent, fills its fields and supplies pictures through takePicture. The stored
 * certification status is read back by signing in again, so the check relies on the server's
 * record and not on the screen.
 */
package module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zhuowei.jlbd.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserCertifyActivityTest extends SupplierTestCase {

    @Test
    public void anEmptyFieldOrAShortIdIsRefused() throws Exception {
        signIn("newbie", "newbie123");
        // The mine page's badge starts it without extras for a user who has not applied.
        UserCertifyActivity certify = Robolectric.buildActivity(UserCertifyActivity.class,
                new Intent(context, UserCertifyActivity.class)).setup().get();
        // Every field is empty here; the bank hint comes back first, so the bank is checked before
        // the ID number.
        certify.findViewById(R.id.user_submit).performClick();
        assertEquals(context.getString(R.string.user_bank_hint), ShadowToast.getTextOfLatestToast());

        ((EditText) certify.findViewById(R.id.user_bank)).setText("ICBC Beijing Haidian Branch");
        ((EditText) certify.findViewById(R.id.user_idcard)).setText("11010519491231002");
        certify.findViewById(R.id.user_submit).performClick();
        assertEquals(context.getString(R.string.please_input_18_idcard_number), ShadowToast.getTextOfLatestToast());

        ((EditText) certify.findViewById(R.id.user_idcard)).setText("11010519491231002X");
        // A picture whose crop was cancelled is no picture.
        takePicture(certify, R.id.user_bankcard_photo_layout, false, false);
        certify.findViewById(R.id.user_submit).performClick();
        assertEquals(context.getString(R.string.please_set_bank_inverse), ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(certify.isFinishing());
        // A status of 0, read back after signing in again, shows that no refused attempt changed
        // the user on the server.
        assertEquals(0, signIn("newbie", "newbie123").getJSONObject("user").getInt("status"));
    }

    @Test
    public void aCertificationWithItsPhotosWaitsForReview() throws Exception {
        signIn("newbie", "newbie123");
        UserCertifyActivity certify = Robolectric.buildActivity(UserCertifyActivity.class,
                new Intent(context, UserCertifyActivity.class)).setup().get();
        ((EditText) certify.findViewById(R.id.user_bank)).setText("ICBC Beijing Haidian Branch");
        ((EditText) certify.findViewById(R.id.user_idcard)).setText("11010519491231002X");
        // The album path is used for the bank card and the camera path for both ID photos, so both
        // branches of takePicture run.
        takePicture(certify, R.id.user_bankcard_photo_layout, false);
        takePicture(certify, R.id.user_idcard_photo_inverse_layout, true);
        takePicture(certify, R.id.user_idcard_photo_reverse_layout, true);

        certify.findViewById(R.id.user_submit).performClick();
        // The screen finishes only after the server accepts the submission, so the test waits for
        // it before asserting.
        waitFor(certify::isFinishing);
        assertTrue(certify.isFinishing());
        assertEquals(context.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        // Signing in again fetches the user's current record from the server.
        JSONObject user = signIn("newbie", "newbie123").getJSONObject("user");
        // ENUM_USER_CERTIFY_STATUS.ON_APPLY
        assertEquals(2, user.getInt("status"));
    }
}
