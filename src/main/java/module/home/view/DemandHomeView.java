/*
 * Home-screen section for new demands: a themed header row with a more icon above a non-scrolling
 * grid fed by DemandRecommandHomeAdapter. bindData shows the section and fills the grid when
 * demands exist, and hides the whole section otherwise. CardDefaultView relies on this, since it
 * starts this section hidden. Tapping the header opens GoodsListActivity with recommend and demand
 * flags and a title from a string resource.
 */
package module.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.adapter.DemandRecommandHomeAdapter;
import module.brarilia.activity.GoodsListActivity;

import brarilia.protocol.DEMAND_HOME;

import uikit.component.NoScrollLineGridView;

/**
 * 需求首页
 *
 */
public class DemandHomeView extends LinearLayout implements View.OnClickListener, HttpApiResponse {
	
	private Context mContext;
	private RelativeLayout mTopView;
	private TextView mTitle;
	private ImageView mMore;
	
	private NoScrollLineGridView mGirdView;
	private DemandRecommandHomeAdapter mDemandRecommandHomeAdapter;
	private ArrayList<DEMAND_HOME> mDemands;
	
	/**
	 * Constructor
	 * @param context
	 */
	public DemandHomeView(Context context) {
		this(context, null);
	}
	
	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public DemandHomeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	public DemandHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Kept for building the adapter, reading resources and launching the list screen.
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initView must wait for inflation because it looks up child views by id.
		initView();
	}
	
	/**
	 * 初始化view
	 */
	private void initView(){
		mTopView = (RelativeLayout) this.findViewById(R.id.demand_recommend_home_top);
		mTitle = (TextView) this.findViewById(R.id.demand_recommend_home_title);
		mMore = (ImageView) this.findViewById(R.id.demand_recommend_home_image);
		mGirdView = (NoScrollLineGridView) this
				.findViewById(R.id.demand_home_listvew);
		
		mTopView.setOnClickListener(this);
		mTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
		mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
	}
	
	/**
	 * 绑定数据
	 * @param demands
	 */
	public void bindData(ArrayList<DEMAND_HOME> demands) {
		
		mDemands = demands;

		// demands must not be null. The first non-empty list creates and attaches the adapter, and
		// later lists replace its public mDemands field and notify, so the grid keeps one adapter.
		// An empty list hides the view and leaves the adapter with its old list.
		if(mDemands.size() > 0){
			this.setVisibility(View.VISIBLE);
			if (mDemandRecommandHomeAdapter == null) {
				mDemandRecommandHomeAdapter = new DemandRecommandHomeAdapter(mContext, mDemands
						);
				mGirdView.setAdapter(mDemandRecommandHomeAdapter);
			} else {
				mDemandRecommandHomeAdapter.mDemands = mDemands;
				mDemandRecommandHomeAdapter.notifyDataSetChanged();
			}
		}else{
			this.setVisibility(View.GONE);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see foundation.network.wrapper.HttpApiResponse#OnHttpResponse(foundation.network.wrapper.HttpApi)
	 */
	@Override
	public void OnHttpResponse(HttpApi httpApi) {}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.demand_recommend_home_top:
			Intent intent = new Intent(mContext,GoodsListActivity.class);
			// The two boolean extras and the resource title are the only inputs handed to the list
			// screen.
			intent.putExtra("is_recommend", true);
			intent.putExtra("isdemans", true);
			intent.putExtra("title", mContext.getResources().getString(
					R.string.new_demand));
			// The cast that follows requires mContext to be an Activity; the slide transition is
			// applied after the launch.
			mContext.startActivity(intent);
			((Activity)mContext)
			.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
	
	
}
