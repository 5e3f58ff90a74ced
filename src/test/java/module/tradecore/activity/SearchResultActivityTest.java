/*
 * Searches from the home page's search bar and from the result screen's own bar and checks both
 * the results and the stored search history. The home bar starts SearchResultActivity with a
 * trimmed keyword; the result screen's type picker runs a shop search in place. Results are read
 * from the adapters wrapped inside the header list adapters, and the names stay empty until the
 * right adapter is set, so waitFor polls their sizes. Each search is then expected as a row of
 * SEARCH_RECORD in Application.db, in the order it was made.
 */
package module.tradecore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.AppTestCase;

import brarilia.protocol.PRODUCT;
import brarilia.protocol.SUPPLIER;

import com.zhuowei.jlbd.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import module.brarilia.view.SearchBarView;
import module.home.activity.MainActivity;
import module.tradecore.adapter.GoodsListAdapter;
import module.tradecore.adapter.ShopsAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchResultActivityTest extends AppTestCase {

    /** Types the keyword into the home page's search bar and presses the keyboard's search key. */
    private static void search(MainActivity main, String keyword) {
        // The keyword field is looked up inside the main search bar, since the result screen's bar
        // reuses the same id.
        EditText field = (EditText) main.findViewById(R.id.main_search_bar).findViewById(R.id.search_keyword);
        field.setText(keyword);
        // Sends the keyboard's search action, as pressing the search key does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Null while the list has no header-wrapped adapter, that is before results are set.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : null;
    }

    private static List<String> goodsNames(ListView list) {
        List<String> names = new ArrayList<String>();
        // Empty until the goods adapter is in place, so callers can poll the size.
        if (rows(list) instanceof GoodsListAdapter) {
            for (PRODUCT product : ((GoodsListAdapter) rows(list)).list) {
                names.add(product.name);
            }
        }
        return names;
    }

    private static List<String> shopNames(ListView list) {
        List<String> names = new ArrayList<String>();
        if (rows(list) instanceof ShopsAdapter) {
            for (SUPPLIER shop : ((ShopsAdapter) rows(list)).list) {
                names.add(shop.name);
            }
        }
        return names;
    }

    @Test
    public void aGoodsSearchThenAShopSearchFindSeededItemsAndAreRecorded() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The spaces are trimmed: the extra below carries rebar.
        search(main, " rebar ");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("rebar", intent.getStringExtra(SearchResultActivity.KEYWORD));

        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        ListView goods = (ListView) result.findViewById(R.id.search_goods_list);
        // Both seeded rebar products are matched.
        waitFor(() -> goodsNames(goods).size() == 2);
        assertTrue(goodsNames(goods).contains("Rebar HRB400 12 mm"));
        assertTrue(goodsNames(goods).contains("Rebar HRB400 16 mm"));

        // The type picker of the result screen's own bar searches shops for its keyword in place.
        SearchBarView bar = (SearchBarView) result.findViewById(R.id.search_result_bar);
        ((EditText) bar.findViewById(R.id.search_keyword)).setText("cement");
        bar.findViewById(R.id.search_type).performClick();
        // The type picker's popup is held in a private field, read here by reflection.
        Field field = SearchBarView.class.getDeclaredField("mSearchPopWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(bar);
        // Choosing shops searches the bar's current keyword, cement, without starting another
        // screen.
        popup.getContentView().findViewById(R.id.pop_shops_layout).performClick();
        ListView shops = (ListView) result.findViewById(R.id.listView_shops);
        waitFor(() -> shopNames(shops).size() > 0);
        // Exactly one shop matches cement.
        assertEquals(1, shopNames(shops).size());
        assertEquals("Zhang Cement Works", shopNames(shops).get(0));

        // Each search is kept in the app's database.
        SQLiteDatabase db = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        // Ordering by Id returns the records in the order the searches were made.
        Cursor cursor = db.rawQuery("SELECT keyword, search_type FROM SEARCH_RECORD ORDER BY Id", null);
        // Two searches were made, so there are exactly two records, each with its keyword and
        // search type.
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("rebar", cursor.getString(0));
        assertEquals(SearchBarView.SEARCH_TYPE_GOODS, cursor.getInt(1));
        cursor.moveToNext();
        assertEquals("cement", cursor.getString(0));
        assertEquals(SearchBarView.SEARCH_TYPE_SHOP, cursor.getInt(1));
        cursor.close();
        // The database handle opened here is closed at the end.
        db.close();
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A keyword of spaces alone is refused.
        search(main, "   ");
        assertNull(shadowOf(main).getNextStartedActivity());
        // No screen starts; instead the toast asks for a keyword.
        assertEquals(context.getString(R.string.please_input_search_keyword), ShadowToast.getTextOfLatestToast());
    }
}
