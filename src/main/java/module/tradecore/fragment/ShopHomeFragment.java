/*
 * Loads one shop's details and its on-sale goods, and follows or unfollows the shop. A pull
 * refresh, started once on creation, sends both the shop request and the first goods page;
 * OnHttpResponse sorts the answers by API class. mSortKey is the state shared by the tabs, the
 * first-page request and load-more, so a tab change reloads from the first page with the new key
 * and later pages keep it. Follow and unfollow answers change the cached SHOP in place and redraw
 * the header without fetching the shop again.
 */
package module.tradecore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.ImageLoaderUtils;
import module.tradecore.activity.ShopCategoryActivity;
import module.tradecore.activity.ShopHomeActivity;
import module.tradecore.activity.ShopInfoActivity;
import module.tradecore.adapter.GoodsListAdapter;

import brarilia.model.ProductListModel;
import brarilia.model.ShopFavModel;
import brarilia.model.ShopInfoModel;
import brarilia.protocol.ENUM_SALE_STATUS;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcapiProductListApi;
import brarilia.protocol.EcapiShopGetApi;
import brarilia.protocol.EcapiShopUnwatchApi;
import brarilia.protocol.EcapiShopWatchApi;
import brarilia.protocol.SHOP;

import uikit.component.MyProgressDialog;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * A shop's home: its banner, logo, name and followers with the follow button, the entries to its
 * details and categories, and its goods on sale under three tabs: all, newest first and best
 * selling first.
 */
public class ShopHomeFragment extends Fragment implements View.OnClickListener, IXListViewListener, HttpApiResponse {
    private ImageView mBack;
    private TextView mTitle;
    private XListView mListView;
    private SimpleDraweeView mBanner;
    private SimpleDraweeView mLogo;
    private TextView mName;
    private TextView mWatcherCount;
    private TextView mFollow;
    private TextView mTabAll;
    private TextView mTabNew;
    private TextView mTabBest;
    private View mEmpty;

    private String mShopId;
    /**
     * Null until the first shop response; the follow button and showShop both depend on it.
     */
    private SHOP mShop;
    /**
     * Sort key of the chosen tab: DEFAULT (all), DATE (newest) or SALE (best selling).
     */
    private int mSortKey = ENUM_SORT_KEY.DEFAULT.value();

    private ShopInfoModel mShopInfoModel;
    private ShopFavModel mShopFavModel;
    private ProductListModel mProductListModel;
    private GoodsListAdapter mAdapter;
    /**
     * Only its mDialog is used, handed to the follow and unfollow calls.
     */
    private MyProgressDialog mProDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_home, container, false);
        // Every request and both detail screens use this id.
        mShopId = getActivity().getIntent().getStringExtra(ShopHomeActivity.SHOP_ID);
        mBack = (ImageView) view.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) view.findViewById(R.id.user_top_view_title);
        mListView = (XListView) view.findViewById(R.id.shop_home_list);

        // Inflated without a parent and added later as the list header, so the banner, tabs and
        // empty view scroll together with the goods.
        View header = inflater.inflate(R.layout.shop_home_header, null);
        mBanner = (SimpleDraweeView) header.findViewById(R.id.shop_home_banner);
        mLogo = (SimpleDraweeView) header.findViewById(R.id.shop_home_logo);
        mName = (TextView) header.findViewById(R.id.shop_home_name);
        mWatcherCount = (TextView) header.findViewById(R.id.shop_home_watcher_count);
        mFollow = (TextView) header.findViewById(R.id.shop_home_follow);
        mTabAll = (TextView) header.findViewById(R.id.shop_home_tab_all);
        mTabNew = (TextView) header.findViewById(R.id.shop_home_tab_new);
        mTabBest = (TextView) header.findViewById(R.id.shop_home_tab_best);
        // The empty view lives in the header, so it appears under the tabs when the list has no
        // goods rows.
        mEmpty = header.findViewById(R.id.shop_home_empty);
        View info = header.findViewById(R.id.shop_home_info);
        View category = header.findViewById(R.id.shop_home_category);

        mName.setTextSize(ThemeCenter.getInstance().getH2Size());
        mName.setTextColor(ThemeCenter.getInstance().getTextColor());
        mWatcherCount.setTextSize(ThemeCenter.getInstance().getH5Size());
        mWatcherCount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mFollow.setTextSize(ThemeCenter.getInstance().getH4Size());
        mFollow.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
        mFollow.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mLogo.setImageBitmap(ThemeCenter.getInstance().getStoreOrderIcon());
        // Theme images stay as placeholders until showShop has a non-empty logo or banner URL to
        // load.
        mBanner.setImageBitmap(ThemeCenter.getInstance().getStoreBigIcon());
        // The first highlighted tab matches the initial mSortKey, DEFAULT.
        selectTab(mTabAll);

        mBack.setOnClickListener(this);
        mFollow.setOnClickListener(this);
        mTabAll.setOnClickListener(this);
        mTabNew.setOnClickListener(this);
        mTabBest.setOnClickListener(this);
        info.setOnClickListener(this);
        category.setOnClickListener(this);

        mShopInfoModel = new ShopInfoModel(getActivity());
        mShopFavModel = new ShopFavModel(getActivity());
        mProductListModel = new ProductListModel(getActivity());
        mProDialog = new MyProgressDialog(getActivity());

        // The header is added before any adapter is set on the list.
        mListView.addHeaderView(header);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        mListView.setAdapter(null);
        // Starts the first load; the refresh reaches onRefresh, which requests both the shop and
        // the goods.
        mListView.startHeaderRefresh();
        return view;
    }

    @Override
    public void onRefresh(int id) {
        // The two requests are independent, and their responses may arrive in either order.
        mShopInfoModel.getShopInfo(this, mShopId);
        loadProducts();
    }

    @Override
    public void onLoadMore(int id) {
        // Uses the current tab's sort key so the next page continues the same ordering.
        mProductListModel.getSortProductsNext(this, mSortKey, ENUM_SORT_VALUE.DESC.value(), null, mShopId, null,
                null, ENUM_SALE_STATUS.ONSALE.value());
    }

    /**
     * Shared by refresh and tab changes; it always asks for the first page with the current
     * mSortKey.
     */
    private void loadProducts() {
        mProductListModel.getSortProducts(this, mSortKey, ENUM_SORT_VALUE.DESC.value(), null, mShopId, null,
                null, ENUM_SALE_STATUS.ONSALE.value());
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // A response that arrives after the fragment has left its activity is ignored.
        if (getActivity() == null) {
            return;
        }
        if (api.getClass() == EcapiShopGetApi.class) {
            mShop = mShopInfoModel.shop;
            // When the model has no shop, the header keeps whatever it showed before.
            if (mShop != null) {
                showShop();
            }
        } else if (api.getClass() == EcapiProductListApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            // The adapter is built once; later pages and refreshes only swap its list and redraw.
            if (mAdapter == null) {
                mAdapter = new GoodsListAdapter(getActivity(), mProductListModel.products);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.list = mProductListModel.products;
                mAdapter.notifyDataSetChanged();
            }
            // Counts only goods rows, so the header alone still shows as empty.
            mEmpty.setVisibility(mProductListModel.products.size() == 0 ? View.VISIBLE : View.GONE);
            // More pages can be loaded only while the server reports more == 1.
            mListView.setPullLoadEnable(((EcapiProductListApi) api).response.paged.more == 1);
        } else if (api.getClass() == EcapiShopWatchApi.class) {
            mShop.is_watching = 1;
            // The count is updated locally: for example, 12 followers become 13 and the button
            // switches to unfollow.
            mShop.watcher_count++;
            showShop();
        } else if (api.getClass() == EcapiShopUnwatchApi.class) {
            mShop.is_watching = 0;
            // Clamped so the count never goes below zero: 0 stays 0 while 5 becomes 4.
            mShop.watcher_count = Math.max(0, mShop.watcher_count - 1);
            showShop();
        }
    }

    /**
     * Needs a non-null mShop; callers check this or update it just before calling.
     */
    private void showShop() {
        mTitle.setText(mShop.name);
        mName.setText(mShop.name);
        // A null or empty URL keeps the theme placeholder instead of loading nothing.
        if (mShop.logo != null && mShop.logo.length() > 0) {
            ImageLoaderUtils.getInstance().setImage(mLogo, mShop.logo);
        }
        if (mShop.banner != null && mShop.banner.length() > 0) {
            ImageLoaderUtils.getInstance().setImage(mBanner, mShop.banner);
        }
        // The follower count is formatted into a string resource, for example 13 into the follower
        // label.
        mWatcherCount.setText(getString(R.string.shop_watcher_count, mShop.watcher_count));
        mFollow.setText(mShop.is_watching == 1 ? R.string.shop_unfollow : R.string.shop_follow);
        // Only the all tab shows a number, the shop's product_num.
        mTabAll.setText(getString(R.string.shop_tab_all, mShop.product_num));
    }

    private void selectTab(TextView tab) {
        // Every tab gets the same size; only the chosen one gets the primary colour, the others
        // the normal text colour.
        TextView[] tabs = {mTabAll, mTabNew, mTabBest};
        for (TextView item : tabs) {
            item.setTextSize(ThemeCenter.getInstance().getH4Size());
            item.setTextColor(item == tab ? ThemeCenter.getInstance().getPrimaryColor()
                    : ThemeCenter.getInstance().getTextColor());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.shop_home_follow:
                // Nothing to follow until the shop has loaded.
                if (mShop == null) {
                    break;
                }
                // is_watching == 1 means already followed, so the tap unfollows; the result
                // arrives in OnHttpResponse, and only then do the label and count change.
                if (mShop.is_watching == 1) {
                    mShopFavModel.unShopFav(this, mShopId, mProDialog.mDialog);
                } else {
                    mShopFavModel.addShopFav(this, mShopId, mProDialog.mDialog);
                }
                break;
            case R.id.shop_home_tab_all:
                changeTab(mTabAll, ENUM_SORT_KEY.DEFAULT.value());
                break;
            case R.id.shop_home_tab_new:
                changeTab(mTabNew, ENUM_SORT_KEY.DATE.value());
                break;
            case R.id.shop_home_tab_best:
                changeTab(mTabBest, ENUM_SORT_KEY.SALE.value());
                break;
            case R.id.shop_home_info: {
                Intent intent = new Intent(getActivity(), ShopInfoActivity.class);
                intent.putExtra(ShopInfoActivity.SHOP_ID, mShopId);
                startActivity(intent);
                break;
            }
            case R.id.shop_home_category: {
                Intent intent = new Intent(getActivity(), ShopCategoryActivity.class);
                intent.putExtra(ShopCategoryActivity.SHOP_ID, mShopId);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The rows already shown stay until the new first page arrives and replaces the adapter's
     * list; tapping the tab that is already chosen reloads it as well.
     */
    private void changeTab(TextView tab, int sortKey) {
        selectTab(tab);
        mSortKey = sortKey;
        loadProducts();
    }
}
