/*
 * Shows a themed title over a grid of recommended suppliers. The title and grid are looked up and
 * styled once inflation ends. Afterwards bindData fills the grid, creating its adapter on the
 * first call and reusing it for every later one, so bindData must only run after onFinishInflate.
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import java.util.ArrayList;

import module.home.adapter.SupplierRecommendHomeAdpater;

import brarilia.protocol.SUPPLIER;

import uikit.component.NoScrollLineGridView;

/**
 * 推荐商家首页. CardDefaultView shows or hides the section by its child product_recommend_home_view.
 */
public class SupplierRecommendHomeView extends LinearLayout {

    /**
     * Kept for building the adapter in bindData.
     */
    private Context mContext;
    private TextView mTitle;
    private NoScrollLineGridView mGridView;
    private SupplierRecommendHomeAdpater mSupplierRecommendHomeAdpater;

    public SupplierRecommendHomeView(Context context) {
        this(context, null);
    }

    public SupplierRecommendHomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupplierRecommendHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so they are found here rather than in the
        // constructor.
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.supplier_recommend_home_title);
        mGridView = (NoScrollLineGridView) findViewById(R.id.supplier_recommend_home_gridview);
        mTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
    }

    /**
     * suppliers must not be null. The adapter is built once; later calls swap its list.
     */
    public void bindData(ArrayList<SUPPLIER> suppliers) {
        if (mSupplierRecommendHomeAdpater == null) {
            mSupplierRecommendHomeAdpater = new SupplierRecommendHomeAdpater(mContext, suppliers);
            mGridView.setAdapter(mSupplierRecommendHomeAdpater);
        } else {
            // The new list replaces the adapter's field directly, and notifyDataSetChanged makes
            // the grid rebind its cells from it.
            mSupplierRecommendHomeAdpater.mSuppliers = suppliers;
            mSupplierRecommendHomeAdpater.notifyDataSetChanged();
        }
    }
}
