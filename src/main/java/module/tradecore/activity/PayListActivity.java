/*
 * Checkout screen that pays for either an order or a demand, chosen by the is_order extra. On
 * create it reads the intent extras, builds the data models, and registers both the WeChat API and
 * this activity on the event bus. It then requests the payment-type list and the order or demand
 * detail, and all responses arrive in OnHttpResponse, told apart by API class. Tapping a list row
 * asks the server to pay with that row's code. The pay response then hands off to the Alipay
 * activity, a WeChat PayReq or the UnionPay control. Results come back through onActivityResult or
 * a bus message, which open the success screen and close this one.
 */
package module.tradecore.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.adapter.PayListAdapter;
import module.tradecore.alixpay.AlixPayActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.DemandInfoModel;
import brarilia.model.OrderInfoModel;
import brarilia.model.PaymentPayModel;
import brarilia.model.PaymentTypeListModel;
import brarilia.protocol.DEMAND_VIEW;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcapiDemandViewApi;
import brarilia.protocol.EcapiOrderGetApi;
import brarilia.protocol.EcapiPaymentPayApi;
import brarilia.protocol.EcapiPaymentPayDemandApi;
import brarilia.protocol.EcapiPaymentTypesListApi;
import brarilia.protocol.ORDER;
import brarilia.protocol.PAYMENT_TYPE;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Implements IWXAPIEventHandler so handleIntent can deliver WeChat callbacks here, but onReq and
 * onResp are both empty, so callbacks delivered this way have no effect.
 */
public class PayListActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse, IWXAPIEventHandler {

	/**
	 * Intent extra keys: ORDER carries a serializable ORDER, DEMAND a demand id string,
	 * SOURCE_TYPE one of the ORDER_LIST to DEMAND_LIST codes, and IS_ORDER picks the order or
	 * demand flow.
	 */
	public static final String ORDER = "order";
	public static final String DEMAND = "demand";
	public static final String SOURCE_TYPE = "source_type";
	public static final String IS_ORDER = "is_order";
	/**
	 * Public and static, so it is a single value across all instances, overwritten in initData by
	 * whichever instance was created last.
	 */
	public static int sourceType;
	/**
	 * Request code for AlixPayActivity; onActivityResult treats every other request code as a
	 * UnionPay result.
	 */
	private static final int REQUEST_ALIPAY = 1;
	/**
	 * Codes for sourceType; only ORDER_CONFIRM changes behaviour here, by opening the
	 * created-orders list when leaving with back.
	 */
	public static int ORDER_LIST = 1;
	public static int ORDER_DETAIL = 2;
	public static int ORDER_CONFIRM = 3;
	public static int DEMAND_LIST = 4;
	private ImageView mBack;
	private ImageView mPayImg;
	private TextView mPayTitle;
	private TextView mTitle;
	private ListView mListView;
	private TextView mTotalPrice_title;
	private TextView mTotalPrice;

	private PayListAdapter mPayListAdapter;

	/**
	 * Payment types kept after filtering by the enabled flags in AppDataCenter; adapter row
	 * positions index into this list.
	 */
	private ArrayList<PAYMENT_TYPE> mPaylist;
	private MyProgressDialog mProDialog;

	private PaymentTypeListModel mPaymentListModel;
	private PaymentPayModel mOrderPayModel;
	private OrderInfoModel mOrderInfoModel;
	private DemandInfoModel mDemandInfoModel;
	/**
	 * Starts as the order from the intent, where only its id is needed, and is replaced by the
	 * server copy when the order-detail response arrives.
	 */
	private ORDER mOrder;
	/**
	 * Stays null until a demand-view response arrives with data.
	 */
	private DEMAND_VIEW mDemand;
	private String mDemandId;
	private boolean isOrder;

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI mWeixinAPI = null;

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_list);
		// initData must run first, because it sets isOrder and creates the models; initView then
		// creates mProDialog, whose dialog setUpData passes to each request.
		initData();
		initView();
		setUpData();
	}

	private void initData() {
		// A missing extra gives 0, which matches none of the source-type codes.
		sourceType = getIntent().getIntExtra(SOURCE_TYPE, 0);
		// With the extra absent this defaults to the demand flow, so mOrder and mOrderInfoModel
		// stay null.
		isOrder = getIntent().getBooleanExtra(IS_ORDER, false);
		if (isOrder) {
			mOrder = (ORDER) getIntent().getSerializableExtra(ORDER);
			mOrderInfoModel = new OrderInfoModel(this);
		} else {
			mDemandId = getIntent().getStringExtra(DEMAND);
			mDemandInfoModel = new DemandInfoModel(this);
		}
		// Shared by both flows: pay serves orders and demandPay serves demands, and its alipay,
		// wxpay and unionpay fields are read after the pay response.
		mOrderPayModel = new PaymentPayModel(this);
		mPaymentListModel = new PaymentTypeListModel(this);

		if (mWeixinAPI == null) {
			mWeixinAPI = WXAPIFactory.createWXAPI(this, shared.getString(AppDataCenter.getInstance().getWeChatAppId(), ""));
			mWeixinAPI.registerApp(AppDataCenter.getInstance().getWeChatAppId());
		}

		// Lets the WeChat SDK dispatch any callback carried by the launching intent; onNewIntent
		// does the same for later intents.
		mWeixinAPI.handleIntent(getIntent(), this);
		// 注册
		if (!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);
		}
	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mPayImg = (ImageView) findViewById(R.id.pay_total_price_img);
		mPayTitle = (TextView) findViewById(R.id.pay_title);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mListView = (ListView) findViewById(R.id.pay_list);
		mTotalPrice_title = (TextView) findViewById(R.id.pay_total_price_title);
		mTotalPrice = (TextView) findViewById(R.id.pay_total_price);

		mPayTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
		mPayTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mTotalPrice_title.setTextSize(ThemeCenter.getInstance().getH2Size());
		mTotalPrice_title.setTextColor(ThemeCenter.getInstance().getTextColor());
		mPayImg.setImageBitmap(ThemeCenter.getInstance().getPromptIcon());

		// Its mDialog field is handed to every model request as the loading indicator.
		mProDialog = new MyProgressDialog(this);

		mTitle.setText(R.string.checkstand);

		// Only the back button uses this listener; list rows get their own listener once the
		// payment types arrive.
		mBack.setOnClickListener(this);
	}

	private void setUpData() {
		// The list must arrive before a row can be tapped, while the detail response only fills in
		// the total price.
		mPaymentListModel.list(this, mProDialog.mDialog);
		if (isOrder) {
			// Requires the ORDER extra to be present, since its id is read here.
			mOrderInfoModel.getOrderDetail(this, mOrder.id, mProDialog.mDialog);
		} else {
			mDemandInfoModel.view(this, mDemandId, mProDialog.mDialog);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			// Posts two bus messages before leaving; onEvent in this class acts on neither code.
			Message msgOne = new Message();
			msgOne.what = 10025;
			EventBus.getDefault().post(msgOne);
			Message msgTwo = new Message();
			msgTwo.what = 10029;
			EventBus.getDefault().post(msgTwo);
			// When the source is order confirmation, opens the order list filtered to CREATED
			// status and passes the source type on.
			if (sourceType == ORDER_CONFIRM) {
				Intent intent = new Intent(this, OrdersActivity.class);
				intent.putExtra(OrdersActivity.ORDER_TYPE, ENUM_ORDER_STATUS.CREATED.value());
				intent.putExtra(SOURCE_TYPE, sourceType);
				startActivity(intent);
			}
			// Finishes in every case, whether or not the order list was opened.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Routes WeChat callbacks carried by a later intent into this handler.
		mWeixinAPI.handleIntent(intent, this);
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Responses are dispatched on the concrete API class of the finished request.
		if (api.getClass().equals(EcapiPaymentTypesListApi.class)) {
			mPaylist = new ArrayList<PAYMENT_TYPE>();
			// Only the exact codes ALIPAY, alipay and alipay.app count as Alipay, and likewise for
			// WeChat; any other code, not only UnionPay, is kept only when the UnionPay flag is
			// on. Example: codes alipay.app, wxpay.app and unionpay.app with only Alipay and
			// WeChat enabled leave two rows.
			for (PAYMENT_TYPE payment : mPaymentListModel.payment_types) {
				if (payment.code.equals("ALIPAY") || payment.code.equals("alipay") || payment.code.equals("alipay.app")) {
					if (AppDataCenter.getInstance().isPayAlipayEnable()) {
						mPaylist.add(payment);
					}
				} else if (payment.code.equals("WXPAY") || payment.code.equals("wxpay") || payment.code.equals("wxpay.app")) {
					if (AppDataCenter.getInstance().isPayWeiXinEnable()) {
						mPaylist.add(payment);
					}
				} else {
					if (AppDataCenter.getInstance().isPayUnionpayEnable()) {
						mPaylist.add(payment);
					}
				}
			}
			// A new adapter and row listener are built on every payment-type response.
			mPayListAdapter = new PayListAdapter(this, mPaylist);
			mListView.setAdapter(mPayListAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					LeancloudUtil.onEvent(PayListActivity.this, "/payment", "click/method");
					// The pay request is sent only when selected() is non-negative after init
					// marks the tapped row.
					mPayListAdapter.init(position);
					if (mPayListAdapter.selected() >= 0) {
						if (isOrder) {
							// The pay response re-reads selected() to pick the SDK, so the
							// selection must not change between this request and its response.
							mOrderPayModel.pay(PayListActivity.this, mOrder.id, mPaylist.get(mPayListAdapter.selected()).code, mProDialog.mDialog);
						} else {
							mOrderPayModel.demandPay(PayListActivity.this, mDemandId, mPaylist.get(mPayListAdapter.selected()).code, mProDialog.mDialog);
						}

					}
				}
			});
		} else if (api.getClass().equals(EcapiPaymentPayApi.class)) {
			// Follow-up depends on the exact codes alipay.app, wxpay.app and unionpay.app; any
			// other selected code gets no follow-up after the pay response.
			if (mPaylist.get(mPayListAdapter.selected()).code.equals("alipay.app")) {
				Intent intent = new Intent(this, AlixPayActivity.class);
				// Passes the Alipay data from the pay response plus the order, source type and the
				// order's shop name as subject; the result returns under REQUEST_ALIPAY.
				intent.putExtra(AlixPayActivity.ALIPAY, mOrderPayModel.alipay);
				intent.putExtra(AlixPayActivity.ORDER, mOrder);
				intent.putExtra(SOURCE_TYPE, sourceType);
				intent.putExtra(AlixPayActivity.SUBJECT, mOrder.shop.name);
				startActivityForResult(intent, REQUEST_ALIPAY);
			} else if (mPaylist.get(mPayListAdapter.selected()).code.equals("wxpay.app")) {
				// 未安装微信，无法支付
				if (mWeixinAPI.isWXAppInstalled()) {
					// The request is built entirely from the server's wxpay fields plus the
					// configured app id, and sendReq hands it to the WeChat app.
					PayReq req = new PayReq();
					req.appId = AppDataCenter.getInstance().getWeChatAppId();
					req.partnerId = mOrderPayModel.wxpay.mch_id;
					req.prepayId = mOrderPayModel.wxpay.prepay_id;
					req.nonceStr = mOrderPayModel.wxpay.nonce_str;
					req.timeStamp = mOrderPayModel.wxpay.timestamp;
					req.packageValue = mOrderPayModel.wxpay.packages;
					req.sign = mOrderPayModel.wxpay.sign;
					mWeixinAPI.sendReq(req);
				} else {
					ToastUtil.toastShow(this, R.string.not_weixin);
				}
			} else if (mPaylist.get(mPayListAdapter.selected()).code.equals("unionpay.app")) {
				// A null transaction number means there is nothing to pay, so the order_error
				// toast is shown instead of starting the control.
				if (mOrderPayModel.unionpay.tn != null) {
					UPPayAssistEx.startPay(this, null, null, mOrderPayModel.unionpay.tn, "00");
				} else {
					ToastUtil.toastShow(this, R.string.order_error);
				}
			}
		} else if (api.getClass().equals(EcapiPaymentPayDemandApi.class)) {
			// Mirrors the order branch but passes mDemand instead of the order.
			if (mPaylist.get(mPayListAdapter.selected()).code.equals("alipay.app")) {
				Intent intent = new Intent(this, AlixPayActivity.class);
				intent.putExtra(AlixPayActivity.ALIPAY, mOrderPayModel.alipay);
				intent.putExtra(AlixPayActivity.DEMAND, mDemand);
				intent.putExtra(SOURCE_TYPE, sourceType);
                // Uses a fixed subject string in place of a shop name.
                intent.putExtra(AlixPayActivity.SUBJECT, "示例商城");
				startActivityForResult(intent, REQUEST_ALIPAY);
			} else if (mPaylist.get(mPayListAdapter.selected()).code.equals("wxpay.app")) {
				// 未安装微信，无法支付
				if (mWeixinAPI.isWXAppInstalled()) {
					PayReq req = new PayReq();
					req.appId = AppDataCenter.getInstance().getWeChatAppId();
					req.partnerId = mOrderPayModel.wxpay.mch_id;
					req.prepayId = mOrderPayModel.wxpay.prepay_id;
					req.nonceStr = mOrderPayModel.wxpay.nonce_str;
					req.timeStamp = mOrderPayModel.wxpay.timestamp;
					req.packageValue = mOrderPayModel.wxpay.packages;
					req.sign = mOrderPayModel.wxpay.sign;
					mWeixinAPI.sendReq(req);
				} else {
					ToastUtil.toastShow(this, R.string.not_weixin);
				}
			} else if (mPaylist.get(mPayListAdapter.selected()).code.equals("unionpay.app")) {
				if (mOrderPayModel.unionpay.tn != null) {
					UPPayAssistEx.startPay(this, null, null, mOrderPayModel.unionpay.tn, "00");
				} else {
					ToastUtil.toastShow(this, R.string.order_error);
				}
			}
		} else if (api.getClass() == EcapiOrderGetApi.class) {
			// The server copy replaces the intent's order, so the success screen later receives
			// it. The total is shown after the currency prefix from resources, formatted by
			// Utils.formatBalance.
			mOrder = mOrderInfoModel.order;
			mTotalPrice.setText(this.getResources().getString(R.string.RMB_one) + Utils.formatBalance(mOrderInfoModel.order.total));
		} else if (api.getClass() == EcapiDemandViewApi.class) {
			mDemand = mDemandInfoModel.demandView;
			// demandView is null when the amount call failed; the amount then stays empty.
			if (mDemand != null) {
				mTotalPrice.setText(this.getResources().getString(R.string.RMB_one) + Utils.formatBalance(mDemandInfoModel.demandView.total_price));
			}
		}
	}

	/**
	 * A REQUEST_ALIPAY result closes this screen only when it carries data. Any other result is
	 * read as the UnionPay control's "pay_result" extra; a result without data (the user backed out
	 * of the control) and values other than success, fail or cancel are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ALIPAY) {
			// Closing only when data is present leaves this screen open when AlixPayActivity
			// returns without a result intent, so another method can be picked.
			if (data != null) {
				this.finish();
			}
		} else {
			/*************************************************
			 * 处理银联手机支付控件返回的支付结果
			 ************************************************/
			String payResult = data != null ? data.getStringExtra("pay_result") : null;
			if (payResult != null) {
				// Success opens the success screen with the order, flow flag, demand and source
				// type, then finishes; fail and cancel only toast and keep this screen for a
				// retry.
				if (payResult.equalsIgnoreCase("success")) {
					Intent intent = new Intent(this, OrderPaySuccessActivity.class);
					intent.putExtra(OrderPaySuccessActivity.ORDER, mOrder);
					intent.putExtra(OrderPaySuccessActivity.IS_ORDER, isOrder);
					intent.putExtra(OrderPaySuccessActivity.DEMAND, mDemand);
					intent.putExtra(SOURCE_TYPE, sourceType);
					startActivity(intent);
					this.finish();
				} else if (payResult.equalsIgnoreCase("fail")) {
					ToastUtil.toastShow(this, R.string.pay_fail);
				} else if (payResult.equalsIgnoreCase("cancel")) {
					ToastUtil.toastShow(this, R.string.canceled_pay);
				}
			}
		}
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {

	}

	/**
	 * Casts each event to Message. Code 10017 opens the success screen exactly as a UnionPay
	 * success does, and 10028 re-fetches the order detail.
	 */
	public void onEvent(Object event) {
		Message message = (Message) event;
		if (message.what == 10017) {
			Intent intent = new Intent(this, OrderPaySuccessActivity.class);
			intent.putExtra(OrderPaySuccessActivity.ORDER, mOrder);
			intent.putExtra(OrderPaySuccessActivity.IS_ORDER, isOrder);
			intent.putExtra(OrderPaySuccessActivity.DEMAND, mDemand);
			intent.putExtra(SOURCE_TYPE, sourceType);
			startActivity(intent);
			this.finish();
		} else if (message.what == 10028) {
			// Needs the order flow, where mOrderInfoModel and mOrder exist; the refreshed total
			// arrives through OnHttpResponse.
			mOrderInfoModel.getOrderDetail(this, mOrder.id, mProDialog.mDialog);
		}
	}

	/**
	 * 反注册事件
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only if registered, matching the guarded register in initData.
		if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats the back-button case of onClick, so a change to one should be made to the other.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Message msgOne = new Message();
			msgOne.what = 10025;
			EventBus.getDefault().post(msgOne);
			Message msgTwo = new Message();
			msgTwo.what = 10029;
			EventBus.getDefault().post(msgTwo);
			if (sourceType == ORDER_CONFIRM) {
				Intent intent = new Intent(this, OrdersActivity.class);
				intent.putExtra(OrdersActivity.ORDER_TYPE, ENUM_ORDER_STATUS.CREATED.value());
				intent.putExtra(SOURCE_TYPE, sourceType);
				startActivity(intent);
			}
			finish();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onFragmentEnd in onPause so the /payment page is marked as started and
		// ended.
		LeancloudUtil.onFragmentStart("/payment");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LeancloudUtil.onFragmentEnd("/payment");
	}

}
