/*
 * Adds no behaviour of its own: every pager operation comes from ScorePageAdapter, with the page
 * list typed to DemandListView.
 */
package module.brarilia.adapter;

import android.content.Context;

import java.util.List;

import module.brarilia.view.DemandListView;

/**
 * Pages of DemandListActivity: one DemandListView per status, kept by the activity and only
 * attached to the pager here.
 */
public class DemandPagerAdapter extends ScorePageAdapter {

    public DemandPagerAdapter(Context context, List<DemandListView> views) {
        super(context, views);
    }
}
