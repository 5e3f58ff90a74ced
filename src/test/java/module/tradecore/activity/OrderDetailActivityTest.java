/*
 * Signed in as the buyer, opens the orders screen on its shipped page and taps the first goods
 * line of order 4. It then checks the order detail built from the intent that tap started: total,
 * status, consignee and shop.
 */
package module.tradecore.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

import org.junit.Test;

public class OrderDetailActivityTest extends OrderTestCase {

    private static String text(OrderDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void aGoodsLineOfAnOrderOpensItsDetail() {
        signIn("buyer", "buyer123");
        OrdersActivity orders = openOrders(OrdersActivity.ORDER_TYPE_SHIPPED, false);
        // Page 3 is the shipped page. row waits until order 4 is listed and binds its view, whose
        // nested goods list holds a single line of quantity 1.
        ListView goods = row(page(orders, 3), "4").findViewById(R.id.orders_item_goods);
        View line = goods.getAdapter().getView(0, null, goods);
        assertEquals("×1", ((TextView) line.findViewById(R.id.order_goods_amount)).getText().toString());
        line.performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        OrderDetailActivity detail = open(OrderDetailActivity.class, intent);
        TextView total = detail.findViewById(R.id.order_detail_total);
        // The total stays empty until the detail's answer arrives, so its text marks the load.
        waitFor(() -> total.getText().length() > 0);
        assertEquals("¥5150.00", total.getText().toString());
        assertEquals("等待买家收货", text(detail, R.id.order_detail_status));
        assertEquals("Wang Fang", text(detail, R.id.order_detail_consignee_name));
        assertEquals("Li Steel Supply", text(detail, R.id.order_detail_shop_name));
    }
}
