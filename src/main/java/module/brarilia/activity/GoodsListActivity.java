/*
 * Shows either a demand list or a paged goods list, chosen once in onCreate by the IS_DEMANDS
 * extra, and hides the unused view. In demand mode all loading is handed to
 * SearchDemandListView.bindData. In goods mode the XListView calls onRefresh and onLoadMore, each
 * of which goes to the recommend model or the sorted product model by mIsRecommend. OnHttpResponse
 * passes the model's products and its more flag to showGoods, which stops both spinners and
 * decides whether more can load.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.view.SearchDemandListView;
import module.tradecore.adapter.GoodsListAdapter;

import brarilia.model.ProductListModel;
import brarilia.model.ProductRecommendModel;
import brarilia.protocol.ENUM_SALE_STATUS;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcapiProductListApi;
import brarilia.protocol.EcapiRecommendProductListApi;
import brarilia.protocol.PRODUCT;

import java.util.ArrayList;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * A list of goods, or with isdemans a list of demands. Goods are the recommended ones
 * (is_recommend) or those of a brand, shop and category, sorted by the shop_new sort key. Demands
 * are the recommended ones (is_recommend) or those of one user (user_id).
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener, IXListViewListener, HttpApiResponse {
    /**
     * Intent extra keys read in onCreate. SHOP_NEW carries the int sort key, not a shop id.
     */
    public static final String IS_RECOMMEND = "is_recommend";
    public static final String IS_DEMANDS = "isdemans";
    public static final String USER_ID = "user_id";
    public static final String TITLE = "title";
    public static final String BRAND_ID = "brand_id";
    public static final String SHOP_NEW = "shop_new";
    public static final String SHOP_ID = "shop_id";
    public static final String CATEGORY_ID = "category_id";

    private ImageView mBack;
    private TextView mTitle;
    private View mGoodsLayout;
    private XListView mListView;
    private View mEmpty;
    private SearchDemandListView mDemandListView;

    /**
     * Read in both modes. In goods mode it picks the model for refresh and load-more; in demand
     * mode it goes to bindData.
     */
    private boolean mIsRecommend;
    private String mBrandId;
    private String mShopId;
    private String mCategoryId;
    /**
     * Sort key sent with every product request. It defaults to ENUM_SORT_KEY.DEFAULT's value when
     * SHOP_NEW is absent.
     */
    private int mSortKey;

    private ProductListModel mProductListModel;
    private ProductRecommendModel mRecommendModel;
    /**
     * Created on the first goods response, then reused with its list swapped.
     */
    private GoodsListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mGoodsLayout = findViewById(R.id.goods_list_layout);
        mListView = (XListView) findViewById(R.id.goods_list);
        mEmpty = findViewById(R.id.goods_list_empty);
        mDemandListView = (SearchDemandListView) findViewById(R.id.goods_list_demands);
        mBack.setOnClickListener(this);

        mIsRecommend = getIntent().getBooleanExtra(IS_RECOMMEND, false);
        String title = getIntent().getStringExtra(TITLE);
        mTitle.setText(title != null ? title : getString(R.string.goods_list_title));

        if (getIntent().getBooleanExtra(IS_DEMANDS, false)) {
            mGoodsLayout.setVisibility(View.GONE);
            mDemandListView.setVisibility(View.VISIBLE);
            // The XListView listener is never set in this branch, so onRefresh and onLoadMore
            // never run and the goods models stay null.
            mDemandListView.bindData(null, mIsRecommend, null, getIntent().getStringExtra(USER_ID));
        } else {
            mGoodsLayout.setVisibility(View.VISIBLE);
            mDemandListView.setVisibility(View.GONE);
            mBrandId = getIntent().getStringExtra(BRAND_ID);
            mShopId = getIntent().getStringExtra(SHOP_ID);
            mCategoryId = getIntent().getStringExtra(CATEGORY_ID);
            mSortKey = getIntent().getIntExtra(SHOP_NEW, ENUM_SORT_KEY.DEFAULT.value());
            mProductListModel = new ProductListModel(this);
            mRecommendModel = new ProductRecommendModel(this);
            mListView.setPullRefreshEnable(true);
            mListView.setXListViewListener(this, 0);
            // The real adapter is created later by showGoods on the first response.
            mListView.setAdapter(null);
            mListView.startHeaderRefresh();
        }
    }

    @Override
    public void onRefresh(int id) {
        // Called by the XListView registered above with id 0; the id itself is not used.
        if (mIsRecommend) {
            mRecommendModel.recommend(this, null, mShopId, false);
        } else {
            // Sorted descending by mSortKey, on-sale items only. A null category, shop or brand id
            // is passed through as it stands.
            mProductListModel.getSortProducts(this, mSortKey, ENUM_SORT_VALUE.DESC.value(), mCategoryId, mShopId,
                    mBrandId, null, ENUM_SALE_STATUS.ONSALE.value());
        }
    }

    @Override
    public void onLoadMore(int id) {
        if (mIsRecommend) {
            mRecommendModel.recommendMore(this, null, mShopId);
        } else {
            // Same filters and order as onRefresh, so the next page continues the same list.
            mProductListModel.getSortProductsNext(this, mSortKey, ENUM_SORT_VALUE.DESC.value(), mCategoryId, mShopId,
                    mBrandId, null, ENUM_SALE_STATUS.ONSALE.value());
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiProductListApi.class) {
            // For product lists the more flag is read from the response's paged block; the
            // recommend model keeps its own more field.
            showGoods(mProductListModel.products, ((EcapiProductListApi) api).response.paged.more);
        } else if (api.getClass() == EcapiRecommendProductListApi.class) {
            showGoods(mRecommendModel.products, mRecommendModel.more);
        }
    }

    /**
     * more equal to 1 enables pull-to-load and any other value disables it. For example, 0 on the
     * last page stops further loading.
     */
    private void showGoods(ArrayList<PRODUCT> products, int more) {
        // Both spinners are stopped because this one method handles refresh and load-more answers
        // alike.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        if (mAdapter == null) {
            mAdapter = new GoodsListAdapter(this, products);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.list = products;
            mAdapter.notifyDataSetChanged();
        }
        mEmpty.setVisibility(products.size() == 0 ? View.VISIBLE : View.GONE);
        mListView.setPullLoadEnable(more == 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.user_top_view_back:
            finish();
            break;
        default:
            break;
        }
    }
}
