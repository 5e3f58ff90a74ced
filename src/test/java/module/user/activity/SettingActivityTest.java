/*
 * Checks that the push switch in settings stops notifications. One push posts a notification while
 * push is on. Turning the switch off stores false under "isPush", and a second push then posts
 * nothing.
 */
package module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import app.AppTestCase;

import appcore.utility.UserAppConst;

import com.zhuowei.jlbd.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import shared_service.leancloud.CustomReceiver;

public class SettingActivityTest extends AppTestCase {

    /**
     * Feeds the receiver a broadcast carrying the push payload under the extra key it reads,
     * calling onReceive directly instead of sending a broadcast.
     */
    private void push() {
        Intent intent = new Intent(context.getPackageName());
        intent.putExtra("com.avos.avoscloud.Data", "{\"alert\":\"New quote\",\"link\":\"app://goto/home\"}");
        new CustomReceiver().onReceive(context, intent);
    }

    @Test
    public void thePushSwitchTurnedOffStopsTheNotification() {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        push();
        // With the preference unset, push is on, so the first push posts exactly one notification.
        assertEquals(1, shadowOf(notifications).size());

        // The settings icon of the mine page starts it without extras.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(context, SettingActivity.class)).setup().get();
        CompoundButton pushSwitch = (CompoundButton) activity.findViewById(R.id.setting_push_switch);
        assertTrue(pushSwitch.isChecked());
        // The click toggles the switch, which writes the preference.
        pushSwitch.performClick();

        // The default of true makes the check fail if the key was never written.
        assertFalse(context.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE)
                .getBoolean("isPush", true));
        // Clearing the first notification makes the next count reflect only the second push.
        notifications.cancelAll();
        push();
        assertEquals(0, shadowOf(notifications).size());
    }
}
