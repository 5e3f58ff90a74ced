/*
 * Checks the favourites screen as a signed-in buyer: the shops tab loads and opens a shop, then
 * the second tab reloads the same list with liked products. Loading is asynchronous, so each check
 * first waits for the adapter count.
 */
package module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.AppTestCase;

import com.zhuowei.jlbd.R;

import module.tradecore.activity.ShopHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CollectedActivityTest extends AppTestCase {

    /**
     * Builds row 1 through the adapter and reads its name view, so the check sees the text the row
     * actually displays.
     */
    private static String firstName(ListView list) {
        // Row 0 is the list's pull header.
        return ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.collect_item_name)).getText().toString();
    }

    @Test
    public void watchedShopsAndLikedProductsAreListedAndOpen() {
        signIn("buyer", "buyer123");
        // The mine page's favourites row starts it without extras: the shops tab.
        CollectedActivity activity = Robolectric.buildActivity(CollectedActivity.class,
                new Intent(context, CollectedActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.user_list);
        // The count includes the pull header, so 3 here means the header plus the loaded rows.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Zhang Cement Works", firstName(list));
        // Position 1 is the first data row; the click starts the shop's home screen with the shop
        // id as a string extra.
        list.performItemClick(null, 1, 1);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopHomeActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra(ShopHomeActivity.SHOP_ID));

        // Switching tabs reuses the same ListView, so the second wait only passes once the product
        // answer has replaced the shops.
        activity.findViewById(R.id.user_tab_two).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Rebar HRB400 12 mm", firstName(list));
    }
}
