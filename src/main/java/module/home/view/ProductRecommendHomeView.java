/*
 * Home-page section pairing a title with a non-scrolling product list shown through
 * GoodsHomeListAdapter. initView runs from onFinishInflate, so the view must come from XML that
 * contains those children, and bindData may be called only after that. The first bindData creates
 * and attaches the adapter; later calls replace its list and notify.
 */
package module.home.view;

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
 * 推荐商品首页. CardDefaultView shows or hides the section by its child product_recommend_home_view.
 */
public class ProductRecommendHomeView extends LinearLayout {

    private Context mContext;
    private TextView mTitle;
    private NoScrollListView mListView;
    private GoodsHomeListAdapter mGoodsHomeListAdapter;

    public ProductRecommendHomeView(Context context) {
        this(context, null);
    }

    public ProductRecommendHomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductRecommendHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs here because the child views exist only once inflation has finished.
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.product_recommend_home_title);
        mListView = (NoScrollListView) findViewById(R.id.product_recommend_home_listview);
        mTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
    }

    /**
     * products must not be null. The adapter is built once; later calls swap its list.
     */
    public void bindData(ArrayList<PRODUCT> products) {
        if (mGoodsHomeListAdapter == null) {
            // The adapter keeps the caller's products list by reference.
            mGoodsHomeListAdapter = new GoodsHomeListAdapter(mContext, products);
            mListView.setAdapter(mGoodsHomeListAdapter);
        } else {
            // The same adapter is kept, so the list view is not reset to a new adapter on each
            // bind.
            mGoodsHomeListAdapter.list = products;
            mGoodsHomeListAdapter.notifyDataSetChanged();
        }
    }
}
