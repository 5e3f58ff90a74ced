/*
 * Supplier center page: a non-scrolling list whose only content is two headers, a
 * SupplierPhotoView and a SupplierInfomationView. At inflation it binds cached shop JSON from
 * AppDataCenter for instant display, then requests fresh shop info for the logged-in user's
 * supplier_id. The response binds the model's shop to both headers. It requests again on each
 * attach to the window and on each EventBus message whose what is 10080, and it stays registered
 * with EventBus only while attached.
 */
package module.user.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import appcore.utility.model.AppDataCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.helper.NoScrollListView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.view.BackgroundLinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.model.ShopInfoModel;
import brarilia.protocol.EcapiShopGetApi;
import brarilia.protocol.EcapiShopGetResponse;
import brarilia.protocol.USER;

import uikit.component.MyProgressDialog;
import uikit.component.view.IXListViewListener;

public class SupplierProfileView extends BackgroundLinearLayout implements
		IXListViewListener, HttpApiResponse {

	private NoScrollListView mListView;
	private Context mContext;

	private ShopInfoModel mProfileModel;

	private SupplierPhotoView mPhotoView;
	private SupplierInfomationView mInformationView;

	private MyProgressDialog mProDialog;

	public SupplierProfileView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public SupplierProfileView(Context context) {
		super(context);
		mContext = context;
	}

	public SupplierProfileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {

		mProfileModel = new ShopInfoModel(mContext);

		mListView = (NoScrollListView) findViewById(R.id.profile_list);
		// Inflated with no parent; the layout's root must be a SupplierPhotoView or the cast
		// fails. The same holds for the information layout.
		mPhotoView = (SupplierPhotoView) View.inflate(mContext,
				R.layout.supplier_photo_layout, null);
		mInformationView = (SupplierInfomationView) View.inflate(mContext,
				R.layout.supplier_information_layout, null);
		mProDialog = new MyProgressDialog(mContext);

		mListView.addHeaderView(mPhotoView);
		mListView.addHeaderView(mInformationView);
		// A null adapter leaves the two headers as the list's only rows.
		mListView.setAdapter(null);
		// The cache is bound before the request, so cached data shows until the response
		// overwrites it.
		readCache();
		// Inflation followed by attach calls this twice, once here and once in onAttachedToWindow,
		// so two requests are sent.
		updateSupplierInfo(); 
		// Registered here at inflation; detach unregisters and a later reattach registers again.
		if (!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void setBackVisiable(boolean backVisiable) {
		mPhotoView.setBackVisiable(backVisiable);
	}

	public void updateSupplierInfo() {
		if (SESSION.getInstance().getIsLogin()) {
			USER mUser = new USER();
			try {
				mUser.fromJson(new JSONObject(SESSION.getInstance()
						.getUserInfo()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mProfileModel.getShopInfo(this,mUser.supplier_id, mProDialog.mDialog);
		} else {
			// When logged out, both headers are bound with null, which makes the photo view show
			// its sign-in prompt.
			mPhotoView.bindData(null);
			mInformationView.bindData(null);
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcapiShopGetApi.class) {
			mPhotoView.bindData(mProfileModel.shop);
			mInformationView.bindData(mProfileModel.shop);
		}
	}



	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
	}

	public void onEvent(Object e) {
		// The cast is unchecked, so every event delivered to this subscriber must be a Message or
		// it throws ClassCastException.
		Message msg = (Message) e;
		// supplier info changed
		if (msg.what == 10080) {
			updateSupplierInfo();
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);
		}
		// Refreshes on every attach, so returning to the page reloads the shop.
		updateSupplierInfo();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	private void readCache() {
		String supplierJson = AppDataCenter.getInstance().getSupplierData();
		// A null or empty cache binds nothing. A parse error is printed and the headers keep their
		// current state.
		if(supplierJson != null && supplierJson.length() > 0){
			try {
				JSONObject json = new JSONObject(supplierJson);
				EcapiShopGetResponse response = new EcapiShopGetResponse();
				response.fromJson(json);
				mPhotoView.bindData(response.shop);
				mInformationView.bindData(response.shop);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
