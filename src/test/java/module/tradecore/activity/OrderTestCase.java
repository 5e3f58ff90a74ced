/*
 * Gives the order screen tests two kinds of helpers. One kind opens OrdersActivity and reaches
 * into its pages and rows; the other posts directly to the server as the buyer, as the supplier,
 * or with no token. The server helpers build on each other: paid, then shipped, move an order
 * forward before a screen is opened on it. The row helpers all go through rows, which gives null
 * until a page has its header-wrapped adapter, so the waits in ids, row and rowOf last until the
 * first answer.
 */
package module.tradecore.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import app.AppTestCase;

import com.zhuowei.jlbd.R;

import java.lang.reflect.Field;
import java.util.List;

import module.brarilia.adapter.OrdersListAdapter;
import module.tradecore.fragment.OrdersFragment;
import module.tradecore.view.OrderListView;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Shared steps of the order screens' tests: the screens as the app opens them, and the calls a
 * test makes to the stand-in server itself (as another user, or as the payment provider).
 */
abstract class OrderTestCase extends AppTestCase {
    /** The screen started with intent, shown. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The orders screen on the page of orderType, as the "mine" page opens it. */
    protected OrdersActivity openOrders(int orderType, boolean supplier) {
        Intent intent = new Intent(context, OrdersActivity.class);
        intent.putExtra(OrdersActivity.ORDER_TYPE, orderType);
        intent.putExtra(OrdersActivity.IS_SUPPLIER, supplier);
        return open(OrdersActivity.class, intent);
    }

    /** Page index (0 all, 1 to pay, 2 to send, 3 shipped, 4 to evaluate) of the orders screen. */
    @SuppressWarnings("unchecked")
    protected static OrderListView page(OrdersActivity activity, int index) {
        try {
            // The fragment keeps its page views in the private field mViewPagerList, which is read
            // by reflection. Renaming that field makes every test that uses page fail.
            Field pages = OrdersFragment.class.getDeclaredField("mViewPagerList");
            pages.setAccessible(true);
            Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            return (OrderListView) ((List<View>) pages.get(fragment)).get(index);
        } catch (ReflectiveOperationException e) {
            // Wrapping the failure in AssertionError lets callers skip a throws clause while still
            // failing the test.
            throw new AssertionError(e);
        }
    }

    /** The rows of a page, or null before its first answer. */
    protected static OrdersListAdapter rows(OrderListView page) {
        ListView list = page.findViewById(R.id.listView_orders);
        if (!(list.getAdapter() instanceof HeaderViewListAdapter)) {
            return null;
        }
        return (OrdersListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Ids of the orders the page lists, in order, after waiting for its first answer. */
    protected static String ids(OrderListView page) {
        waitFor(() -> rows(page) != null);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < rows(page).list.size(); i++) {
            // No comma goes before the first id, so orders 3 and 1 give "3,1".
            ids.append(i == 0 ? "" : ",").append(rows(page).list.get(i).id);
        }
        return ids.toString();
    }

    /** The bound row of the order on the page, after waiting for it to be listed. */
    protected static View row(OrderListView page, String orderId) {
        waitFor(() -> rowOf(page, orderId) >= 0);
        ListView list = page.findViewById(R.id.listView_orders);
        // rowOf is called again after the wait because the index is not kept. getView with a null
        // convertView inflates a fresh row.
        return rows(page).getView(rowOf(page, orderId), null, list);
    }

    protected static int rowOf(OrderListView page, String orderId) {
        OrdersListAdapter rows = rows(page);
        for (int i = 0; rows != null && i < rows.list.size(); i++) {
            if (rows.list.get(i).id.equals(orderId)) {
                return i;
            }
        }
        return -1;
    }

    /** The order as its buyer gets it. */
    protected JSONObject order(String id) throws Exception {
        // It always reads as the buyer, so the status seen is the one the buyer's token gets.
        return post(token("buyer", "buyer123"), "/v2/ecapi.order.get", "order", id).getJSONObject("order");
    }

    /** The buyer asks to pay the order, and the payment provider tells the server it is paid. */
    protected void paid(String orderId) throws Exception {
        JSONObject pay = post(token("buyer", "buyer123"), "/v2/ecapi.payment.pay", "order", orderId, "code", "unionpay.app");
        // The trade number comes from the unionpay part of the pay answer, so the notice always
        // follows a pay request for the same order.
        notice(pay.getJSONObject("unionpay").getString("tn"));
    }

    /** The payment provider's notice that the payment with that trade number was made. */
    protected void notice(String tradeNo) throws Exception {
        // Posted without a token, as a notice that comes from outside any user session.
        post(null, "/v2/ecapi.payment.notify", "trade_no", tradeNo);
    }

    /** The supplier ships the paid order with the first vendor. */
    protected void shipped(String orderId) throws Exception {
        // Ships with shipping id 1 under the supplier's token. In the tests it always follows paid
        // for the same order.
        post(token("supplier", "supplier123"), "/v2/ecapi.supplier.order.status.set", "order_id", orderId, "shipping_id", "1",
                "shipping_name", "SF Express");
    }
}
