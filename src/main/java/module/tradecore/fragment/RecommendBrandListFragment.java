/*
 * Loads the on-sale goods list, sorted by popularity descending, and derives a brand list from it.
 * Each EcapiProductListApi response rebuilds mBrands from all products the model now holds,
 * keeping the first BRAND seen per brand id. It then rebinds BrandRecommendView and toggles the
 * empty view. While a response reports more == 1 it requests the next page, so the list grows page
 * by page until the server reports no more.
 */
package module.tradecore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.view.BrandRecommendView;

import brarilia.model.ProductListModel;
import brarilia.protocol.BRAND;
import brarilia.protocol.ENUM_SALE_STATUS;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcapiProductListApi;
import brarilia.protocol.PRODUCT;

/**
 * Recommended brands: the brands of the goods on sale, most popular goods first. There is no
 * brand list call, so the brands are gathered from every page of the goods list.
 */
public class RecommendBrandListFragment extends Fragment implements View.OnClickListener, HttpApiResponse {
    private ImageView mBack;
    private TextView mTitle;
    private BrandRecommendView mBrandView;
    private View mEmpty;
    private ProductListModel mProductListModel;
    private ArrayList<BRAND> mBrands = new ArrayList<BRAND>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_brand_list, container, false);
        mBack = (ImageView) view.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) view.findViewById(R.id.user_top_view_title);
        mBrandView = (BrandRecommendView) view.findViewById(R.id.recommend_brand_view);
        mEmpty = view.findViewById(R.id.recommend_brand_empty);
        mTitle.setText(R.string.home_recommend_brand);
        mBack.setOnClickListener(this);

        mProductListModel = new ProductListModel(getActivity());
        mProductListModel.getSortProducts(this, ENUM_SORT_KEY.POPULAR.value(), ENUM_SORT_VALUE.DESC.value(), null,
                null, null, null, ENUM_SALE_STATUS.ONSALE.value());
        return view;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // A response that arrives after the fragment has left its activity is dropped, which also
        // stops further paging.
        if (getActivity() == null) {
            return;
        }
        if (api.getClass() == EcapiProductListApi.class) {
            // Cleared and rebuilt each time, so a response never adds a brand twice.
            mBrands.clear();
            for (PRODUCT product : mProductListModel.products) {
                // Products with no brand or brand id are skipped. Brands keep the order of their
                // most popular product: goods A (brand 7), B (brand 3), C (brand 7) give brands 7,
                // 3.
                if (product.brand != null && product.brand.id != null && !contains(product.brand.id)) {
                    mBrands.add(product.brand);
                }
            }
            mBrandView.bindData(mBrands);
            // Set after every page, so the empty view can show between pages until some page
            // brings a brand.
            mEmpty.setVisibility(mBrands.size() == 0 ? View.VISIBLE : View.GONE);
            if (((EcapiProductListApi) api).response.paged.more == 1) {
                mProductListModel.getSortProductsNext(this, ENUM_SORT_KEY.POPULAR.value(), ENUM_SORT_VALUE.DESC.value(),
                        null, null, null, null, ENUM_SALE_STATUS.ONSALE.value());
            }
        }
    }

    /**
     * Linear scan by id; brandId is never null here because the caller checks it first.
     */
    private boolean contains(String brandId) {
        for (BRAND brand : mBrands) {
            if (brandId.equals(brand.id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_top_view_back) {
            getActivity().finish();
        }
    }
}
