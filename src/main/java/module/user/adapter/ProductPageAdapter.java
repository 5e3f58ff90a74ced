package module.user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import module.user.view.ProductPageView;

/**
 * Pages of SupplierProductsActivity: the prebuilt on-sale and off-sale lists, in list order.
 */
public class ProductPageAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<ProductPageView> mViews;

    public ProductPageAdapter(Context context, ArrayList<ProductPageView> views) {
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
        ProductPageView view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
