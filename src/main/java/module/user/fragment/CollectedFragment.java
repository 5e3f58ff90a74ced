/*
 * Shows one pull-to-refresh list that switches between two models by mType. The anonymous adapter,
 * the click handler and the refresh and load-more callbacks all read mType to choose their model.
 * selectTab sets mType, restyles the tabs and starts the list's header refresh, while onRefresh
 * and onLoadMore send the first-page or next-page request for the current tab. OnHttpResponse then
 * stops the list's spinners, sets whether more pages can be pulled, and redraws. Both models live
 * as long as the view, so switching back to a tab shows its last data while the new request runs.
 */
package module.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.ImageLoaderUtils;
import module.tradecore.activity.GoodsDetailActivity;
import module.tradecore.activity.ShopHomeActivity;
import module.user.activity.CollectedActivity;

import brarilia.model.ProductLikedListModel;
import brarilia.model.ShopWatchingListModel;
import brarilia.protocol.EcapiProductLikedListApi;
import brarilia.protocol.EcapiShopWatchingListApi;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.SHOP;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * The user's favourites in two tabs: watched shops (CollectedActivity.SHOP_TYPE) and liked
 * products (PRODUCT_TYPE); the activity's FAVORITE_TYPE extra picks the first tab. A row opens
 * the shop or the product.
 */
public class CollectedFragment extends Fragment implements View.OnClickListener, HttpApiResponse,
        IXListViewListener, AdapterView.OnItemClickListener {
    private View mView;
    private XListView mListView;
    private TextView mEmpty;
    private ShopWatchingListModel mShopModel;
    private ProductLikedListModel mProductModel;
    /**
     * The current tab, either CollectedActivity.SHOP_TYPE or PRODUCT_TYPE. Every branch here
     * treats any other value as products.
     */
    private int mType;
    private BaseAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_tab_list, container, false);
        ((TextView) mView.findViewById(R.id.user_top_view_title)).setText(R.string.my_collect);
        mView.findViewById(R.id.user_top_view_back).setOnClickListener(this);
        ((TextView) mView.findViewById(R.id.user_tab_one_text)).setText(R.string.collect_shop);
        ((TextView) mView.findViewById(R.id.user_tab_two_text)).setText(R.string.collect_product);
        mView.findViewById(R.id.user_tab_one).setOnClickListener(this);
        mView.findViewById(R.id.user_tab_two).setOnClickListener(this);
        mEmpty = (TextView) mView.findViewById(R.id.user_list_empty);
        mEmpty.setText(R.string.collect_empty);
        mShopModel = new ShopWatchingListModel(getActivity());
        mProductModel = new ProductLikedListModel(getActivity());

        mListView = (XListView) mView.findViewById(R.id.user_list);
        // One adapter serves both tabs. Its count and rows come from whichever model mType names,
        // so mType changes only together with notifyDataSetChanged.
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The model lists are read directly, so they must exist before the first layout,
                // even before any request answers.
                return mType == CollectedActivity.SHOP_TYPE ? mShopModel.suppliers.size() : mProductModel.products.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    // Rows keep no view holder, so the three child views are looked up on every
                    // bind.
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.collect_item, parent, false);
                }
                SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.collect_item_image);
                TextView name = (TextView) view.findViewById(R.id.collect_item_name);
                TextView desc = (TextView) view.findViewById(R.id.collect_item_desc);
                String imageUrl;
                if (mType == CollectedActivity.SHOP_TYPE) {
                    SHOP shop = mShopModel.suppliers.get(position);
                    imageUrl = shop.logo;
                    name.setText(shop.name);
                    desc.setText(shop.desc);
                } else {
                    PRODUCT product = mProductModel.products.get(position);
                    // A product with no photos gets null here and falls through to the theme's
                    // default picture below.
                    imageUrl = product.photos.size() > 0 ? product.photos.get(0).thumb : null;
                    name.setText(product.name);
                    // The price is the currency string followed by current_price as given.
                    desc.setText(getString(R.string.RMB_one) + product.current_price);
                }
                if (imageUrl != null) {
                    ImageLoaderUtils.getInstance().setImage(image, imageUrl);
                } else {
                    image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                }
                return view;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this, 0);
        // The first tab comes from the host activity's intent and defaults to shops when the extra
        // is absent.
        selectTab(getActivity().getIntent().getIntExtra(CollectedActivity.FAVORITE_TYPE, CollectedActivity.SHOP_TYPE));
        return mView;
    }

    private void selectTab(int type) {
        mType = type;
        boolean shops = type == CollectedActivity.SHOP_TYPE;
        ((TextView) mView.findViewById(R.id.user_tab_one_text)).setTextColor(shops
                ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
        ((TextView) mView.findViewById(R.id.user_tab_two_text)).setTextColor(shops
                ? ThemeCenter.getInstance().getTextColor() : ThemeCenter.getInstance().getPrimaryColor());
        mView.findViewById(R.id.user_tab_one_line).setVisibility(shops ? View.VISIBLE : View.INVISIBLE);
        mView.findViewById(R.id.user_tab_two_line).setVisibility(shops ? View.INVISIBLE : View.VISIBLE);
        // The list is redrawn at once from the newly chosen model. The empty text stays hidden
        // until that model's answer arrives.
        mAdapter.notifyDataSetChanged();
        mEmpty.setVisibility(View.GONE);
        // Loading for the new tab is left to the list's header refresh.
        mListView.startHeaderRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.user_tab_one:
                // A tap on the tab already shown does nothing, so it does not restart a refresh.
                if (mType != CollectedActivity.SHOP_TYPE) {
                    selectTab(CollectedActivity.SHOP_TYPE);
                }
                break;
            case R.id.user_tab_two:
                if (mType != CollectedActivity.PRODUCT_TYPE) {
                    selectTab(CollectedActivity.PRODUCT_TYPE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include XListView header rows, so they are shifted to model indices. Taps
        // on headers or footers fall outside the range and are ignored.
        int index = position - mListView.getHeaderViewsCount();
        if (index < 0 || index >= mAdapter.getCount()) {
            return;
        }
        Intent intent;
        if (mType == CollectedActivity.SHOP_TYPE) {
            intent = new Intent(getActivity(), ShopHomeActivity.class);
            intent.putExtra(ShopHomeActivity.SHOP_ID, mShopModel.suppliers.get(index).id);
        } else {
            intent = new Intent(getActivity(), GoodsDetailActivity.class);
            // The product id travels under the literal key product_id, which GoodsDetailActivity
            // must read under the same name.
            intent.putExtra("product_id", mProductModel.products.get(index).id);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onRefresh(int id) {
        // A pull refresh asks only the current tab's model for its first page.
        if (mType == CollectedActivity.SHOP_TYPE) {
            mShopModel.getShops(this);
        } else {
            mProductModel.getProducts(this);
        }
    }

    @Override
    public void onLoadMore(int id) {
        // Load-more asks only the current tab's model for its next page.
        if (mType == CollectedActivity.SHOP_TYPE) {
            mShopModel.getMoreShops(this);
        } else {
            mProductModel.getMoreProducts(this);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The list always shows the chosen tab's model; the other tab's answer only fills its own.
        if ((api.getClass() == EcapiShopWatchingListApi.class || api.getClass() == EcapiProductLikedListApi.class)
                && isAdded()) {
            boolean shops = mType == CollectedActivity.SHOP_TYPE;
            // A model that has not answered yet has null paging. In that case more stays 0 and the
            // empty text stays hidden, rather than claiming there are no favourites.
            boolean loaded = shops ? mShopModel.paged != null : mProductModel.paged != null;
            int more = !loaded ? 0 : shops ? mShopModel.paged.more : mProductModel.paged.more;
            mListView.stopRefresh();
            mListView.stopLoadMore();
            // Load-more is offered only while the server reports more equal to 1; any other value
            // turns it off.
            mListView.setPullLoadEnable(more == 1);
            mAdapter.notifyDataSetChanged();
            // Example: if shops answered with paging set and an empty list, the count is 0, so the
            // empty text shows.
            mEmpty.setVisibility(loaded && mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
