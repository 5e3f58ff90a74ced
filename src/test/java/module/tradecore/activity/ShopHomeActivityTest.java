/*
 * Opens shop homes as the home page's recommended suppliers open them and checks following, the
 * goods count and the screens reached from a shop. open builds MainActivity, waits for the shop's
 * cell in the supplier grid and clicks it. It then builds ShopHomeActivity from the started intent
 * and waits until the name and the goods list have both loaded. goodsCount gives -1 until the
 * goods adapter is set, which lets open and the tests poll on it.
 */
package module.tradecore.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.AppTestCase;

import com.zhuowei.jlbd.R;

import module.home.activity.MainActivity;
import module.home.adapter.SupplierRecommendHomeAdpater;
import module.tradecore.adapter.GoodsListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShopHomeActivityTest extends AppTestCase {

    /** The shop home, opened from the home page's recommended suppliers, once loaded. */
    private ShopHomeActivity open(String shopId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView suppliers = (GridView) main.findViewById(R.id.supplier_recommend_home_gridview);
        // The grid fills only after the recommendations arrive, so the cell's index is polled
        // until it is found.
        waitFor(() -> cellOf(suppliers, shopId) >= 0);
        // The cell's view is built from the adapter and clicked, as a tap on the grid would do.
        suppliers.getAdapter().getView(cellOf(suppliers, shopId), null, suppliers).performClick();
        ShopHomeActivity shop = Robolectric.buildActivity(ShopHomeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Both the shop's name and its goods list are waited for, since they load separately.
        waitFor(() -> text(shop, R.id.shop_home_name).length() > 0 && goodsCount(shop) >= 0);
        return shop;
    }

    private static int cellOf(GridView grid, String shopId) {
        SupplierRecommendHomeAdpater cells = (SupplierRecommendHomeAdpater) grid.getAdapter();
        // A null adapter or no matching id gives -1, which keeps waitFor polling.
        for (int i = 0; cells != null && i < cells.getCount(); i++) {
            if (cells.mSuppliers.get(i).id.equals(shopId)) {
                return i;
            }
        }
        return -1;
    }

    private static String text(ShopHomeActivity shop, int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }

    /** Goods listed under the chosen tab, -1 before the first answer. */
    private static int goodsCount(ShopHomeActivity shop) {
        ListView list = (ListView) shop.findViewById(R.id.shop_home_list);
        if (!(list.getAdapter() instanceof HeaderViewListAdapter)) {
            return -1;
        }
        Object rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Counts the goods adapter's list directly, so header and footer rows are never counted.
        return rows instanceof GoodsListAdapter ? ((GoodsListAdapter) rows).list.size() : -1;
    }

    @Test
    public void aShopIsFollowedThenUnfollowed() {
        signIn("buyer", "buyer123");
        ShopHomeActivity shop = open("1");
        assertEquals("Li Steel Supply", text(shop, R.id.shop_home_name));
        // Product 5 of the shop is off sale.
        assertEquals(4, goodsCount(shop));
        assertEquals("全部商品(4)", text(shop, R.id.shop_home_tab_all));
        // The watcher count starts at 0 and the follow button offers to follow.
        assertEquals("0人关注", text(shop, R.id.shop_home_watcher_count));
        assertEquals("关注", text(shop, R.id.shop_home_follow));

        shop.findViewById(R.id.shop_home_follow).performClick();
        // After the follow the button switches to unfollow and the count rises to 1.
        waitFor(() -> text(shop, R.id.shop_home_follow).equals("取消关注"));
        assertEquals("1人关注", text(shop, R.id.shop_home_watcher_count));
        // The server keeps it: the shop opened again shows it followed.
        ShopHomeActivity again = open("1");
        assertEquals("取消关注", text(again, R.id.shop_home_follow));
        assertEquals("1人关注", text(again, R.id.shop_home_watcher_count));

        again.findViewById(R.id.shop_home_follow).performClick();
        waitFor(() -> text(again, R.id.shop_home_follow).equals("关注"));
        assertEquals("0人关注", text(again, R.id.shop_home_watcher_count));
        // A third opening after the unfollow shows the follow button again, so the unfollow was
        // stored on the server too.
        assertEquals("关注", text(open("1"), R.id.shop_home_follow));
    }

    @Test
    public void itsDetailsAndCategoriesOpenFromTheShopHome() {
        // Shop 2 is opened without signing in.
        ShopHomeActivity shop = open("2");
        shop.findViewById(R.id.shop_home_info).performClick();
        Intent info = shadowOf(shop).getNextStartedActivity();
        ShopInfoActivity details = Robolectric.buildActivity(ShopInfoActivity.class, info).setup().get();
        waitFor(() -> ((TextView) details.findViewById(R.id.shop_info_name)).length() > 0);
        assertEquals("Zhang Cement Works", ((TextView) details.findViewById(R.id.shop_info_name)).getText().toString());
        // The details screen shows the shop's name and phone once loaded.
        assertEquals("010-60000003", ((TextView) details.findViewById(R.id.shop_info_tel_text)).getText().toString());

        shop.findViewById(R.id.shop_home_category).performClick();
        Intent categories = shadowOf(shop).getNextStartedActivity();
        ShopCategoryActivity category = Robolectric.buildActivity(ShopCategoryActivity.class, categories).setup().get();
        ListView list = (ListView) category.findViewById(R.id.goods_category_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Shop 2 has a single category.
        assertEquals(1, list.getAdapter().getCount());
        // A category opens the shop's goods of it.
        list.performItemClick(null, 0, 0);
        Intent goods = shadowOf(category).getNextStartedActivity();
        // The goods screen gets the shop id, the category id and the category's name as its title.
        assertEquals("2", goods.getStringExtra("shop_id"));
        assertEquals("2", goods.getStringExtra("category_id"));
        assertEquals("Cement", goods.getStringExtra("title"));
    }
}
