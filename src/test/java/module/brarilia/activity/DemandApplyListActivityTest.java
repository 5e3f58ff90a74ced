/*
 * Covers the buyer's list of quotes on one demand, which the demand centre opens with the demand's
 * id. The screen shows the quote count and refreshes on a pull. Each quote row can call the
 * supplier or award the demand to it. An award reloads the list into a new adapter and leaves the
 * demand waiting for payment. The demand centre's to-be-paid page then starts the payment screen
 * with the demand's id. A second test binds a quote row again with an empty quote, to show that a
 * reused row keeps nothing of the quote it showed before.
 */
package module.brarilia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import brarilia.protocol.DEMAND_MY;
import brarilia.protocol.DEMAND_SHOP;
import brarilia.protocol.DEMAND_SUPPLIER_APPLY_INFO;

import com.zhuowei.jlbd.R;

import module.brarilia.adapter.DemandApplyListAdapter;
import module.brarilia.view.ShopDialog;
import module.tradecore.activity.PayListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import uikit.component.MyDialog;
import uikit.component.view.XListView;

public class DemandApplyListActivityTest extends DemandTestCase {

    /**
     * XListView wraps its adapter in a HeaderViewListAdapter for its header; before the list is
     * first set, that wrapper is missing and null is returned.
     */
    private static DemandApplyListAdapter quotes(XListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter
                ? (DemandApplyListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter() : null;
    }

    @Test
    public void theOwnerCallsAndAwardsASupplierThenPaysFromTheDemandCentre() {
        signIn("buyer", "buyer123");
        // A buyer's row in the demand centre opens the quotes of that demand.
        Intent intent = new Intent(context, DemandApplyListActivity.class);
        intent.putExtra("demand_id", "1");
        intent.putExtra("demand_type", 0);
        DemandApplyListActivity activity = Robolectric.buildActivity(DemandApplyListActivity.class, intent).setup().get();
        XListView list = activity.findViewById(R.id.listView_orders);
        waitFor(() -> quotes(list) != null);
        // Demand 1 has one quote.
        assertEquals("1", ((TextView) activity.findViewById(R.id.demand_apply_count)).getText().toString());

        // A pull to refresh ends when the answer comes.
        TextView hint = list.findViewById(R.id.xlistview_header_hint);
        // The header hint shows the loading text while a refresh runs and goes back to the pull
        // text only when the reload answers.
        list.startHeaderRefresh();
        assertEquals("正在加载…", hint.getText().toString());
        waitFor(() -> "下拉刷新".equals(hint.getText().toString()));
        assertEquals("下拉刷新", hint.getText().toString());

        View row = quotes(list).getView(0, null, list);
        row.findViewById(R.id.orders_item_cancel).performClick();
        // The call button opens a confirm dialog; only its confirm button starts ACTION_CALL with
        // the supplier's number.
        ShopDialog call = (ShopDialog) ShadowDialog.getLatestDialog();
        call.dialog_sure.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:021-60000002", dial.getDataString());

        // An award reloads the list into a new adapter, so the test waits for the adapter instance
        // to change rather than for a count.
        DemandApplyListAdapter before = quotes(list);
        row.findViewById(R.id.orders_item_pay).performClick();
        ((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
        waitFor(() -> quotes(list) != before);
        View awarded = quotes(list).getView(0, null, list);
        // The awarded row shows the selected mark and no longer offers the award button.
        assertEquals(View.VISIBLE, awarded.findViewById(R.id.selected_icon).getVisibility());
        assertEquals(View.GONE, awarded.findViewById(R.id.orders_item_pay).getVisibility());

        DEMAND_MY demand = myDemand("1");
        // After the award the demand's status is 1 and the chosen shop's status is 3, and its
        // total comes from the awarded quote.
        assertEquals(1, demand.status);
        assertEquals(3, demand.selected_shop.status);
        assertEquals("77500.00", demand.total_price);

        // The demand centre's "to be paid" page offers the payment.
        Intent centre = new Intent(context, DemandListActivity.class);
        centre.putExtra("is_supplier", false);
        DemandListActivity demands = Robolectric.buildActivity(DemandListActivity.class, centre).setup().get();
        demands.findViewById(R.id.threeTab).performClick();
        // The third tab selects page 2, where the awarded demand waits for payment; its pay button
        // starts the payment screen.
        row(page(demands, 2), "1").findViewById(R.id.orders_item_pay).performClick();
        Intent pay = shadowOf(demands).getNextStartedActivity();
        assertEquals(PayListActivity.class.getName(), pay.getComponent().getClassName());
        // getBooleanExtra would return the default of true if the extra were missing, so false
        // proves the screen set it.
        assertFalse(pay.getBooleanExtra("is_order", true));
        assertEquals("1", pay.getStringExtra("demand"));
        // PayListActivity.DEMAND_LIST tells the payment screen that it was opened from the demand
        // list.
        assertEquals(PayListActivity.DEMAND_LIST, pay.getIntExtra("source_type", 0));
    }

    @Test
    public void aRecycledQuoteRowShowsNothingOfTheQuoteBefore() {
        signIn("buyer", "buyer123");
        Intent intent = new Intent(context, DemandApplyListActivity.class);
        intent.putExtra("demand_id", "1");
        DemandApplyListActivity activity = Robolectric.buildActivity(DemandApplyListActivity.class, intent).setup().get();
        XListView list = activity.findViewById(R.id.listView_orders);
        waitFor(() -> quotes(list) != null);
        // The served quote, then one that gives no name, prices nor amount.
        DEMAND_SUPPLIER_APPLY_INFO demand = new DEMAND_SUPPLIER_APPLY_INFO();
        demand.amount_unit = "ton";
        demand.shops.add((DEMAND_SHOP) quotes(list).getItem(0));
        // The second shop is a bare DEMAND_SHOP with no name, price or amount set.
        demand.shops.add(new DEMAND_SHOP());
        DemandApplyListAdapter adapter = new DemandApplyListAdapter(activity, demand);
        View first = adapter.getView(0, null, list);
        assertEquals("Li Steel Supply", ((TextView) first.findViewById(R.id.demand_apply_desc)).getText().toString());

        // The first row is passed as convertView, so the same view is bound again with the empty
        // shop.
        View row = adapter.getView(1, first, list);
        for (int id : new int[] {R.id.demand_apply_desc, R.id.demand_apply_price, R.id.demand_apply_amount,
                R.id.demand_apply_shippingfee, R.id.demand_apply_totalprice, R.id.demand_apply_discount}) {
            // Each text field must be blank, which shows the binding clears every field instead of
            // leaving the earlier quote's values.
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        }
    }
}
