/*
 * Walks orders through their life in the orders list, as buyer and as supplier: listing by status
 * tab, repricing, cancelling, shipping and confirming receipt. Each test signs in, opens
 * OrdersActivity on a tab, finds a row by order id on a pager page and clicks one of its buttons.
 * It then builds the screen that click started from its intent with open. Server state is read
 * back through order(id); in these tests its status is 0 before payment, 2 once shipped, 3 once
 * received and 5 once cancelled. Steps that depend on a server answer poll with waitFor instead of
 * asserting at once.
 */
package module.tradecore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import brarilia.protocol.ORDER;

import com.zhuowei.jlbd.R;

import module.brarilia.activity.OrderCancelActivity;
import module.tradecore.view.OrderListView;
import module.user.activity.ModifyCommonInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uikit.component.MyDialog;

public class OrdersActivityTest extends OrderTestCase {

    /**
     * Reads the text of the TextView with that id inside a list row; the cast throws
     * ClassCastException if the id names another kind of view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theBuyerSeesHisOrdersByStatus() {
        signIn("buyer", "buyer123");
        // The unpaid tab is page 1 of the pager; false goes with the buyer and true with the
        // supplier throughout these tests.
        OrdersActivity orders = openOrders(OrdersActivity.ORDER_TYPE_PAYED, false);
        // ids joins the order ids of the page's rows with commas in display order, so order 2 is
        // listed above order 1.
        assertEquals("2,1", ids(page(orders, 1)));
        View row = row(page(orders, 1), "1");
        assertEquals("等待买家付款", text(row, R.id.order_item_status));
        // Totals are shown with two decimals.
        assertEquals("8010.00", text(row, R.id.orders_item_total));
        assertEquals("付款", text(row, R.id.orders_item_pay));

        // The fourth tab selects page 3, the orders awaiting receipt, where only order 4 sits
        // before any test ships one.
        orders.findViewById(R.id.fourTab).performClick();
        assertEquals("4", ids(page(orders, 3)));
        assertEquals("等待买家收货", text(row(page(orders, 3), "4"), R.id.order_item_status));
        orders.findViewById(R.id.oneTab).performClick();
        // Page 0 lists all six orders and keeps 2 ahead of 1, as the unpaid page does.
        assertEquals("2,1,3,4,5,6", ids(page(orders, 0)));
    }

    @Test
    public void aPriceTheSupplierChangesIsWhatTheBuyerSees() throws Exception {
        signIn("supplier", "supplier123");
        OrdersActivity orders = openOrders(OrdersActivity.ORDER_TYPE_PAYED, true);
        View row = row(page(orders, 1), "1");
        // For the supplier the row's pay button is labelled for changing the price rather than for
        // paying.
        assertEquals("修改价格", text(row, R.id.orders_item_pay));
        row.findViewById(R.id.orders_item_pay).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        // The price is edited in the shared one-field editor; its nick name field carries the new
        // price.
        ModifyCommonInfoActivity modify = open(ModifyCommonInfoActivity.class, intent);
        ((TextView) modify.findViewById(R.id.modify_nick_name)).setText("7000");
        modify.findViewById(R.id.modify_nick_name_save).performClick();
        // The editor finishes only after the save is answered, so the server total is read only
        // after that.
        waitFor(() -> modify.isFinishing());
        // The typed 7000 is stored as 7000.00.
        assertEquals("7000.00", order("1").getString("total"));

        // Signing in again as the buyer and reopening the list shows that the buyer's list loads
        // the new total from the server.
        signIn("buyer", "buyer123");
        OrdersActivity mine = openOrders(OrdersActivity.ORDER_TYPE_PAYED, false);
        assertEquals("7000.00", text(row(page(mine, 1), "1"), R.id.orders_item_total));
    }

    @Test
    public void theBuyerCancelsAnUnpaidOrder() throws Exception {
        signIn("buyer", "buyer123");
        OrdersActivity orders = openOrders(OrdersActivity.ORDER_TYPE_PAYED, false);
        row(page(orders, 1), "1").findViewById(R.id.orders_item_cancel).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderCancelActivity.class.getName(), intent.getComponent().getClassName());
        OrderCancelActivity cancel = open(OrderCancelActivity.class, intent);
        cancel.findViewById(R.id.order_cancel_confirm).performClick();
        waitFor(() -> cancel.isFinishing());
        // Cancelling sets status 5 on the server.
        assertEquals(5, order("1").getInt("status"));
        // The list reloads the page it came from.
        waitFor(() -> rowOf(page(orders, 1), "1") < 0);
        assertEquals("2", ids(page(orders, 1)));
    }

    @Test
    public void shippingAPaidOrderSetsItsShippingStatus() throws Exception {
        // paid marks order 1 paid on the server, so it shows on the supplier's to-ship page, page
        // 2.
        paid("1");
        signIn("supplier", "supplier123");
        OrdersActivity orders = openOrders(OrdersActivity.ORDER_TYPE_SEND, true);
        View row = row(page(orders, 2), "1");
        assertEquals("发货", text(row, R.id.orders_item_pay));
        row.findViewById(R.id.orders_item_pay).performClick();
        // The shipping screen is the only one here started for a result, so it is read with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(orders).getNextStartedActivityForResult().intent;
        ShippingActivity shipping = open(ShippingActivity.class, intent);
        ListView vendors = shipping.findViewById(R.id.shipping_list);
        waitFor(() -> vendors.getAdapter() != null);
        // Row 1 of the vendor list once it has loaded; clicking it closes the shipping screen at
        // once, before the server has answered.
        View deppon = vendors.getAdapter().getView(1, null, vendors);
        assertEquals("Deppon Freight", text(deppon, R.id.shipping_item_name));
        deppon.performClick();
        assertTrue(shipping.isFinishing());
        // The success toast marks the server's answer, after which the order can be read back.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject shipped = order("1");
        // Shipping sets status 2 and stores the chosen vendor's name under shipping.
        assertEquals(2, shipped.getInt("status"));
        assertEquals("Deppon Freight", shipped.getJSONObject("shipping").getString("vendor_name"));
    }

    @Test
    public void confirmingReceiptOpensTheTradeSuccessScreen() throws Exception {
        paid("1");
        shipped("1");
        signIn("buyer", "buyer123");
        OrdersActivity orders = openOrders(OrdersActivity.ORDER_TYPE_SHIPPED, false);
        View row = row(page(orders, 3), "1");
        assertEquals("确认收货", text(row, R.id.orders_item_pay));
        row.findViewById(R.id.orders_item_pay).performClick();
        ((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
        // The success screen starts only when the server answers the confirmation.
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderTradeSuccessActivity.class.getName(), intent.getComponent().getClassName());
        // The order travels to the success screen as a serializable ORDER extra.
        assertEquals("1", ((ORDER) intent.getSerializableExtra(OrderTradeSuccessActivity.ORDER)).id);
        assertEquals(3, order("1").getInt("status"));

        OrderTradeSuccessActivity success = open(OrderTradeSuccessActivity.class, intent);
        // The evaluate button passes the order id on as the plain string extra orderID.
        success.findViewById(R.id.go_evaluate).performClick();
        Intent evaluate = shadowOf(success).getNextStartedActivity();
        assertEquals(EvaluateOrderActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("1", evaluate.getStringExtra("orderID"));
    }

    @Test
    public void aRowBoundWhileReceiptIsConfirmedLeavesTheSuccessScreenItsOrder() throws Exception {
        paid("1");
        shipped("1");
        signIn("buyer", "buyer123");
        OrdersActivity orders = openOrders(OrdersActivity.ORDER_TYPE_SHIPPED, false);
        OrderListView shipped = page(orders, 3);
        row(shipped, "1").findViewById(R.id.orders_item_pay).performClick();
        ((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
        // The list binds the other delivering order before the answer comes.
        rows(shipped).getView(rowOf(shipped, "4"), null, shipped.findViewById(R.id.listView_orders));
        // Order 4 was the last row bound, yet the assertion below needs the success screen to
        // carry order 1, the order whose button was clicked.
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals("1", ((ORDER) intent.getSerializableExtra(OrderTradeSuccessActivity.ORDER)).id);
    }
}
