/*
 * Shows a pull-to-refresh XListView with no adapter. Its only content is two header views: the
 * supplier profile and a recommended-products block. On create the block is filled from cached
 * recommendation JSON so it appears before any network reply. onResume and pull-to-refresh request
 * the first page through ProductRecommendModel, and load-more asks for the next page.
 * OnHttpResponse then reads the model's products and more flag to show or hide the inner product
 * view and the load-more footer.
 */
package module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import appcore.utility.model.AppDataCenter;

import com.zhuowei.jlbd.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.view.RecommendProductView;
import module.user.view.SupplierProfileView;

import org.json.JSONException;
import org.json.JSONObject;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ProductRecommendModel;
import brarilia.protocol.EcapiRecommendProductListApi;
import brarilia.protocol.EcapiRecommendProductListResponse;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class SupplierCenterActivity extends BaseActivity implements IXListViewListener, HttpApiResponse {
	private XListView mXlistView;
	private SupplierProfileView mTopProfileView;
	/**
	 * When true, onResume skips refreshing the supplier profile. It starts false.
	 */
	private boolean mIsHidden = false;
	private String mLink;
	private View mRecommendProductChildView;
	private RecommendProductView mRecommendProductView;
	private ProductRecommendModel mProductRecommendModel;

	/**
	 * Read only once in onCreate, so hasBack must be called before onCreate to affect the back
	 * button.
	 */
	private boolean mHasBack = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_profile_layout);

		mXlistView = (XListView) findViewById(R.id.top_profile_listview);
		mTopProfileView = (SupplierProfileView) getLayoutInflater().inflate(R.layout.supplier_profile, null);
		mRecommendProductView = (RecommendProductView) getLayoutInflater().inflate(R.layout.recommend_product_view,
				null);
		// Visibility is toggled on this inner view, not on the header itself, so the header row
		// stays in the list even when empty.
		mRecommendProductChildView = mRecommendProductView.findViewById(R.id.recommend_product_view);


		// The id 0 comes back as the argument of onRefresh and onLoadMore, which do not use it.
		mXlistView.setXListViewListener(this, 0);
		mXlistView.loadMoreHide();
		mXlistView.setAdapter(null);
		mXlistView.addHeaderView(mTopProfileView);
		mXlistView.addHeaderView(mRecommendProductView);
		mXlistView.setPullRefreshEnable(true);
		// Hidden until either the cache or a network reply supplies products.
		mRecommendProductChildView.setVisibility(View.GONE);

		mProductRecommendModel=new ProductRecommendModel(this);

		if(mHasBack) {
			mTopProfileView.setBackVisiable(true);
		} else {
			mTopProfileView.setBackVisiable(false);
		}

		// The cache is applied at creation, so cached products show while onResume's request is
		// still pending.
		readProductCache();
	}

	public void hasBack(boolean hasBack) {
		mHasBack = hasBack;
	}

	public void setLink(String mLink) {
		this.mLink = mLink;
	}

	@Override
	public void onResume() {
		super.onResume();
		mProductRecommendModel.recommend(this,null,null,true);
		if (!mIsHidden) {
			mTopProfileView.updateSupplierInfo();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LeancloudUtil.onFragmentEnd("/home");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh(int id) {
		mProductRecommendModel.recommend(this, null, null, true);
		// A pull refresh reloads both headers: the product list and the supplier info.
		mTopProfileView.updateSupplierInfo();
	}

	@Override
	public void onLoadMore(int id) {
		mProductRecommendModel.recommendMore(this, null, null);
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcapiRecommendProductListApi.class) {
			// Both indicators are stopped on every reply, since one handler serves both refresh
			// and load-more.
			mXlistView.stopRefresh();
			mXlistView.stopLoadMore();

			if (mProductRecommendModel.products.size() > 0) {
				mRecommendProductChildView.setVisibility(View.VISIBLE);
				mRecommendProductView.bindData(mProductRecommendModel.products);

				// The enable call is overridden just below. The final load state follows more: 1
				// enables paging and any other value disables it. With more = 0 the footer is
				// shown but cannot load further pages.
				mXlistView.setPullLoadEnable(true);
				mXlistView.loadMoreShow();
				if (mProductRecommendModel.more == 1) {
					mXlistView.setPullLoadEnable(true);
				} else {
					mXlistView.setPullLoadEnable(false);
				}
			} else {
				// An empty result hides both the product view and the footer, and turns paging
				// off.
				mRecommendProductChildView.setVisibility(View.GONE);
				mXlistView.setPullLoadEnable(false);
				mXlistView.loadMoreHide();
			}
		}
	}

	private void readProductCache() {
		String productData = AppDataCenter.getInstance().getRecommendProductData();
		// TextUtils.isEmpty covers both null and empty data, and in either case the cache is
		// skipped.
		if (!TextUtils.isEmpty(productData)) {
			try {
				JSONObject json = new JSONObject(productData);
				EcapiRecommendProductListResponse response = new EcapiRecommendProductListResponse();
				response.fromJson(json);

				// An empty cached list hides the inner block only when offline. When online, visibility
				// is left for the network response, which toggles the same inner block. Malformed
				// JSON is logged and the cache is ignored.
				if (response.products.size() == 0) {
					if (!NetUtil.checkNet(this)) {
						mRecommendProductChildView.setVisibility(View.GONE);
					}
				} else {
					mRecommendProductChildView.setVisibility(View.VISIBLE);
					mRecommendProductView.bindData(response.products);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
