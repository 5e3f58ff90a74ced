/*
 * Shows a pull-to-refresh list of demands filtered by keyword, category and user, sorted by
 * popularity or credit. init runs on inflate to find the views, theme the tabs and register this
 * view as the list's refresh listener. bindData then stores the filters and, when the network is
 * up, starts a header refresh. Refresh and load-more requests ask DemandListModel for a page, and
 * OnHttpResponse hands the model's demands list to the adapter and decides whether more pages can
 * load. The tabs switch the sort key and refresh again, and the reload button retries after a
 * network failure.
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

import module.home.adapter.DemandRecommandListAdapter;

import brarilia.model.DemandListModel;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcapiDemandListApi;

import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class SearchDemandListView extends LinearLayout implements IXListViewListener,HttpApiResponse,View.OnClickListener
{
	/**
	 * Owns the demands list that the adapter displays; the adapter is handed that list on each
	 * response.
	 */
	private DemandListModel mDemandListModel;
	private XListView mListView;

	private TextView mReload;
	private View mNoShopLayout;
	private View mWorkDemandLayout;
	private View mNonetLayout;

	private TextView mTabone;
	private TextView mTabtwo;
    private View mOneline;
    private View mTwoline;
    private View tabLayout;
    /**
     * When true, the sort tabs are hidden.
     */
    private boolean mIsRecommend;
    private View mHeaderView;
	private String mKeyword = null;
	private String mCategoryId = null;
	private String mUserId = null;
	/**
	 * The sort key changes with the tabs; the sort value stays descending throughout.
	 */
	private int mSortKey = ENUM_SORT_KEY.POPULAR.value();
	private int mSortValue = ENUM_SORT_VALUE.DESC.value();
	private Context mContext;
	
	/**
	 * Null until the first response after bindData. bindData clears it so the next response builds
	 * a fresh adapter.
	 */
	private DemandRecommandListAdapter mDemandRecommandListAdapter = null;
	
    public SearchDemandListView(Context context)
	{
		super(context);
		mContext = context;
	}

	public SearchDemandListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SearchDemandListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		init();
	}
	
	public void bindData(String key,boolean isRecommend,String category,String userId)
	{
		mIsRecommend = isRecommend;
		mCategoryId = category;
		mUserId = userId;
		mDemandRecommandListAdapter = null;
		this.mKeyword = key;
		// Without a network, the list is hidden and the no-network layout shown, and no request
		// starts until reload is tapped.
		if(NetUtil.checkNet(mContext)){
    		mWorkDemandLayout.setVisibility(View.VISIBLE);
    		mNonetLayout.setVisibility(View.GONE);
    		mListView.startHeaderRefresh();
    	}else{
    		mWorkDemandLayout.setVisibility(View.GONE);
    		mNonetLayout.setVisibility(View.VISIBLE);
    	}
		if(isRecommend){
			tabLayout.setVisibility(View.GONE);
		}
	}

	private void init()
	{
		mDemandListModel = new DemandListModel(mContext);
		tabLayout = findViewById(R.id.tab);
		mTabone = (TextView)findViewById(R.id.oneTab);
		mTabtwo = (TextView)findViewById(R.id.twoTab);
		mOneline = findViewById(R.id.oneLine);
		mTwoline = findViewById(R.id.twoLine);
		mWorkDemandLayout = findViewById(R.id.workdemand_layout);
		mNonetLayout = findViewById(R.id.no_network);
		mReload = (TextView)findViewById(R.id.not_network_reload);
		
		mListView = (XListView)findViewById(R.id.listView_demands);
		// The empty-result notice lives in a list header inflated here, so it scrolls with the
		// list; it starts hidden.
		mHeaderView = View.inflate(mContext, R.layout.no_shops_layout, null);
		mNoShopLayout = mHeaderView.findViewById(R.id.no_shops);
		mNoShopLayout.setVisibility(View.GONE);
		
		mTabone.setOnClickListener(this);
        mTabtwo.setOnClickListener(this);
        mReload.setOnClickListener(this);
		
		mListView.setPullRefreshEnable(true);
		mListView.addHeaderView(mHeaderView);
		// Registers this view for refresh and load-more callbacks with id 0; both callbacks ignore
		// the id.
		mListView.setXListViewListener(this,0);
		mListView.setAdapter(null);
		
		if(mIsRecommend){
			tabLayout.setVisibility(View.GONE);
		}
		
		mTabone.setTextSize(ThemeCenter.getInstance().getH3Size());
        mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabtwo.setTextSize(ThemeCenter.getInstance().getH3Size());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextColor());
        mOneline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mTwoline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        // Gives the reload button a rounded background in the primary colour with an 8-pixel
        // corner radius.
        int roundRadius = 8; // 圆角半径
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();//内部填充颜色
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        mReload.setBackground(gd);
	}
	
	@Override
	public void OnHttpResponse(HttpApi api)
	{
		// Matches the exact class, so only EcapiDemandListApi responses are handled. Both the
		// refresh and load-more indicators are stopped because either one may have started the
		// request.
		if (api.getClass() ==  EcapiDemandListApi.class)
		{
			mListView.stopRefresh();
			mListView.stopLoadMore();
			EcapiDemandListApi ecapiDemandListApi = (EcapiDemandListApi) api;
			if(mDemandRecommandListAdapter == null)
			{
				mDemandRecommandListAdapter = new DemandRecommandListAdapter(mContext,mDemandListModel.demands);
				mListView.setAdapter(mDemandRecommandListAdapter);
			}
			else
			{
				// Reassigns the model's current list instead of relying on the one passed earlier,
				// then redraws.
				mDemandRecommandListAdapter.mDemands =  mDemandListModel.demands;
				mDemandRecommandListAdapter.notifyDataSetChanged();
			}
			
			// An empty result shows the no-shops header and hides load-more. Otherwise load-more
			// is enabled only when paged.more equals 1.
			if(mDemandListModel.demands.size() == 0)
			{
				mNoShopLayout.setVisibility(View.VISIBLE);
				mListView.loadMoreHide();
			}
			else
			{
				mNoShopLayout.setVisibility(View.GONE);
				if(ecapiDemandListApi.response.paged.more == 1)
				{
					mListView.setPullLoadEnable(true);
				}
				else
				{
					mListView.setPullLoadEnable(false);
				}
			}
		}
		
	}

	@Override
	public void onRefresh(int id)
	{
		// Fetches the first page with the current filters and sort; the result arrives through
		// OnHttpResponse.
		mDemandListModel.getDemands(this, 0,mSortKey,mSortValue,mCategoryId,mKeyword,mUserId);
	}

	@Override
	public void onLoadMore(int id)
	{
		// Asks the model for the next page with the same filters and sort; the result also arrives
		// through OnHttpResponse.
		mDemandListModel.getMoreDemands(this, 0,mSortKey,mSortValue,mCategoryId,mKeyword,mUserId);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.oneTab:
			// Each tab posts code 20004 with a sort path string, switches the sort key, swaps the
			// highlight colour and underline, and restarts the refresh. Tapping the tab that is
			// already selected still refreshes.
			Message leancMsg = new Message();
            leancMsg.what = 20004;
            leancMsg.obj = "sort/popular/desc";
            EventBus.getDefault().post(leancMsg);
			mSortKey = ENUM_SORT_KEY.POPULAR.value();
            mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            mTabtwo.setTextColor(ThemeCenter.getInstance().getTextColor());
            mOneline.setVisibility(View.VISIBLE);
            mTwoline.setVisibility(View.INVISIBLE);
            mListView.startHeaderRefresh();
			break;
		case R.id.twoTab:
			Message leancMsg1 = new Message();
            leancMsg1.what = 20004;
            leancMsg1.obj = "sort/credit/desc";
            EventBus.getDefault().post(leancMsg1);
            mSortKey = ENUM_SORT_KEY.CREDIT.value();
            mTabone.setTextColor(ThemeCenter.getInstance().getTextColor());
            mTabtwo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            mOneline.setVisibility(View.INVISIBLE);
            mTwoline.setVisibility(View.VISIBLE);
            mListView.startHeaderRefresh();
			break;
		case R.id.not_network_reload:
			// Same network check as bindData, plus a toast when the network is still down.
			if(NetUtil.checkNet(mContext)){
        		mWorkDemandLayout.setVisibility(View.VISIBLE);
        		mNonetLayout.setVisibility(View.GONE);
        		mListView.startHeaderRefresh();
        	}else{
        		ToastUtil.toastShow(mContext,R.string.netword_error);
        		mWorkDemandLayout.setVisibility(View.GONE);
        		mNonetLayout.setVisibility(View.VISIBLE);
        	}
			break;
		}
	}
}
