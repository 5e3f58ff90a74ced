/*
 * Turns a custom push broadcast into a system notification that opens MainActivity with the push's
 * link. It does nothing when the user's push preference is off, when the broadcast action is not
 * the app's package name, or when AppDataCenter reports push disabled. The payload is a JSON
 * string in the intent extras. Its link field becomes an intent extra and its alert field becomes
 * the notification text.
 */
package shared_service.leancloud;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import appcore.utility.UserAppConst;
import appcore.utility.model.AppDataCenter;

import com.avos.avoscloud.AVOSCloud;
import com.zhuowei.xx.R;

import module.home.activity.MainActivity;

import org.json.JSONObject;

public class CustomReceiver extends BroadcastReceiver {
    private SharedPreferences mShared;

    @Override
    public void onReceive(Context context, Intent intent) {
        mShared = context.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        // A missing preference counts as enabled, so pushes show until the user turns them off.
        boolean isPush = mShared.getBoolean(UserAppConst.IS_PUSH, true);
        if (!isPush) {
            return;
        }
        try {
            // Any exception in this block ends handling with no notification, such as a null
            // action, missing extras, or a payload without link or alert.
            if (intent.getAction().equals(context.getPackageName()) && AppDataCenter.getInstance().isLeanCloudPushEnable()) {
                Bundle bundle = intent.getExtras();
                String info = bundle.getString("com.avos.avoscloud.Data");
                JSONObject json = new JSONObject(info);
                final String content = json.getString("link");
                final String alert = json.getString("alert");
                Intent resultIntent = new Intent(AVOSCloud.applicationContext,
                        MainActivity.class);
                resultIntent.setAction("bccsclient.action.PUSHCLICK");
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The link reaches MainActivity under the CustomContent extra.
                resultIntent.putExtra("CustomContent",content);
                String currentTime=String.valueOf(System.currentTimeMillis());
                // Takes eight digits of the millisecond clock as the id. For 1234567890123 the
                // substring is 34567890, which fits in an int. Because the last three digits are
                // dropped, the id changes once per second.
                int notificationId=Integer.parseInt(currentTime.substring(2, 10));
                // The notification id is the request code, so each notification keeps its own link.
                PendingIntent pendingIntent = PendingIntent.getActivity(AVOSCloud.applicationContext,
                        notificationId,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(AVOSCloud.applicationContext)
                                .setSmallIcon(R.drawable.applogo)
                                .setContentTitle(AVOSCloud.applicationContext.getResources().getString(R.string.app_name))
                                .setContentText(alert)
                                .setTicker(alert);
                builder.setContentIntent(pendingIntent);
                // Auto-cancel removes the notification once it is tapped.
                builder.setAutoCancel(true);

                // Gets an instance of the NotificationManager service
                NotificationManager notifyMgr =
                        (NotificationManager) AVOSCloud.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // Builds the notification and issues it.
                notifyMgr.notify(notificationId, builder.build());
            }
        } catch (Exception e){

        }
    }
}
