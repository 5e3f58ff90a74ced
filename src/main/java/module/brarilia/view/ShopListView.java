/*
 * A search-results panel that lists either recommended shops or shops matching a keyword, with two
 * sort tabs and a no-network fallback. init looks up the child views once inflation finishes, and
 * bindData then picks the mode and starts a header refresh. The XListView calls back into
 * onRefresh and onLoadMore, which ask ShopSearchListModel for data with this view as the response
 * handler. OnHttpResponse then pushes the model's shops list into the adapter. Every request reads
 * the keyword, sort key and mode fields, which bindData and the tabs set.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.adapter.ShopsAdapter;

import brarilia.model.ShopSearchListModel;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcapiShopListApi;

import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class ShopListView extends LinearLayout implements IXListViewListener, HttpApiResponse, View.OnClickListener {
	private Context mContext;
	private XListView mListView;
	private View mHeaderView;
	private View mNoShopLayout;
	private View mWorkShopLayout;
	private TextView mTabone,mTabtwo;
	private View mOneline,mTwoline;
    private View mNonetLayout;
    private TextView mReload;
	/**
	 * Search keyword sent with every search request; it stays null until bindData sets it.
	 */
	private String mKeyword = null;
	/**
	 * Starts on popular to match tab one, which init highlights; the tabs switch it between
	 * popular and credit.
	 */
	private int mSortKey = ENUM_SORT_KEY.POPULAR.value();
	/**
	 * Always descending, since no code in this class changes it.
	 */
	private int mSortValue = ENUM_SORT_VALUE.DESC.value();
	
	/**
	 * Null means the next shop-list response builds a fresh adapter; bindData resets it so each
	 * new search starts with a new adapter.
	 */
	private ShopsAdapter mShopsAdapter = null;
	/**
	 * OnHttpResponse takes the rows from this model's shops list, not from the api object.
	 */
	private ShopSearchListModel mShopSearchListModel;
	/**
	 * True selects the recommended-shop requests and hides the sort tabs.
	 */
	private boolean mIsRecommend;
	private View tabLayout;
	
	@Override
	protected void onFinishInflate() {
		// Child views exist only once inflation finishes, so init runs here rather than in the
		// constructors, which just keep the context.
		super.onFinishInflate();
		init();
	}
	

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ShopListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

    public ShopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ShopListView(Context context) {
        super(context);
        mContext = context;
    }
	
	public void bindData(String key,boolean isRecommend)
	{
		mIsRecommend = isRecommend;
		mShopsAdapter = null;
		mKeyword = key;
		// With no network the list is hidden and the reload panel shown, and no request is made
		// until the reload button finds a connection.
		if (NetUtil.checkNet(mContext)) {
			mWorkShopLayout.setVisibility(VISIBLE);
			mNonetLayout.setVisibility(GONE);
			// The list's listener is this view (set in init), and its onRefresh issues the
			// request.
			mListView.startHeaderRefresh();
		}else{
			mWorkShopLayout.setVisibility(GONE);
			mNonetLayout.setVisibility(VISIBLE);
		}

		// Repeated here because init() runs at inflation, usually before mIsRecommend has been
		// set. A later search on the same view shows the sort tabs again.
		if(mIsRecommend)
		{
			tabLayout.setVisibility(View.GONE);
		}
		else
		{
			tabLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void init() {
		// One model per view, reused by every refresh and load-more request.
		mShopSearchListModel = new ShopSearchListModel(mContext);
		tabLayout=findViewById(R.id.tab);
		mTabone = (TextView) findViewById(R.id.oneTab);
		mTabtwo = (TextView) findViewById(R.id.twoTab);
		mOneline = findViewById(R.id.oneLine);
		mTwoline = findViewById(R.id.twoLine);
		mWorkShopLayout = findViewById(R.id.workshop_layout);
		mNonetLayout = findViewById(R.id.no_network);
		mReload = (TextView)findViewById(R.id.not_network_reload);
		mListView = (XListView) findViewById(R.id.listView_shops);
		// The empty-results notice lives in a list header, so it shows inside the list area rather
		// than replacing it.
		mHeaderView = inflate(mContext, R.layout.no_shops_layout, null);
		mNoShopLayout = mHeaderView.findViewById(R.id.no_shops);

		if(mIsRecommend)
		{
			tabLayout.setVisibility(View.GONE);
		}
		
		mNoShopLayout.setVisibility(GONE);
		mTabone.setOnClickListener(this);
		mTabtwo.setOnClickListener(this);
		mReload.setOnClickListener(this);
		mListView.setPullRefreshEnable(true);
		// The header is added before the adapter is set, as older ListView versions require; the
		// null adapter leaves the list empty until the first response.
		mListView.addHeaderView(mHeaderView);
		// Registers this view for both pull-to-refresh and load-more callbacks, with id 0.
		mListView.setXListViewListener(this, 0);
		mListView.setAdapter(null);
		
		mTabone.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mTabtwo.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTabtwo.setTextColor(ThemeCenter.getInstance().getTextColor());
		mOneline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mTwoline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		
		// GradientDrawable takes the radius in pixels, so the corners are 8 px at any screen
		// density.
		int roundRadius = 8;
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		mReload.setBackground(gd);
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// An exact class match, so only shop-list responses are handled; both spinners stop
		// whether the call was a refresh or a load-more.
		if (api.getClass() == EcapiShopListApi.class) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			EcapiShopListApi ecapiShopListApi = (EcapiShopListApi) api;
			// The first response after bindData builds the adapter; later ones, such as load-more
			// pages, swap in the model's list and redraw.
			if (mShopsAdapter == null) {
				mShopsAdapter = new ShopsAdapter(mContext, mShopSearchListModel.shops);
				mListView.setAdapter(mShopsAdapter);
			} else {
				mShopsAdapter.list = mShopSearchListModel.shops;
				mShopsAdapter.notifyDataSetChanged();
			}
			
			// An empty result shows the header notice and hides the footer; otherwise load-more is
			// allowed only when the page reports more == 1, so more = 0 turns it off.
			if (mShopSearchListModel.shops.size() == 0) {
				mNoShopLayout.setVisibility(VISIBLE);
				mListView.loadMoreHide();
			} else {
				mNoShopLayout.setVisibility(GONE);
				if (ecapiShopListApi.response.paged.more == 1) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		// Recommend mode ignores keyword and sort; search mode sends the current sort key, the
		// fixed descending order and the keyword, with two arguments left null.
		if(mIsRecommend)
		{
			mShopSearchListModel.getRecommendShops(this);
		}else {
			mShopSearchListModel.getSearchShops(this, mSortKey, mSortValue, null, null, mKeyword);
		}
	}

	@Override
	public void onLoadMore(int id) {
		// Same split as onRefresh, asking the model for the next page with the same parameters.
		if(mIsRecommend)
		{
			mShopSearchListModel.getRecommendShopsMore(this);
		}else {
			mShopSearchListModel.getSearchShopsMore(this, mSortKey, mSortValue,null, null, mKeyword);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oneTab:
			// Each tab posts a Message with what 20004 and a sort path string to the EventBus,
			// then switches the sort key, highlights itself and refreshes from the top.
			Message leancMsg = new Message();
			leancMsg.what = 20004;
			leancMsg.obj = "sort/popular/desc";
			EventBus.getDefault().post(leancMsg);
			
			mSortKey = ENUM_SORT_KEY.POPULAR.value();
			mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			mTabtwo.setTextColor(ThemeCenter.getInstance().getTextColor());
			mOneline.setVisibility(VISIBLE);
			mTwoline.setVisibility(INVISIBLE);
			mListView.startHeaderRefresh();
			break;
		case R.id.twoTab:
			Message leancMsg0 = new Message();
			leancMsg0.what = 20004;
			leancMsg0.obj = "sort/credit/desc";
			EventBus.getDefault().post(leancMsg0);
			
			mSortKey = ENUM_SORT_KEY.CREDIT.value();
			mTabone.setTextColor(ThemeCenter.getInstance().getTextColor());
			mTabtwo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			mOneline.setVisibility(INVISIBLE);
			mTwoline.setVisibility(VISIBLE);
			mListView.startHeaderRefresh();
			break;
		case R.id.not_network_reload:
			// Re-checks connectivity: on success it swaps back to the list and refreshes;
			// otherwise it toasts and keeps the reload panel.
			if (NetUtil.checkNet(mContext)) {
				mWorkShopLayout.setVisibility(VISIBLE);
				mNonetLayout.setVisibility(GONE);
				mListView.startHeaderRefresh();
			}else{
				ToastUtil.toastShow(mContext, R.string.netword_error);
				mWorkShopLayout.setVisibility(GONE);
				mNonetLayout.setVisibility(VISIBLE);
			}
		default:
			break;
		}
	}
}
