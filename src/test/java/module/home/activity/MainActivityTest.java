/*
 * Checks the launcher's home screen: what it renders from the server's answers, the panel it shows
 * when no network is active, where a banner tap leads, and how pushes become notifications. The
 * push test runs from a broadcast to a notification, then to the notification's saved tap intent.
 * A new MainActivity is built from that intent and must start the web page named in the push.
 */
package module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Adapter;

import java.util.HashMap;
import java.util.Map;

import app.AppTestCase;

import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;

import com.zhuowei.jlbd.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import uikit.component.viewPager.NoScrollViewPager;
import uikit.component.view.XListView;

public class MainActivityTest extends AppTestCase {

    /**
     * Gives 0 instead of failing when the view has no adapter yet, so it can sit inside a wait
     * condition before the first answer arrives.
     */
    private static int count(MainActivity activity, int id) {
        Adapter adapter = ((AdapterView<?>) activity.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private MainActivity startAndLoad() {
        // visible() attaches the activity's window, so the banner pager lays out page views that
        // the banner test later reads by child index.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        final NoScrollViewPager banners = (NoScrollViewPager) activity.findViewById(R.id.banner_pager);
        // Both the banner adapter and at least one supplier cell are required here. The other
        // sections are then read by the tests without a wait of their own.
        waitFor(() -> banners.getAdapter() != null && count(activity, R.id.supplier_recommend_home_gridview) > 0);
        return activity;
    }

    @Test
    public void theHomePageShowsWhatTheServerReturned() {
        MainActivity activity = startAndLoad();

        NoScrollViewPager banners = (NoScrollViewPager) activity.findViewById(R.id.banner_pager);
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals(4, count(activity, R.id.demand_home_listvew));
        assertEquals(4, count(activity, R.id.product_recommend_home_listview));
        assertEquals(3, count(activity, R.id.supplier_recommend_home_gridview));
        XListView list = (XListView) activity.findViewById(R.id.card_system_listview);
        // header card + 10 sale products + the load-more footer
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void withoutNetworkTheHomePageShowsItsReloadPanel() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared before the activity is built, so the screen finds no active
        // network during its first setup.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_network).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.card_system_listview).getVisibility());
    }

    @Test
    public void aBannerWithAnHttpLinkOpensTheWebPage() {
        MainActivity activity = startAndLoad();
        NoScrollViewPager banners = (NoScrollViewPager) activity.findViewById(R.id.banner_pager);
        // The clickable view is the banner image inside the first laid-out page, not the page
        // itself.
        View page = banners.getChildAt(0).findViewById(R.id.banner_image);

        page.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BridgeWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The seeded banners all link to https pages of example.com; which page is first depends on
        // the pager's position.
        assertTrue(started.getStringExtra(BridgeWebViewActivity.WEBURL).startsWith("https://example.com/"));
    }

    @Test
    public void eachPushIsNotifiedAndItsTapOpensItsOwnLinkThroughMainActivity() throws Exception {
        Intent push = new Intent(context.getPackageName());
        // The push payload is a JSON string under this extra: link is where a tap should go, and
        // alert is the text shown.
        push.putExtra("com.avos.avoscloud.Data", "{\"link\":\"https://example.com/news\",\"alert\":\"新消息\"}");
        context.sendBroadcast(push);
        settle();
        // The notification id comes from the time in seconds, so the second push comes a second later.
        Thread.sleep(1100);
        push.putExtra("com.avos.avoscloud.Data", "{\"link\":\"jlbd://goto/home\",\"alert\":\"首页\"}");
        context.sendBroadcast(push);
        settle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        // Notifications are keyed by their text, which is the alert of each push, so both taps are
        // found whatever order the manager returns them in.
        Map<String, Intent> taps = new HashMap<String, Intent>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
            taps.put(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString(), tap);
        }
        // For the custom-scheme push, only the link its tap carries under CUSTOM_CONTENT is
        // checked. Only the https push is followed into an activity below.
        assertEquals("jlbd://goto/home", taps.get("首页").getStringExtra(MainActivity.CUSTOM_CONTENT));

        // Building MainActivity from the saved tap intent replays the tap, and the activity must
        // then start the web view with the pushed link.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, taps.get("新消息")).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("https://example.com/news", started.getStringExtra(BridgeWebViewActivity.WEBURL));
    }
}
