/*
 * Builds a shop's category list from its product listing. bindData requests the first page; each
 * response rebuilds mCategories from the products the model holds and asks for the next page until
 * the server reports no more. The adapter shares mCategories, so clearing, refilling and notifying
 * updates the rows. A tap opens GoodsListActivity filtered by the shop and that category.
 */
package module.tradecore.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.activity.GoodsListActivity;
import module.tradecore.adapter.SubGoodsAdapter;

import brarilia.model.ProductListModel;
import brarilia.protocol.CATEGORY;
import brarilia.protocol.ENUM_SALE_STATUS;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcapiProductListApi;
import brarilia.protocol.PRODUCT;

/**
 * The goods categories of one shop, gathered from the categories of its products on sale. A tap
 * opens that shop's goods of the category.
 */
public class GoodsCategoryView extends LinearLayout implements HttpApiResponse, AdapterView.OnItemClickListener {
    private Context mContext;
    private ListView mListView;
    private TextView mEmpty;
    private ProductListModel mProductListModel;
    private ArrayList<CATEGORY> mCategories = new ArrayList<CATEGORY>();
    private SubGoodsAdapter mAdapter;
    private String mShopId;

    public GoodsCategoryView(Context context) {
        super(context);
        // The context is kept for the adapter and for starting the goods list activity.
        mContext = context;
    }

    public GoodsCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mListView = (ListView) findViewById(R.id.goods_category_list);
        mEmpty = (TextView) findViewById(R.id.goods_category_empty);
        // The adapter is given mCategories itself, so later changes to that list show after
        // notifyDataSetChanged.
        mAdapter = new SubGoodsAdapter(mContext, mCategories);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    public void bindData(String shopId) {
        mShopId = shopId;
        // Each call starts a fresh model, so paging begins again from the first page.
        mProductListModel = new ProductListModel(mContext);
        mProductListModel.getSortProducts(this, ENUM_SORT_KEY.DEFAULT.value(), ENUM_SORT_VALUE.DESC.value(),
                null, shopId, null, null, ENUM_SALE_STATUS.ONSALE.value());
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiProductListApi.class) {
            // Rebuilt from scratch on every page rather than appended to, so categories from
            // earlier pages are not repeated.
            mCategories.clear();
            for (PRODUCT product : mProductListModel.products) {
                // Products without a category are skipped; a repeated category id is kept once,
                // with the name from the first product that has it.
                if (product.category != null && !contains(product.category)) {
                    CATEGORY category = new CATEGORY();
                    category.id = product.category;
                    category.name = product.category_name;
                    mCategories.add(category);
                }
            }
            mAdapter.notifyDataSetChanged();
            mEmpty.setVisibility(mCategories.size() == 0 ? View.VISIBLE : View.GONE);
            // Every page is read, so a category of a later product is not missed.
            if (((EcapiProductListApi) api).response.paged.more == 1) {
                mProductListModel.getSortProductsNext(this, ENUM_SORT_KEY.DEFAULT.value(), ENUM_SORT_VALUE.DESC.value(),
                        null, mShopId, null, null, ENUM_SALE_STATUS.ONSALE.value());
            }
        }
    }

    private boolean contains(String categoryId) {
        for (CATEGORY category : mCategories) {
            if (categoryId.equals(category.id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map straight onto mCategories because the list has no header rows.
        CATEGORY category = mCategories.get(position);
        Intent intent = new Intent(mContext, GoodsListActivity.class);
        intent.putExtra(GoodsListActivity.SHOP_ID, mShopId);
        intent.putExtra(GoodsListActivity.CATEGORY_ID, category.id);
        intent.putExtra(GoodsListActivity.TITLE, category.name);
        mContext.startActivity(intent);
    }
}
