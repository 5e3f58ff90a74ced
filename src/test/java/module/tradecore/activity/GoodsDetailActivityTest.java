/*
 * Follows a product from the home page's recommended list into its detail, its related goods and
 * its attribute screen, and then buys it. Each step clicks a view and builds the next activity
 * from the intent the previous one started, so extras flow as the app sends them. The purchase
 * tests check the order handed to the payment list. By posting to the server directly, they also
 * check the stock a purchase leaves and the error a too-large amount gets.
 */
package module.tradecore.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.AppTestCase;

import brarilia.protocol.ORDER;

import com.zhuowei.jlbd.R;

import module.brarilia.adapter.OrdersListAdapter;
import module.home.activity.MainActivity;
import module.home.adapter.GoodsHomeListAdapter;
import module.tradecore.adapter.GoodsListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GoodsDetailActivityTest extends AppTestCase {

    /** The product's detail, opened from the home page's recommended products, once loaded. */
    private GoodsDetailActivity detail(String productId) {
        // A fresh launcher is built on every call, and the product must appear in its recommended
        // list, so only recommended ids work here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView recommended = (ListView) main.findViewById(R.id.product_recommend_home_listview);
        // rowOf gives -1 until the list has loaded and holds the product, so this condition waits
        // for both.
        waitFor(() -> rowOf(recommended, productId) >= 0);
        recommended.getAdapter().getView(rowOf(recommended, productId), null, recommended).performClick();
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // An empty shop name means the detail's answer has not arrived yet.
        waitFor(() -> text(detail, R.id.goods_detail_shop_name).length() > 0);
        return detail;
    }

    private static int rowOf(ListView list, String productId) {
        // The cast expects the plain adapter with no header wrapper. A null adapter ends the loop
        // at once, and the method returns -1.
        GoodsHomeListAdapter rows = (GoodsHomeListAdapter) list.getAdapter();
        for (int i = 0; rows != null && i < rows.list.size(); i++) {
            if (rows.list.get(i).id.equals(productId)) {
                return i;
            }
        }
        return -1;
    }

    /** The attribute screen that the detail's buy button opens. */
    private static ProductPropertiesActivity properties(GoodsDetailActivity detail) {
        detail.findViewById(R.id.goods_detail_buy).performClick();
        return Robolectric.buildActivity(ProductPropertiesActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The attribute tag of a property row, as the row shows it. */
    private static TextView tag(ProductPropertiesActivity screen, int row, int index) {
        ListView list = (ListView) screen.findViewById(R.id.product_properties_list);
        // Each call inflates a new row with a null convertView. A click on the returned tag
        // therefore acts on the screen's own state, and later checks read the screen's fields, not
        // this view.
        ViewGroup view = (ViewGroup) list.getAdapter().getView(row, null, list);
        ViewGroup flow = (ViewGroup) view.findViewById(R.id.product_properties_child_flow_view);
        return (TextView) flow.getChildAt(index).findViewById(R.id.product_properties_tag_text);
    }

    @Test
    public void aProductsDetailAndAttributesSetPriceAndStockAndAQuantityBeyondTheStockIsRefused() {
        GoodsDetailActivity detail = detail("1");
        assertEquals("Rebar HRB400 12 mm", text(detail, R.id.goods_detail_name));
        assertEquals("¥3980.00", text(detail, R.id.goods_detail_price));
        assertEquals("Li Steel Supply", text(detail, R.id.goods_detail_shop_name));
        // Its related goods: the others of its category in its shop that are on sale.
        detail.findViewById(R.id.goods_detail_recommend).performClick();
        RecommendGoodsActivity related = Robolectric.buildActivity(RecommendGoodsActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView relatedList = (ListView) related.findViewById(R.id.goods_recommend_list);
        // The cast assumes the related list always carries a header wrapper, and the wait lasts
        // until the adapter wrapped behind it exists.
        waitFor(() -> ((HeaderViewListAdapter) relatedList.getAdapter()).getWrappedAdapter() != null);
        assertEquals("相关商品", text(related, R.id.user_top_view_title));
        assertEquals(3, ((GoodsListAdapter) ((HeaderViewListAdapter) relatedList.getAdapter()).getWrappedAdapter())
                .list.size());

        ProductPropertiesActivity screen = properties(detail);
        // Before any choice, the stock shown is the product's whole stock of 500.
        assertEquals("库存500件", text(screen, R.id.product_properties_stock));
        screen.findViewById(R.id.product_properties_buy).performClick();
        // Buying with no Length chosen is refused with a toast that names that attribute.
        assertEquals("请选择Length", ShadowToast.getTextOfLatestToast());

        // Row 0 is Length and index 1 is its second tag. Choosing it adds 50.00 to 3980.00, giving
        // 4030.00, and narrows the stock to the 200 of that value.
        assertEquals("12 m", tag(screen, 0, 1).getText().toString());
        tag(screen, 0, 1).performClick();
        assertEquals("¥4030.00", text(screen, R.id.product_properties_price));
        assertEquals("库存200件", text(screen, R.id.product_properties_stock));
        assertEquals("已选：12 m", text(screen, R.id.product_properties_selected));

        EditText count = (EditText) screen.findViewById(R.id.product_properties_count);
        // 500 exceeds the 200 left of 12 m, so a toast is shown and the field is reset to 200.
        count.setText("500");
        assertEquals("超出库存数量", ShadowToast.getTextOfLatestToast());
        assertEquals("200", count.getText().toString());
    }

    @Test
    public void buyingAProductCreatesAnOrderThatTheOrdersListShows() {
        signIn("buyer", "buyer123");
        // Product 11 is bought with no attribute chosen, and a quantity of 2 leads to the order
        // total of 220.00 checked below.
        ProductPropertiesActivity screen = properties(detail("11"));
        ((EditText) screen.findViewById(R.id.product_properties_count)).setText("2");
        screen.findViewById(R.id.product_properties_buy).performClick();
        waitFor(screen::isFinishing);

        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayListActivity.class.getName(), pay.getComponent().getClassName());
        ORDER order = (ORDER) pay.getSerializableExtra(PayListActivity.ORDER);
        // Leaving the payment unpaid opens the orders to pay.
        PayListActivity payList = Robolectric.buildActivity(PayListActivity.class, pay).setup().get();
        // The back key on the unpaid payment list starts the orders screen, which is built next
        // from the intent it started.
        payList.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class,
                shadowOf(payList).getNextStartedActivity()).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.listView_orders);
        // The id comes from the serialized ORDER the buy screen passed on, so the match is exact
        // even when other orders are listed.
        waitFor(() -> indexOf(list, order.id) >= 0);
        ORDER listed = ((OrdersListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).list
                .get(indexOf(list, order.id));
        assertEquals("Chen Timber Yard", listed.shop.name);
        assertEquals("220.00", listed.total);
    }

    @Test
    public void buyingWithAttributesPricesTheChosenRowsAndLowersTheirStockAndAnAmountAboveARowsStockIsRefused()
            throws Exception {
        signIn("buyer", "buyer123");
        ProductPropertiesActivity screen = properties(detail("1"));
        // Length "12 m" (+50.00, 200 left) and Diameter "12 mm" (+3.00, 500 left).
        tag(screen, 0, 1).performClick();
        tag(screen, 1, 0).performClick();
        // 4030.00 plus 3.00 for the 12 mm diameter gives 4033.00 per unit.
        assertEquals("¥4033.00", text(screen, R.id.product_properties_price));
        ((EditText) screen.findViewById(R.id.product_properties_count)).setText("3");
        screen.findViewById(R.id.product_properties_buy).performClick();
        waitFor(screen::isFinishing);

        ORDER order = (ORDER) shadowOf(screen).getNextStartedActivity().getSerializableExtra(PayListActivity.ORDER);
        // 3 × 4033.00 = 12099.00.
        assertEquals("12099.00", order.total);
        JSONObject product = post(null, "/v2/ecapi.product.get", "product", "1").getJSONObject("product");
        // The product's stock falls by 3, from 500 to 497. Among the stock rows, the first stays
        // at 300, the 12 m row falls from 200 to 197, and the 12 mm row falls from 500 to 497.
        assertEquals(497, product.getInt("good_stock"));
        JSONArray stock = product.getJSONArray("stock");
        assertEquals(300, stock.getJSONObject(0).getInt("stock_number"));
        assertEquals(197, stock.getJSONObject(1).getInt("stock_number"));
        assertEquals(497, stock.getJSONObject(2).getInt("stock_number"));

        // Within the product's stock, above what is left of "12 m".
        JSONObject refused = post(token("buyer", "buyer123"), "/v2/ecapi.product.purchase", "product", "1",
                "property", "[\"102\"]", "amount", "198", "consignee", "1");
        // 198 is within the 497 left overall but above the 197 left of 12 m, so the server answers
        // with error code 10003 instead of creating an order.
        assertEquals(10003, refused.getInt("error_code"));
    }

    /**
     * Gives -1 until the list carries a header wrapper around an OrdersListAdapter and that
     * adapter holds the id.
     */
    private static int indexOf(ListView list, String orderId) {
        if (!(list.getAdapter() instanceof HeaderViewListAdapter)) {
            return -1;
        }
        Object rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        if (!(rows instanceof OrdersListAdapter)) {
            return -1;
        }
        for (int i = 0; i < ((OrdersListAdapter) rows).list.size(); i++) {
            if (((OrdersListAdapter) rows).list.get(i).id.equals(orderId)) {
                return i;
            }
        }
        return -1;
    }
}
