/*
 * Checks that each coupon tab lists the coupons of its state. The first row's name and the expiry
 * line built from the coupon's end date are checked.
 */
package module.user.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.AppTestCase;

import com.zhuowei.jlbd.R;

import brarilia.protocol.COUPON;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CouponActivityTest extends AppTestCase {

    /**
     * Reads the COUPON model straight from the adapter instead of a view, so it is independent of
     * row layout.
     */
    private static String firstName(ListView list) {
        // Row 0 is the list's pull header.
        return ((COUPON) list.getAdapter().getItem(1)).name;
    }

    @Test
    public void eachTabListsTheCouponsOfItsState() {
        signIn("buyer", "buyer123");
        // The mine page's coupon row starts it without extras.
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class,
                new Intent(context, CouponActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.user_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Steel 50 off", firstName(list));

        activity.findViewById(R.id.user_tab_two).performClick();
        // Both tabs hold three rows, so the count alone could pass on the old list; the name check
        // waits for the second tab's answer.
        waitFor(() -> list.getAdapter().getCount() == 3 && "New member 20 off".equals(firstName(list)));
        assertEquals("New member 20 off", firstName(list));
        TextView end = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.ticket_item_end);
        // The expiry row is built from the coupon's end date with a fixed Chinese prefix.
        assertEquals("有效期至 2016-05-31", end.getText().toString());
    }
}
