package module.brarilia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import module.brarilia.view.DemandListView;

/**
 * Pages of DemandListActivity: one DemandListView per status, kept by the activity and only
 * attached to the pager here.
 */
public class DemandPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<DemandListView> mViews;

    public DemandPagerAdapter(Context context, List<DemandListView> views) {
        mContext = context;
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DemandListView view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
