/*
 * Shows a shop's goods categories: it reads the shop id from the intent and hands it to
 * GoodsCategoryView, which does the loading and display; the back icon closes the screen.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.view.GoodsCategoryView;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

public class ShopCategoryActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
	public static final String SHOP_ID = "shop_id";
	private String mShop_ID = null;// 获取网络商品店铺ID
	private GoodsCategoryView mCategoryView;// 商品分类显示
	private ImageView mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopgoods_category);
		mBack = (ImageView) findViewById(R.id.shop_category_top_back);
		mCategoryView = (GoodsCategoryView) findViewById(R.id.category_view);
		mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
		mBack.setOnClickListener(this);
		init();
	}

	/**
	 * Implemented with no body, so no network response is acted on by this activity.
	 */
	@Override
	public void OnHttpResponse(HttpApi httpApi) {

	}

	private void init() {
		mShop_ID = getIntent().getStringExtra(SHOP_ID);
		// Without a shop id the view is never bound and the user only sees a toast; with one,
		// bindData receives the id as given.
		if (mShop_ID == null) {
			ToastUtil.toastShow(this,getResources().getString(R.string.no_cateGory_message));
		} else {
			mCategoryView.bindData(mShop_ID);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_category_top_back:
			finish();
			break;

		default:
			break;
		}
	}
}
