/*
 * Section with a title and a non-scrolling product list shown through GoodsHomeListAdapter. Its
 * children are looked up in onFinishInflate, so the view must be inflated from XML that contains
 * them, and bindData may run only after inflation. The first bindData builds and attaches the
 * adapter; later calls replace the adapter's list and notify, keeping the same adapter.
 */
package module.brarilia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.helper.NoScrollListView;

import java.util.ArrayList;

import module.home.adapter.GoodsHomeListAdapter;

import brarilia.protocol.PRODUCT;

/**
 * Recommended products under the supplier centre's profile. SupplierCenterActivity shows or hides
 * the section by its child recommend_product_view.
 */
public class RecommendProductView extends LinearLayout {

    private Context mContext;
    private TextView mTitle;
    private NoScrollListView mListView;
    private GoodsHomeListAdapter mGoodsListAdapter;

    public RecommendProductView(Context context) {
        this(context, null);
    }

    public RecommendProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups happen here rather than in the constructor because the children exist only
        // once inflation has finished.
        mTitle = (TextView) findViewById(R.id.recommend_product_title);
        mListView = (NoScrollListView) findViewById(R.id.recommend_product_listview);
        // The title takes the theme's H4 size and text colour once; later binds do not restyle it.
        mTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
    }

    /**
     * products must not be null. The adapter is built once; later calls swap its list.
     */
    public void bindData(ArrayList<PRODUCT> products) {
        if (mGoodsListAdapter == null) {
            // The adapter holds products by reference, so the caller's list is what the rows show.
            mGoodsListAdapter = new GoodsHomeListAdapter(mContext, products);
            mListView.setAdapter(mGoodsListAdapter);
        } else {
            // Replacing the public list field and then notifying redraws the rows without setting
            // a new adapter on the list view.
            mGoodsListAdapter.list = products;
            mGoodsListAdapter.notifyDataSetChanged();
        }
    }
}
