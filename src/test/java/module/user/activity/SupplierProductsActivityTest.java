/*
 * Checks the supplier's product screens. A new product is built in the editor with a category, a
 * type, a property row and a photo. It is published off sale, and setting it on sale moves it from
 * the off-sale page to the on-sale page. Opening an unknown product leaves the editor empty and
 * open. Editing a seeded combination's price and stock is checked against the product the server
 * returns.
 */
package module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import brarilia.protocol.CATEGORY;
import brarilia.protocol.PRODUCT;

import com.zhuowei.jlbd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import module.brarilia.activity.GoodsCategoryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SupplierProductsActivityTest extends SupplierTestCase {
    /**
     * The new product's name, used to find it on both pages.
     */
    private static final String NAME = "Rebar HRB400 20 mm";

    @Test
    public void aPublishedProductIsOffSaleUntilSetOnSale() throws Exception {
        signIn("supplier", "supplier123");
        // The "manage_product" row of the supplier centre starts it without extras.
        SupplierProductsActivity products = Robolectric.buildActivity(SupplierProductsActivity.class,
                new Intent(context, SupplierProductsActivity.class)).setup().get();
        // Each pager page holds its own list under the same id, so the pages are told apart by
        // child index.
        ViewPager pager = products.findViewById(R.id.product_view_pager);
        ListView onSale = pager.getChildAt(0).findViewById(R.id.viewpager_product);
        ListView offSale = pager.getChildAt(1).findViewById(R.id.viewpager_product);
        // The first tab opens on the shop's products on sale.
        waitFor(() -> names(onSale).size() == 4);
        assertEquals(4, names(onSale).size());
        assertTrue(names(onSale).contains("Rebar HRB400 12 mm"));
        assertFalse(names(onSale).contains("Galvanized pipe DN50"));
        // Built at the first position after the headers, which is the first product row.
        View first = onSale.getAdapter().getView(onSale.getHeaderViewsCount(), null, onSale);
        // The first row is the seeded "Cold-rolled coil 1.0 mm".
        assertEquals("92%" + context.getString(R.string.account_review),
                ((TextView) first.findViewById(R.id.goods_item_review)).getText().toString());

        // The top-right button starts the editor without the modify extras, so it creates a
        // product.
        products.findViewById(R.id.user_top_view_right).performClick();
        Intent started = shadowOf(products).getNextStartedActivity();
        SupplierEditProductActivity edit = Robolectric.buildActivity(SupplierEditProductActivity.class, started).setup().get();
        ((EditText) edit.findViewById(R.id.product_name)).setText(NAME);
        ((EditText) edit.findViewById(R.id.product_price)).setText("4300");
        ((EditText) edit.findViewById(R.id.product_stock)).setText("60");
        ((EditText) edit.findViewById(R.id.product_desc)).setText("Hot-rolled ribbed bar, 12 m lengths.");
        chooseCategory(edit);
        chooseFirstType(edit);
        // Adding a row with the type's first property current gives a row on that property's first
        // attribute, "12 mm".
        edit.findViewById(R.id.product_property_add_btn).performClick();
        View row = ((LinearLayout) edit.findViewById(R.id.product_add_properties)).getChildAt(0);
        assertEquals("12 mm", ((TextView) row.findViewById(R.id.product_property)).getText().toString());
        // With another property current, the row still offers the attributes of its own.
        edit.findViewById(R.id.product_property_add).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        assertEquals("Length", ((TextView) edit.findViewById(R.id.product_property_add)).getText().toString());
        // Tapping the row's own wrapper lists Diameter attributes again, where position 1 is "16
        // mm".
        row.findViewById(R.id.product_property_wrapper).performClick();
        ListView attrs = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        assertEquals("16 mm", attrs.getAdapter().getItem(1));
        attrs.performItemClick(null, 1, 1);
        assertEquals("16 mm", ((TextView) row.findViewById(R.id.product_property)).getText().toString());
        ((EditText) row.findViewById(R.id.product_properties_edit)).setText("20");
        pickPhoto(edit);

        // The submit reaches the server, so the editor finishes only after it has answered.
        edit.findViewById(R.id.product_submit).performClick();
        waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        assertEquals(context.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());

        // A new product is published off sale, so it shows up on the off-sale page.
        products.findViewById(R.id.product_offsale_layout).performClick();
        waitFor(() -> names(offSale).contains(NAME));
        assertTrue(names(offSale).contains(NAME));
        // Headers come before the products, so the adapter position is the header count plus the
        // index in names.
        int position = offSale.getHeaderViewsCount() + names(offSale).indexOf(NAME);
        // The status button flips the product to on sale; it drops out of this page once the list
        // reloads.
        offSale.getAdapter().getView(position, null, offSale).findViewById(R.id.goods_item_status).performClick();
        waitFor(() -> !names(offSale).contains(NAME));
        assertEquals(context.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());

        products.findViewById(R.id.product_onsale_layout).performClick();
        waitFor(() -> names(onSale).contains(NAME));
        // Four seeded products plus the new one.
        assertEquals(5, names(onSale).size());
    }

    @Test
    public void aFailedLoadLeavesTheEditorOpen() throws Exception {
        signIn("supplier", "supplier123");
        // As the "modify" button of an off-sale row starts it, here for a product that is gone.
        Intent intent = new Intent(context, SupplierEditProductActivity.class)
                .putExtra(SupplierEditProductActivity.PRODUCT_MODIFY, true)
                .putExtra(SupplierEditProductActivity.PRODUCT_ID, "9999");
        // Product 9999 is not on the server, so the load fails.
        SupplierEditProductActivity edit = Robolectric.buildActivity(SupplierEditProductActivity.class, intent).setup().get();
        // The error handler, which runs after the screen has had the answer, tells the user.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(edit.isFinishing());
        // The failed load fills nothing, so the name stays empty.
        assertEquals("", ((TextView) edit.findViewById(R.id.product_name)).getText().toString());

        // Without a type there is no property to choose.
        edit.findViewById(R.id.product_property_add).performClick();
        // No type was loaded, so the property button refuses locally.
        assertEquals("请先选择商品类型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSeededProductOpensInTheEditorAndAnExistingCombinationIsModified() throws Exception {
        signIn("supplier", "supplier123");
        Intent intent = new Intent(context, SupplierEditProductActivity.class)
                .putExtra(SupplierEditProductActivity.PRODUCT_MODIFY, true)
                .putExtra(SupplierEditProductActivity.PRODUCT_ID, "1");
        // Product 1 is a seeded product opened with the modify extras, so its fields load from the
        // server.
        SupplierEditProductActivity edit = Robolectric.buildActivity(SupplierEditProductActivity.class, intent).setup().get();
        LinearLayout rows = edit.findViewById(R.id.product_properties);
        // Three rows means the product's stored combinations have been added.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("Rebar HRB400 12 mm", ((TextView) edit.findViewById(R.id.product_name)).getText().toString());
        assertEquals("3980.00", ((TextView) edit.findViewById(R.id.product_price)).getText().toString());

        // The second row is the seeded "12 m" combination (goods_attr 102).
        View row = rows.getChildAt(1);
        EditText stock = row.findViewById(R.id.product_properties_edit);
        // A stored combination's stock is read-only until its modify button is pressed.
        assertFalse(stock.isEnabled());
        // The first press only enables editing; a later press validates and submits.
        row.findViewById(R.id.modify).performClick();
        assertTrue(stock.isEnabled());
        stock.setText("");
        // An empty stock is refused with a toast and nothing is sent.
        row.findViewById(R.id.modify).performClick();
        assertEquals("请输入属性组合商品的库存", ShadowToast.getTextOfLatestToast());

        ((EditText) row.findViewById(R.id.product_property_price)).setText("60.5");
        stock.setText("150");
        // With price and stock filled, this press submits the combination.
        row.findViewById(R.id.modify).performClick();
        // After a successful save the rows are rebuilt, so a different view at index 1 means the
        // reload has happened.
        waitFor(() -> rows.getChildAt(1) != row);
        assertEquals(context.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        assertEquals("150", ((EditText) rows.getChildAt(1).findViewById(R.id.product_properties_edit)).getText().toString());
        // The product's total stock field is refreshed from the reloaded product too.
        assertEquals("450", ((TextView) edit.findViewById(R.id.product_stock)).getText().toString());
        // Reads the product straight from the API; index 1 is the same combination as the second
        // row, and the server returns the price with two decimals.
        JSONObject held = post(null, "/v2/ecapi.product.get", "product", "1").getJSONObject("product")
                .getJSONArray("stock").getJSONObject(1);
        assertEquals("60.50", held.getString("goods_attr_price"));
        assertEquals(150, held.getInt("stock_number"));
    }

    /** The names of the products a page lists. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < BalanceActivityTest.rows(list); i++) {
            names.add(((PRODUCT) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).name);
        }
        return names;
    }

    /** Answers GoodsCategoryActivity as it answers a picked category. */
    private static void chooseCategory(SupplierEditProductActivity edit) {
        edit.findViewById(R.id.product_category_layout).performClick();
        ShadowActivity.IntentForResult category = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(GoodsCategoryActivity.class.getName(), category.intent.getComponent().getClassName());
        CATEGORY steel = new CATEGORY();
        steel.id = "1";
        steel.name = "Steel";
        shadowOf(edit).receiveResult(category.intent, Activity.RESULT_OK, new Intent().putExtra("product_category", steel));
        assertEquals("Steel", ((TextView) edit.findViewById(R.id.product_category)).getText().toString());
    }

    /**
     * Types come from the server, so the test waits until the dialog with its list is shown before
     * picking position 0, "Rebar". Picking a type makes its first property, "Diameter", the
     * current one.
     */
    private static void chooseFirstType(SupplierEditProductActivity edit) {
        edit.findViewById(R.id.product_type_layout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.list_view) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        assertEquals("Rebar", ((TextView) edit.findViewById(R.id.product_type)).getText().toString());
        assertEquals("Diameter", ((TextView) edit.findViewById(R.id.product_property_add)).getText().toString());
    }

    /** Taps the add tile and answers the photo picker with an image file. */
    private void pickPhoto(SupplierEditProductActivity edit) throws Exception {
        GridView grid = edit.findViewById(R.id.product_photo_add_gridview);
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        File photo = new File(context.getCacheDir(), "rebar.png");
        writeImage(Uri.fromFile(photo));
        ArrayList<String> selected = new ArrayList<String>();
        selected.add(photo.getPath());
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", selected));
        assertEquals(2, grid.getAdapter().getCount());
    }
}
