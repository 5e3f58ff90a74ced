/*
 * Serves a ViewPager from a fixed list of prebuilt views. instantiateItem adds the view at a
 * position to the container and returns that view as the page key. isViewFromObject matches a page
 * to its key by identity, and destroyItem detaches the view again. The views are owned by the
 * screen and outlive their pages, so their contents survive paging.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager over views its screen keeps (the points, balance, order, demand and product
 * lists); the adapter only attaches and detaches them.
 */
public class ScorePageAdapter extends PagerAdapter {

    private List<? extends View> mViews;

    public ScorePageAdapter(Context context, List<? extends View> views) {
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
        // The position indexes straight into the list, so the page order is the list order.
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
