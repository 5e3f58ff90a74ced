/*
 * Home-screen section for recommended brands: a header row with a themed title and a more icon
 * above a non-scrolling grid fed by BrandRecommendHomeAdapter. Child views are found in
 * onFinishInflate, so bindData works only after inflation. bindData shows the section and fills
 * the grid when there are brands, and hides the whole section when there are none. Tapping the
 * header opens the full recommended-brand list.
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

import foundation.helper.NoScrollGridView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.adapter.BrandRecommendHomeAdapter;
import module.tradecore.activity.RecommendBrandListActivity;

import brarilia.protocol.BRAND;

/**
 * 品牌推荐首页
 * 
 */
public class BrandRecommendHomeView extends LinearLayout implements View.OnClickListener, HttpApiResponse {

	private Context mContext;

	private NoScrollGridView mGirdView;
	private ArrayList<BRAND> mBrands;
	private BrandRecommendHomeAdapter mBrandRecommendHomeAdapter;
	private RelativeLayout mTopView;
	private TextView mTitle;
	private ImageView mMore;

	/**
	 * Constructor
	 * @param context
	 */
	public BrandRecommendHomeView(Context context) {
		this(context, null);
	}

	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public BrandRecommendHomeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	public BrandRecommendHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
		// The other two constructors chain here; the context is kept for building the adapter and
		// launching the list screen.
		super(context, attrs, defStyleAttr);
		
		mContext = context;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initView looks up inflated children by id, so it cannot run in the constructor.
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {

		mTopView = (RelativeLayout) this
				.findViewById(R.id.brand_recommend_home_top);
		mTitle = (TextView) this.findViewById(R.id.brand_recommend_home_title);
		mMore = (ImageView) this.findViewById(R.id.brand_recommend_home_image);
		mGirdView = (NoScrollGridView) this
				.findViewById(R.id.brand_recommend_home_gridview);
		mTopView.setOnClickListener(this);
		mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
		mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
	}

	/**
	 * 绑定数据
	 * @param brands
	 */
	public void bindData(ArrayList<BRAND> brands) {
		
		mBrands = brands;

		// brands must not be null. The first non-empty list creates and attaches the adapter, and
		// later lists go into the adapter's public field followed by a notify, so the grid keeps
		// one adapter. An empty list hides the section and leaves the adapter holding its previous
		// list.
		if (mBrands.size() > 0) {
			this.setVisibility(View.VISIBLE);
			if (mBrandRecommendHomeAdapter == null) {
				mBrandRecommendHomeAdapter = new BrandRecommendHomeAdapter(
						mContext, mBrands);
				mGirdView.setAdapter(mBrandRecommendHomeAdapter);
			} else {
				mBrandRecommendHomeAdapter.mBrands = mBrands;
				mBrandRecommendHomeAdapter.notifyDataSetChanged();
			}
		} else {
			this.setVisibility(View.GONE);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see foundation.network.wrapper.HttpApiResponse#OnHttpResponse(foundation.network.wrapper.HttpApi)
	 */
	@Override
	public void OnHttpResponse(HttpApi httpApi) {
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.brand_recommend_home_top:
			Intent intent = new Intent(mContext,
					RecommendBrandListActivity.class);
			// The cast below requires mContext to be an Activity; the slide-in transition is
			// applied right after the launch.
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
}
