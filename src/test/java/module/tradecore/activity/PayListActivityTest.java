/*
 * Pays order 1, and in one test a confirmed demand, through each of the checkout's three methods
 * and checks what each answer leaves on screen and on the server. checkout walks from the orders
 * list into PayListActivity and waits until both the method list and the total have loaded.
 * payWithWeChat taps the WeChat row and opens the screen WeChat answers on. Without
 * WXAPIFactory.answerNextPay the WeChat answer is a cancel; PayTask.answerNextPay sets the Alipay
 * answer the same way. Results of screens started for a result are handed back with receiveResult.
 */
package module.tradecore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import brarilia.protocol.ORDER;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;
import com.zhuowei.jlbd.R;
import com.zhuowei.jlbd.wxapi.WXPayEntryActivity;

import module.brarilia.activity.DemandApplyListActivity;
import module.tradecore.alixpay.AlixPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayListActivityTest extends OrderTestCase {

    /** The checkout of order 1 as its row's pay button opens it, after the methods are listed. */
    private PayListActivity checkout() {
        signIn("buyer", "buyer123");
        OrdersActivity orders = openOrders(OrdersActivity.ORDER_TYPE_PAYED, false);
        row(page(orders, 1), "1").findViewById(R.id.orders_item_pay).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        PayListActivity pay = open(PayListActivity.class, intent);
        ListView methods = pay.findViewById(R.id.pay_list);
        TextView total = pay.findViewById(R.id.pay_total_price);
        // The method list and the total arrive separately, so both are waited for before anything
        // is asserted.
        waitFor(() -> methods.getAdapter() != null && total.getText().length() > 0);
        // A ¥ sign and two decimals; 8010.00 is the total order 1's row shows in the list.
        assertEquals("¥8010.00", total.getText().toString());
        // In the tests below, rows 0, 1 and 2 are Alipay, WeChat and UnionPay.
        assertEquals(3, methods.getAdapter().getCount());
        return pay;
    }

    /** Taps WeChat Pay; returns the screen WeChat answers on, once the payment data came. */
    private WXPayEntryActivity payWithWeChat(PayListActivity pay) {
        ListView methods = pay.findViewById(R.id.pay_list);
        // Position 1 is WeChat; the row's view is built from the adapter and passed along with the
        // position and id.
        methods.performItemClick(methods.getAdapter().getView(1, null, methods), 1, 1);
        // The answer screen is started only once the payment data has come back from the server.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent answer = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        return open(WXPayEntryActivity.class, answer);
    }

    @Test
    public void aPaymentCancelledInWeChatLeavesTheOrderUnpaid() throws Exception {
        PayListActivity pay = checkout();
        WXPayEntryActivity weixin = payWithWeChat(pay);
        // On a cancel the answer screen closes itself and shows a cancel toast, while the checkout
        // stays open and starts nothing.
        assertTrue(weixin.isFinishing());
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        // Status 0 means the order is still unpaid.
        assertEquals(0, order("1").getInt("status"));
    }

    @Test
    public void aPaymentWeChatAnswersPaidOpensTheSuccessScreen() throws Exception {
        PayListActivity pay = checkout();
        // Queues a success answer for the next WeChat payment request.
        WXAPIFactory.answerNextPay(BaseResp.ErrCode.ERR_OK);
        payWithWeChat(pay);
        // A paid answer closes the checkout and starts the success screen from it.
        assertTrue(pay.isFinishing());
        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderPaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("1", ((ORDER) success.getSerializableExtra(OrderPaySuccessActivity.ORDER)).id);
        OrderPaySuccessActivity screen = open(OrderPaySuccessActivity.class, success);
        // For an order the success screen's button leads to the order detail.
        assertEquals("订单详情", ((TextView) screen.findViewById(R.id.go_order_detail)).getText().toString());

        // The order is paid once WeChat's server tells the app's server so.
        assertEquals(0, order("1").getInt("status"));
        // notice passes on the prepay id of the last WeChat request, which is what moves the
        // status to 1.
        notice(WXAPIFactory.lastPayReq().prepayId);
        assertEquals(1, order("1").getInt("status"));
    }

    @Test
    public void aPaidDemandOpensASuccessScreenThatLeadsToItsQuotes() throws Exception {
        // Confirms supplier 1 for demand 1 through the API with the buyer's token before the
        // checkout opens on that demand.
        post(token("buyer", "buyer123"), "/v2/ecapi.demand.confirm", "demand_id", "1", "supplier_id", "1");
        signIn("buyer", "buyer123");
        // As the demand list's pay button opens it.
        Intent intent = new Intent(context, PayListActivity.class);
        // With is_order false and the DEMAND_LIST source, the checkout loads demand 1's amount,
        // 77500.00, rather than an order's.
        intent.putExtra("is_order", false);
        intent.putExtra("demand", "1");
        intent.putExtra("source_type", PayListActivity.DEMAND_LIST);
        PayListActivity pay = open(PayListActivity.class, intent);
        ListView methods = pay.findViewById(R.id.pay_list);
        TextView total = pay.findViewById(R.id.pay_total_price);
        waitFor(() -> methods.getAdapter() != null && total.getText().length() > 0);
        assertEquals("¥77500.00", total.getText().toString());

        WXAPIFactory.answerNextPay(BaseResp.ErrCode.ERR_OK);
        payWithWeChat(pay);
        Intent success = shadowOf(pay).getNextStartedActivity();
        OrderPaySuccessActivity screen = open(OrderPaySuccessActivity.class, success);
        // For a demand the same button is labelled for the demand detail.
        assertEquals("求购详情", ((TextView) screen.findViewById(R.id.go_order_detail)).getText().toString());
        screen.findViewById(R.id.go_order_detail).performClick();
        // That button opens the quote list for demand 1 rather than an order detail.
        Intent quotes = shadowOf(screen).getNextStartedActivity();
        assertEquals(DemandApplyListActivity.class.getName(), quotes.getComponent().getClassName());
        assertEquals("1", quotes.getStringExtra("demand_id"));
    }

    @Test
    public void anAlipayPaymentAnsweredPaidOpensTheSuccessScreenAndClosesTheCheckout() {
        PayListActivity pay = checkout();
        ListView methods = pay.findViewById(R.id.pay_list);
        // Position 0 is Alipay, which is handled in AlixPayActivity.
        methods.performItemClick(methods.getAdapter().getView(0, null, methods), 0, 0);
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent alipay = shadowOf(pay).getNextStartedActivity();
        assertEquals(AlixPayActivity.class.getName(), alipay.getComponent().getClassName());
        // The answer is queued before AlixPayActivity is built, so it is in place when that screen
        // pays.
        PayTask.answerNextPay("9000");
        AlixPayActivity alix = open(AlixPayActivity.class, alipay);
        waitFor(() -> alix.isFinishing());
        // The success screen is started from the Alipay screen, not from the checkout.
        Intent success = shadowOf(alix).getNextStartedActivity();
        assertEquals(OrderPaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("1", ((ORDER) success.getSerializableExtra(OrderPaySuccessActivity.ORDER)).id);
        // Robolectric does not pass results between activities, so the Alipay screen's result code
        // and data are delivered to the checkout here, and only then does the checkout close.
        shadowOf(pay).receiveResult(alipay, shadowOf(alix).getResultCode(), shadowOf(alix).getResultIntent());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void backingOutOfUnionPayLeavesTheCheckoutOpenAndTheOrderUnpaid() throws Exception {
        PayListActivity pay = checkout();
        ListView methods = pay.findViewById(R.id.pay_list);
        // Position 2 is UnionPay, whose control screen is PayActivity.
        methods.performItemClick(methods.getAdapter().getView(2, null, methods), 2, 2);
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent unionpay = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), unionpay.getComponent().getClassName());
        // Backing out of the control's screen answers with no data.
        shadowOf(pay).receiveResult(unionpay, Activity.RESULT_CANCELED, null);
        // A cancelled result with no data neither closes the checkout nor pays the order.
        assertFalse(pay.isFinishing());
        assertEquals(0, order("1").getInt("status"));
    }
}
