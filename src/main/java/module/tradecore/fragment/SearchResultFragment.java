/*
 * Shows search results of one of three kinds (goods, shops or demands) and runs the search again
 * whenever the search bar posts a new keyword on the event bus. onCreateView reads the keyword,
 * user id and type from the activity's intent and calls show, which leaves exactly one list
 * visible and starts that list's load. Goods go through the list's header refresh to onRefresh and
 * the product model, and the answer comes back in OnHttpResponse. mKeyword is shared by all three
 * paths, and each search event replaces it before show runs.
 */
package module.tradecore.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.view.SearchBarView;
import module.brarilia.view.SearchDemandListView;
import module.brarilia.view.ShopListView;
import module.tradecore.activity.SearchResultActivity;
import module.tradecore.adapter.GoodsListAdapter;

import brarilia.model.ProductListModel;
import brarilia.protocol.ENUM_SALE_STATUS;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcapiSearchProductListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * Search results for the keyword and search type of the activity's intent: goods, shops or
 * demands. The search bar on top searches again in place; its events (10002 goods, 10003 shops,
 * 10333 demands) switch the list, and 10059 / 10060 show the goods as a grid or a list.
 */
public class SearchResultFragment extends Fragment implements View.OnClickListener, IXListViewListener, HttpApiResponse {
    private ImageView mBack;
    private SearchBarView mSearchBar;
    private View mGoodsLayout;
    private XListView mGoodsListView;
    private View mGoodsEmpty;
    private ShopListView mShopListView;
    private SearchDemandListView mDemandListView;

    private String mKeyword;
    private String mUserId;
    private ProductListModel mProductListModel;
    private GoodsListAdapter mGoodsAdapter;
    /**
     * Kept apart from the adapter because a 10059/10060 event can arrive before the first goods
     * response creates mGoodsAdapter; the adapter copies this flag when it is built.
     */
    private boolean mIsGrid = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        mBack = (ImageView) view.findViewById(R.id.search_result_back);
        mSearchBar = (SearchBarView) view.findViewById(R.id.search_result_bar);
        mGoodsLayout = view.findViewById(R.id.search_goods_layout);
        mGoodsListView = (XListView) view.findViewById(R.id.search_goods_list);
        mGoodsEmpty = view.findViewById(R.id.search_goods_empty);
        mShopListView = (ShopListView) view.findViewById(R.id.search_shop_list);
        mDemandListView = (SearchDemandListView) view.findViewById(R.id.search_demand_list);
        mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mBack.setOnClickListener(this);

        mProductListModel = new ProductListModel(getActivity());
        mGoodsListView.setPullRefreshEnable(true);
        // The id 0 comes back to onRefresh and onLoadMore, which ignore it.
        mGoodsListView.setXListViewListener(this, 0);
        // The list starts with no adapter; OnHttpResponse attaches one when the first goods page
        // arrives.
        mGoodsListView.setAdapter(null);

        mKeyword = getActivity().getIntent().getStringExtra(SearchResultActivity.KEYWORD);
        mUserId = getActivity().getIntent().getStringExtra(SearchResultActivity.USER_ID);
        // An intent without a search type falls back to goods.
        int searchType = getActivity().getIntent().getIntExtra(SearchResultActivity.SEARCH_TYPE,
                SearchBarView.SEARCH_TYPE_GOODS);
        mSearchBar.bindData(mKeyword, null, false, false, searchType);
        show(searchType);

        // onCreateView can run again on the same instance when its view is rebuilt, and
        // registration is only undone in onDestroy, so it is checked before registering again.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Shows the list of the search type and searches the current keyword in it.
     */
    private void show(int searchType) {
        mGoodsLayout.setVisibility(searchType == SearchBarView.SEARCH_TYPE_GOODS ? View.VISIBLE : View.GONE);
        mShopListView.setVisibility(searchType == SearchBarView.SEARCH_TYPE_SHOP ? View.VISIBLE : View.GONE);
        // Any type other than goods or shop shows the demand list, so an unrecognised type is
        // treated as a demand search.
        mDemandListView.setVisibility(searchType != SearchBarView.SEARCH_TYPE_GOODS
                && searchType != SearchBarView.SEARCH_TYPE_SHOP ? View.VISIBLE : View.GONE);
        if (searchType == SearchBarView.SEARCH_TYPE_GOODS) {
            // Goods are not requested here: the header refresh leads to onRefresh, which asks the
            // model for the first page with the current mKeyword.
            mGoodsListView.startHeaderRefresh();
        } else if (searchType == SearchBarView.SEARCH_TYPE_SHOP) {
            mShopListView.bindData(mKeyword, false);
        } else {
            mDemandListView.bindData(mKeyword, false, null, mUserId);
        }
    }

    /**
     * Every event received here is cast to android.os.Message. For the three search events msg.obj
     * carries the new keyword; for example, 10003 with "shoes" stores "shoes" and binds the shop
     * list to it.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        switch (msg.what) {
            case 10002:
                mKeyword = (String) msg.obj;
                show(SearchBarView.SEARCH_TYPE_GOODS);
                break;
            case 10003:
                mKeyword = (String) msg.obj;
                show(SearchBarView.SEARCH_TYPE_SHOP);
                break;
            case 10333:
                mKeyword = (String) msg.obj;
                show(SearchBarView.SEARCH_TYPE_DEMANDS);
                break;
            // The grid events only redraw the goods rows already loaded; nothing is fetched again.
            case 10059:
                setGrid(true);
                break;
            case 10060:
                setGrid(false);
                break;
            default:
                break;
        }
    }

    /**
     * Works before or after the adapter exists: the flag is always stored, and the adapter is
     * updated only when it is already there.
     */
    private void setGrid(boolean isGrid) {
        mIsGrid = isGrid;
        if (mGoodsAdapter != null) {
            mGoodsAdapter.isGrid = isGrid;
            mGoodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        // Requests the first page with the default sort key, descending, on-sale products only,
        // filtered by keyword(); the three nulls leave the other criteria unset.
        mProductListModel.getSortProducts(this, ENUM_SORT_KEY.DEFAULT.value(), ENUM_SORT_VALUE.DESC.value(), null,
                null, null, keyword(), ENUM_SALE_STATUS.ONSALE.value());
    }

    @Override
    public void onLoadMore(int id) {
        // Same criteria as onRefresh, so the next page continues the same search; the model keeps
        // track of which page comes next.
        mProductListModel.getSortProductsNext(this, ENUM_SORT_KEY.DEFAULT.value(), ENUM_SORT_VALUE.DESC.value(), null,
                null, null, keyword(), ENUM_SALE_STATUS.ONSALE.value());
    }

    /**
     * Never null, so the model always takes the search call.
     */
    private String keyword() {
        return mKeyword == null ? "" : mKeyword;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // A response can arrive after the fragment has left its activity, and the adapter below
        // needs that activity as its context.
        if (getActivity() == null) {
            return;
        }
        // The class is compared exactly, so only this search API's responses update the goods
        // list.
        if (api.getClass() == EcapiSearchProductListApi.class) {
            mGoodsListView.stopRefresh();
            // Both indicators are stopped because one response handler serves refresh and
            // load-more alike.
            mGoodsListView.stopLoadMore();
            if (mGoodsAdapter == null) {
                // The first response builds the adapter with the grid flag remembered so far.
                mGoodsAdapter = new GoodsListAdapter(getActivity(), mProductListModel.products);
                mGoodsAdapter.isGrid = mIsGrid;
                mGoodsListView.setAdapter(mGoodsAdapter);
            } else {
                // Later responses point the adapter at the model's current list, since a refresh
                // may hand back a different list object.
                mGoodsAdapter.list = mProductListModel.products;
                mGoodsAdapter.notifyDataSetChanged();
            }
            mGoodsEmpty.setVisibility(mProductListModel.products.size() == 0 ? View.VISIBLE : View.GONE);
            // Loading more stays enabled only while the server reports more == 1; any other value
            // turns it off.
            mGoodsListView.setPullLoadEnable(((EcapiSearchProductListApi) api).response.paged.more == 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_result_back) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded register in onCreateView.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
