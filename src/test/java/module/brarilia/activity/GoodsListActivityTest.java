/*
 * Drives the brand list and the goods list screens through Robolectric and checks what their lists
 * hold and where taps lead. The brand test clicks a grid cell, catches the intent the brand screen
 * started, and builds the goods screen from that same intent, so the extra it carries is what
 * selects the goods. The demand tests build the goods screen with extras that switch it to one
 * user's demand list. They then read the rows through the adapter wrapped behind the list's header
 * wrapper.
 */
package module.brarilia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.AppTestCase;

import brarilia.protocol.DEMAND_HOME;

import com.zhuowei.jlbd.R;

import module.home.adapter.DemandRecommandListAdapter;
import module.tradecore.activity.RecommendBrandListActivity;
import module.tradecore.adapter.GoodsListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GoodsListActivityTest extends AppTestCase {

    /**
     * Unwraps the adapter that a list with headers installs. It gives null before the screen sets
     * an adapter, or when the list has no header wrapper, so an instanceof check on the result
     * stays false until the real rows arrive instead of throwing.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : null;
    }

    @Test
    public void aRecommendedBrandOpensTheGoodsOfThatBrand() {
        // The home page's brand section opens the brand list without extras.
        RecommendBrandListActivity brands = Robolectric.buildActivity(RecommendBrandListActivity.class,
                new Intent(context, RecommendBrandListActivity.class)).setup().get();
        GridView grid = (GridView) brands.findViewById(R.id.brand_recommend_gridview);
        // The grid counts as loaded once it holds three brands, and the visibility check only runs
        // after that load.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, brands.findViewById(R.id.recommend_brand_view).getVisibility());

        // Brands come in the order of their most popular goods: cement first.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent intent = shadowOf(brands).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra(GoodsListActivity.BRAND_ID));
        // Building from the captured intent rather than a new one keeps BRAND_ID "2" as the
        // filter, so the single row checked below belongs to that brand alone.
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        ListView list = (ListView) goods.findViewById(R.id.goods_list);
        waitFor(() -> rows(list) instanceof GoodsListAdapter);
        assertEquals(1, ((GoodsListAdapter) rows(list)).list.size());
        assertEquals("Portland cement P.O 42.5", ((GoodsListAdapter) rows(list)).list.get(0).name);
    }

    @Test
    public void inDemandModeItListsTheDemandsOfOneUser() {
        // As the demand detail's "other demands" opens it.
        Intent intent = new Intent(context, GoodsListActivity.class);
        // is_recommend false together with isdemans true selects the demand mode. user_id picks
        // whose demands are fetched, and for user 2 exactly one demand is expected.
        intent.putExtra("is_recommend", false);
        intent.putExtra("isdemans", true);
        intent.putExtra("user_id", "2");
        intent.putExtra("title", "其他求购");
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        // In this mode the goods layout is hidden, and the rows go to listView_demands instead of
        // goods_list.
        assertEquals(View.GONE, goods.findViewById(R.id.goods_list_layout).getVisibility());
        ListView list = (ListView) goods.findViewById(R.id.listView_demands);
        waitFor(() -> rows(list) instanceof DemandRecommandListAdapter);
        assertEquals(1, ((DemandRecommandListAdapter) rows(list)).mDemands.size());
        DEMAND_HOME demand = ((DemandRecommandListAdapter) rows(list)).mDemands.get(0);
        assertEquals("Pine lumber for site fencing", demand.title);
        assertTrue(goods.findViewById(R.id.tab).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRecycledDemandRowShowsNothingOfTheDemandBefore() {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("is_recommend", false);
        intent.putExtra("isdemans", true);
        intent.putExtra("user_id", "2");
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        ListView list = (ListView) goods.findViewById(R.id.listView_demands);
        waitFor(() -> rows(list) instanceof DemandRecommandListAdapter);
        DemandRecommandListAdapter demands = (DemandRecommandListAdapter) rows(list);
        // A demand that gives no title, price, user, amount nor time.
        demands.mDemands.add(new DEMAND_HOME());
        View first = demands.getView(0, null, list);
        assertEquals("Pine lumber for site fencing", ((TextView) first.findViewById(R.id.demand_title)).getText().toString());

        // Passing the first row as convertView recycles it. Every text field must then be cleared
        // for the empty demand, or the pine lumber title and its other values would still show in
        // the reused row.
        View row = demands.getView(1, first, list);
        for (int id : new int[] {R.id.demand_title, R.id.demand_price, R.id.demand_user_name, R.id.demand_amount,
                R.id.demand_publish_time}) {
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        }
    }
}
