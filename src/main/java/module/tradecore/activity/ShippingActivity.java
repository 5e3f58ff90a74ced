/*
 * Lets the user pick a delivery vendor for a shop's goods and returns the choice to the caller.
 * onCreate reads the shop, order, address, product list and any prior choice from the intent,
 * then, if the device is online, asks ShippingModel for vendors. OnHttpResponse fills the list and
 * preselects the prior vendor. A selection arrives as an EventBus Message, which onEvent turns
 * into a RESULT_OK result before finishing. EventBus registration starts in onCreate and is undone
 * in onDestroy.
 */
package module.tradecore.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.tradecore.adapter.ShippingAdapter;

import brarilia.model.ShippingModel;
import brarilia.protocol.EcapiShippingVendorListApi;
import brarilia.protocol.SHIPPING_PRODUCT;
import brarilia.protocol.SHIPPING_VENDOR;

import uikit.component.BaseActivity;

//配送方式选择界面
public class ShippingActivity extends BaseActivity implements View.OnClickListener,HttpApiResponse{

	public static final String SHOP_ID = "shop";
	public static final String ORDER_ID = "order_id";
	public static final String PRODUCT_IDS = "product_id";
	public static final String DEMAND = "demand";
	public static final String IS_DEMAND = "is_demand";
	public static final String SHIPPING = "shipping";//选择的配送方式
	public static final String ADDRESS_ID = "address_id";
	public static final String GOODS_COUNT = "goods_count";

	private ImageView mBack;
	private TextView mTitle;
	private ListView mListView;
	private ShippingAdapter mShippingAdapter;
	private String mShopId;
	private String mOrderId;
	private String mAddressId;

	/**
	 * Starts empty so the vendor request gets a non-null list when the caller passes no
	 * PRODUCT_IDS extra.
	 */
	private ArrayList<SHIPPING_PRODUCT> mShippingProducts=new ArrayList<>();

	private ShippingModel mShippingModel;
	public final static int SHIPPING_REQUEST = 0;
	/**
	 * Vendor chosen earlier, taken from the SHIPPING extra; null when none was passed, in which
	 * case no row is preselected.
	 */
	private SHIPPING_VENDOR mShipping;

	// 网络
	private View noNetLayout;
	private View workLayout;
	private TextView mReload;

	private View mEmptyLayout;
	private TextView mEmptyTips;
	private ImageView mEmptyImg;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);  
		 setContentView(R.layout.activity_shipping_list);

		// Checked first so a second registration is never attempted; onDestroy removes it with the
		// same guard.
		if(!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);				
		} 
		 
		 mBack = (ImageView) findViewById(R.id.user_top_view_back);
		 mTitle = (TextView) findViewById(R.id.user_top_view_title);
		 mListView = (ListView) findViewById(R.id.shipping_list);

		// 网络
		noNetLayout = findViewById(R.id.no_network);
		workLayout = findViewById(R.id.shipping_work_layout);
		mReload = (TextView) findViewById(R.id.not_network_reload);

		mEmptyLayout = findViewById(R.id.no_shippings);
		mEmptyTips =(TextView) findViewById(R.id.no_shippings_tips);
		mEmptyImg = (ImageView) findViewById(R.id.no_shippings_img);

		// The reload button gets a theme-coloured background with corners rounded to 8 pixels.
		int roundRadius=8;
		int themeColor=ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable reloadBackground=new GradientDrawable();
		reloadBackground.setColor(themeColor);
		reloadBackground.setCornerRadius(roundRadius);
		mReload.setBackground(reloadBackground);

		mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getExpressEmptyIcon());
		mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());

		 mShopId=this.getIntent().getStringExtra(SHOP_ID);
		 mOrderId=this.getIntent().getStringExtra(ORDER_ID);
		 mAddressId=this.getIntent().getStringExtra(ADDRESS_ID);
		 // The empty default is replaced only when the extra exists, because getSerializableExtra
		 // would return null otherwise.
		 if(getIntent().hasExtra(PRODUCT_IDS)){
			 mShippingProducts=(ArrayList<SHIPPING_PRODUCT>) getIntent().getSerializableExtra(PRODUCT_IDS);
		 }
		 mShipping=(SHIPPING_VENDOR) this.getIntent().getSerializableExtra(SHIPPING);
		 mTitle.setText(R.string.shipping_method);
		 mBack.setOnClickListener(this);
		 mReload.setOnClickListener(this);

		mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
		mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

		 mShippingModel=new ShippingModel(this);
		// Online: show the working layout and request vendors, whose answer comes back through
		// OnHttpResponse. Offline: show the no-network layout and make no request until Reload is
		// tapped.
		if (NetUtil.checkNet(this)) {
			workLayout.setVisibility(View.VISIBLE);
			noNetLayout.setVisibility(View.GONE);
			mShippingModel.list(this, mShopId, mShippingProducts, mAddressId);
		} else {
			workLayout.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
		}

    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:// 返回
			finish();
			break;
		// Reload repeats the same online check and request as onCreate, so it can be tapped again
		// while still offline.
		case R.id.not_network_reload:
			if (NetUtil.checkNet(this)) {
				workLayout.setVisibility(View.VISIBLE);
				noNetLayout.setVisibility(View.GONE);
				mShippingModel.list(this, mShopId, mShippingProducts, mAddressId);
			} else {
				workLayout.setVisibility(View.GONE);
				noNetLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi httpApi) {
		// Exact class match, so only the vendor list response is handled here.
		if(httpApi.getClass().equals(EcapiShippingVendorListApi.class)){
			if(mShippingModel.vendors.size()==0){
				mListView.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.VISIBLE);
			}else {
				mEmptyLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				
				// The adapter is built once; later responses, such as after Reload, swap in the
				// new list and refresh the rows.
				if(mShippingAdapter==null){
					mShippingAdapter=new ShippingAdapter(this, mShippingModel.vendors,mOrderId);
					mListView.setAdapter(mShippingAdapter);
				}else {
					mShippingAdapter.list=mShippingModel.vendors;
					mShippingAdapter.notifyDataSetChanged();
				}
				// Preselects the first vendor whose id equals the prior choice. For example, with
				// vendor ids [a, b, c] and a prior id of b, item 1 is selected. If no id matches,
				// nothing is selected.
				if(mShipping!=null){
					for(int i=0;i<mShippingModel.vendors.size();i++){
						SHIPPING_VENDOR shipping_vendor=mShippingModel.vendors.get(i);
						if(mShipping.id.equals(shipping_vendor.id)){
							mShippingAdapter.setSelectItem(i);
							break;
						}
					}
				}
			}
			
		}

	
	}

	public void onEvent(Object event) {
		Message msg=(Message) event;

		// 选中配送方式后返回结果
		if(msg.what == 10069){
			// The chosen vendor from msg.obj goes back under the SHIPPING key, the same key this
			// screen reads its prior choice from.
			Intent intent=new Intent();
			intent.putExtra(SHIPPING, (SHIPPING_VENDOR)msg.obj);
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);				
		}
	}


}
