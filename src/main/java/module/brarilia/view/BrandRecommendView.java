/*
 * Shows a grid of recommended brands and hides itself when the list is empty. The grid is found
 * once the layout has finished inflating. bindData creates the grid adapter on its first non-empty
 * call, and on later calls swaps the adapter's list and refreshes it.
 */
package module.brarilia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zhuowei.jlbd.R;

import foundation.helper.NoScrollGridView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.adapter.BrandListAdapter;

import brarilia.protocol.BRAND;

/**
 * Implements HttpApiResponse, but its OnHttpResponse is empty, so no request results change this
 * view.
 */
public class BrandRecommendView extends LinearLayout implements HttpApiResponse {

	private Context mContext;
	private ArrayList<BRAND> mBrands;
	private BrandListAdapter mBrandListAdapter;
	private NoScrollGridView mGirdView;

	public BrandRecommendView(Context context) {
		this(context, null);
	}

	public BrandRecommendView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BrandRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		// initView must run here, after the children exist, so that mGirdView is set before the
		// first bindData call.
		super.onFinishInflate();
		initView();
	}
	@Override
	public void OnHttpResponse(HttpApi api) {

	}

	private void initView() {
		mGirdView = (NoScrollGridView) findViewById(R.id.brand_recommend_gridview);
	}

	/**
	 * brands must not be null. An empty list hides the whole view, while the adapter and grid keep
	 * their old state. A later non-empty call makes the view visible again.
	 */
	public void bindData(ArrayList<BRAND> brands) {
		mBrands = brands;
		if (mBrands.size() > 0) {
			setVisibility(View.VISIBLE);
			if (mBrandListAdapter == null) {
				mBrandListAdapter = new BrandListAdapter(mContext, mBrands);
				mGirdView.setAdapter(mBrandListAdapter);
			} else {
				// Assigns the adapter's public field directly and then notifies it, so the grid
				// reads the caller's list object itself.
				mBrandListAdapter.mBrands = mBrands;
				mBrandListAdapter.notifyDataSetChanged();
			}
		} else {
			setVisibility(View.GONE);
		}
	}
}
