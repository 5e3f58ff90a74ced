/*
 * Covers the demand centre (buyer) and the demand orders (supplier), both DemandListActivity pages
 * picked with the is_supplier extra. The tests cancel a demand or a quote from its row, and check
 * both the row text and the status the server keeps. They also check which pager page a row action
 * refreshes, and that a posted EventBus message returns the pager to the first page. Another test
 * takes a demand from payment through shipping, logistics and receipt across both users. The last
 * one checks that a reused row drops the shop of the demand it showed before.
 */
package module.brarilia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import brarilia.model.DemandApplyModel;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;

import java.util.Map;

import module.brarilia.view.DemandListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uikit.component.MyDialog;

public class DemandListActivityTest extends DemandTestCase {

    /** The "mine" page opens the demand centre (buyers) or the demand orders (suppliers) so. */
    private DemandListActivity open(boolean supplier) {
        // The same screen lists the buyer's own demands when is_supplier is false and the
        // supplier's quoted demands when it is true.
        Intent intent = new Intent(context, DemandListActivity.class);
        intent.putExtra("is_supplier", supplier);
        return Robolectric.buildActivity(DemandListActivity.class, intent).setup().get();
    }

    private static void confirm() {
        ((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
    }

    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.order_item_status)).getText().toString();
    }

    @Test
    public void theBuyerCancelsAnOpenDemand() {
        signIn("buyer", "buyer123");
        DemandListActivity activity = open(false);
        DemandListView all = page(activity, 0);
        // Demand 2 is open with no award, so its row's cancel button cancels the demand itself.
        row(all, "2").findViewById(R.id.orders_item_cancel).performClick();
        confirm();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // row() inflates again on each poll, so the wait sees the status of the rebound row, not
        // of a stale view.
        waitFor(() -> "交易关闭".equals(status(row(all, "2"))));

        assertEquals("交易关闭", status(row(all, "2")));
        // The server stores the cancelled demand with status 6.
        assertEquals(6, myDemand("2").status);
    }

    @Test
    public void aSwipedPageIsThePageTheRowActionsRefresh() {
        signIn("buyer", "buyer123");
        DemandListActivity activity = open(false);
        ((ViewPager) activity.findViewById(R.id.viewPager_show)).setCurrentItem(1);
        DemandListView open = page(activity, 1);
        assertEquals("求购中", ((TextView) activity.findViewById(R.id.user_top_view_title)).getText().toString());

        row(open, "2").findViewById(R.id.orders_item_cancel).performClick();
        confirm();
        // Page 1 lists only open demands, so the cancelled demand drops out of the page that was
        // swiped to.
        waitFor(() -> rows(open) != null && rowOf(open, "2") < 0);

        assertEquals(-1, rowOf(open, "2"));
        assertEquals(6, myDemand("2").status);
    }

    @Test
    public void aReturnWithTheFinishedStatusShowsAllDemandsAndTheirActions() {
        signIn("buyer", "buyer123");
        DemandListActivity activity = open(false);
        // The sixth tab selects the last page, so the return to page 0 below is a real change.
        activity.findViewById(R.id.sixTab).performClick();
        Message back = new Message();
        back.what = 10083;
        back.arg1 = 5;
        // The activity reacts to this message posted on the default EventBus by selecting page 0.
        EventBus.getDefault().post(back);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager_show)).getCurrentItem());

        DemandListView all = page(activity, 0);
        row(all, "2").findViewById(R.id.orders_item_cancel).performClick();
        confirm();
        waitFor(() -> "交易关闭".equals(status(row(all, "2"))));
        assertEquals("交易关闭", status(row(all, "2")));
    }

    @Test
    public void theSupplierCancelsAQuoteFromItsDemandOrders() {
        signIn("supplier", "supplier123");
        DemandListActivity activity = open(true);
        assertEquals("求购订单", ((TextView) activity.findViewById(R.id.user_top_view_title)).getText().toString());
        DemandListView all = page(activity, 0);
        View row = row(all, "1");
        // For a supplier, the cancel button of a quoted demand withdraws the supplier's quote.
        assertEquals("取消报价", ((TextView) row.findViewById(R.id.orders_item_cancel)).getText().toString());

        row.findViewById(R.id.orders_item_cancel).performClick();
        confirm();
        // Withdrawing the quote removes the demand from the supplier's list.
        waitFor(() -> rowOf(all, "1") < 0);

        assertEquals(-1, rowOf(all, "1"));
        // The count of quotes is read as the buyer, because myDemand lists the signed-in user's
        // own demands.
        signIn("buyer", "buyer123");
        assertEquals("0", myDemand("1").apply_count);
    }

    @Test
    public void aPaidDemandIsShippedThenReceivedAndItsLogisticsShown() throws Exception {
        signIn("buyer", "buyer123");
        boolean[] done = {false};
        // The buyer first awards demand 1 to quote 1 through the model, then pays it, which moves
        // the demand to status 2.
        new DemandApplyModel(context).selectApply(api -> done[0] = true, "1", "1", null);
        waitFor(() -> done[0]);
        payDemand("1");
        assertEquals(2, myDemand("1").status);

        signIn("supplier", "supplier123");
        DemandListActivity orders = open(true);
        orders.findViewById(R.id.fourTab).performClick();
        // The fourth tab selects page 3, where paid demands wait to be shipped; its row button
        // opens the shipping screen.
        row(page(orders, 3), "1").findViewById(R.id.orders_item_pay).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        DemandOrderActivity deliver = Robolectric.buildActivity(DemandOrderActivity.class, intent).setup().get();
        // The shipping screen loads the buyer's address; its name appears once that answer is in.
        waitFor(() -> ((TextView) deliver.findViewById(R.id.address_header_name)).getText().length() > 0);
        assertEquals("Wang Fang", ((TextView) deliver.findViewById(R.id.address_header_name)).getText().toString());
        deliver.findViewById(R.id.demand_apply).performClick();
        confirm();
        waitFor(deliver::isFinishing);
        assertTrue(deliver.isFinishing());
        // Shipping is confirmed through a dialog, and the screen finishes with this toast.
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());

        signIn("buyer", "buyer123");
        DemandListActivity centre = open(false);
        View row = row(page(centre, 0), "1");
        assertEquals("等待买家收货", status(row));
        // Once shipped, the buyer's cancel button opens the logistics with the demand's id as
        // order_id.
        row.findViewById(R.id.orders_item_cancel).performClick();
        Intent logistics = shadowOf(centre).getNextStartedActivity();
        assertEquals("1", logistics.getStringExtra("order_id"));
        LogisticsDetailActivity tracking = Robolectric.buildActivity(LogisticsDetailActivity.class, logistics).setup().get();
        ListView tracks = tracking.findViewById(R.id.logistics_track_list);
        waitFor(() -> tracks.getAdapter() != null);
        assertEquals(2, tracks.getAdapter().getCount());
        // Tracks are map items; the first one is the seller's shipping record.
        assertEquals("卖家已发货", ((Map<?, ?>) tracks.getAdapter().getItem(0)).get("content"));

        // The pay button now confirms receipt, which moves the demand to status 4.
        row.findViewById(R.id.orders_item_pay).performClick();
        confirm();
        waitFor(() -> "待评价".equals(status(row(page(centre, 0), "1"))));
        assertEquals(4, myDemand("1").status);
    }

    @Test
    public void aRecycledRowOfAnOpenDemandShowsNoShopOfTheDemandBefore() {
        signIn("buyer", "buyer123");
        boolean[] done = {false};
        // Demand 1 is awarded first, so its row shows the chosen shop's name and logo.
        new DemandApplyModel(context).selectApply(api -> done[0] = true, "1", "1", null);
        waitFor(() -> done[0]);
        DemandListView all = page(open(false), 0);
        View awarded = row(all, "1");
        ImageView logo = awarded.findViewById(R.id.order_item_shop_logo);
        assertEquals("Li Steel Supply", ((TextView) awarded.findViewById(R.id.order_item_shop_name)).getText().toString());
        assertNotNull(logo.getDrawable());

        // The awarded row is passed as convertView for open demand 2, which has no chosen shop.
        View open = rows(all).getView(rowOf(all, "2"), awarded, all.findViewById(R.id.listView_demands));
        assertEquals("投标卖家 0", ((TextView) open.findViewById(R.id.order_item_shop_name)).getText().toString());
        // The logo variable still points at the reused view, so a null drawable shows the rebind
        // cleared it.
        assertNull(logo.getDrawable());
    }
}
