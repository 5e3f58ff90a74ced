/*
 * Edits one text value handed in through the intent and saves it to the server, either as a shop
 * field or as an order's price. initView reads the extras and picks the mode from the field code:
 * ORDER_PRICE means a price edit, and any other code is passed through to the shop update. onClick
 * rejects blank input and then calls one of the two models. OnHttpResponse tells the two requests
 * apart by their api class. A shop update returns the new value to the caller through setResult,
 * while a price change posts an EventBus message and returns no result. fieldValue first holds the
 * incoming value and is overwritten by the trimmed input on save.
 */
package module.user.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.OrderModifyPriceModel;
import brarilia.model.ShopInfoModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcapiOrderModifyPriceApi;
import brarilia.protocol.EcapiShopUpdateApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class ModifyCommonInfoActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
	public static final String SHOP_NAME = "shop_name";
	public static final String SHOP_DESC = "shop_desc";
	public static final String SHOP_TEL = "service_phone";
	/**
	 * Compared against the FIELD_CODE extra. Any other code, including none, selects the shop
	 * update path.
	 */
	public static final String ORDER_PRICE = "order_price";
	public static final String FIELD_HINT = "field_hint";
	public static final String FIELD_VALUE="field_value";
	public static final String FIELD_CODE="field_code";
	public static final String ACTIVITY_TITLE="activity_title";
	public static final String ORDER_ID="order_id";
	private ImageView mBack;
	private TextView mTitle;
	private EditText mField;
	private Button mSave;
	/**
	 * Passed unchanged as the field argument of updateShopInfo when not in price mode.
	 */
	private String fieldCode;
	private String viewTitle;
	private String supplierId;
	/**
	 * Holds the value from the intent until save, then the trimmed input, which is what the shop
	 * path returns as its result.
	 */
	private String fieldValue;
	private String fieldHint;
	private String orderId;
	private ShopInfoModel mShopUpdateProfileModel;
	private MyProgressDialog mProDialog;
	private OrderModifyPriceModel mOrderModifyPriceModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nick_name);
		initView();
	}

	private void initView() {
		mShopUpdateProfileModel=new ShopInfoModel(this);
		mOrderModifyPriceModel=new OrderModifyPriceModel(this);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mField = (EditText) findViewById(R.id.modify_nick_name);
		mSave = (Button) findViewById(R.id.modify_nick_name_save);
		mProDialog=new MyProgressDialog(this);

		fieldCode=getIntent().getStringExtra(FIELD_CODE);
		fieldValue=getIntent().getStringExtra(FIELD_VALUE);
		viewTitle=getIntent().getStringExtra(ACTIVITY_TITLE);
		fieldHint=getIntent().getStringExtra(FIELD_HINT);
		// The null check comes first so a missing FIELD_CODE extra falls into the shop branch
		// instead of throwing.
		if(fieldCode!=null&&fieldCode.equals(ORDER_PRICE)){
			orderId=getIntent().getStringExtra(ORDER_ID);
			// Plain TYPE_CLASS_NUMBER without the decimal or signed flags, so the keyboard offers
			// digits only.
			mField.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			// Read only outside price mode, so in price mode supplierId stays null.
			supplierId=getIntent().getStringExtra("supplier");
		}

		mTitle.setText(viewTitle);
		
		mField.setText(fieldValue);
		mField.setHint(fieldHint);
		
		mBack.setOnClickListener(this);
		mSave.setOnClickListener(this);
		
		mField.setTextColor(ThemeCenter.getInstance().getTextColor());
		mField.setTextSize(ThemeCenter.getInstance().getH4Size());
		mField.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());

		// GradientDrawable.setCornerRadius takes pixels, so this radius does not scale with screen
		// density.
		int roundRadius=8;
		int fillColor= ThemeCenter.getInstance().getPrimaryColor();

		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		mSave.setBackground(gd);
		mSave.setTextSize(ThemeCenter.getInstance().getH2Size());
		mSave.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			finish();
			break;
		case R.id.modify_nick_name_save:
			// Trimming first means input of only spaces becomes empty and is rejected below.
			fieldValue = mField.getText().toString().trim();
			if (fieldValue == null || fieldValue.length() == 0) {
				ToastUtil.toastShow(this, R.string.input_cannot_null);
				mField.requestFocus();
			}  else {
				//修改订单价格或店铺信息
				if(ORDER_PRICE.equals(fieldCode) && orderId != null){
					mOrderModifyPriceModel.modifyOrderPrice(this, orderId, fieldValue, mProDialog.mDialog);
				}else{
					mShopUpdateProfileModel.updateShopInfo(this,supplierId,fieldCode,fieldValue,0,mProDialog.mDialog);
				}
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Matches the exact runtime class, so a subclass of either api would match neither branch.
		if(api.getClass()==EcapiShopUpdateApi.class){
			EcapiShopUpdateApi mEcapiShopUpdateApi=(EcapiShopUpdateApi) api;
			// An error_code of 0 counts as success. Any other code shows the server's error_desc
			// and keeps the screen open for another try.
			if (mEcapiShopUpdateApi.response.error_code == 0) {
				ToastUtil.toastShow(ModifyCommonInfoActivity.this, R.string.modify_success);
				Intent intent=new Intent();
				// The caller receives the trimmed value under the same FIELD_VALUE key it used to
				// pass the starting value.
				intent.putExtra(FIELD_VALUE, fieldValue);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.toastShow(this, mEcapiShopUpdateApi.response.error_desc);
			}
		}else if(api.getClass()==EcapiOrderModifyPriceApi.class){
			EcapiOrderModifyPriceApi mEcapiOrderModifyPriceApi=(EcapiOrderModifyPriceApi) api;
			if (mEcapiOrderModifyPriceApi.response.error_code == 0) {
				ToastUtil.toastShow(this, R.string.modify_success);
				// The price path sets no activity result. Listeners on the default bus get a
				// Message whose arg1 carries the CREATED order status value.
				Message msg = new Message();
				msg.what = 10021;
				msg.arg1 = ENUM_ORDER_STATUS.CREATED.value();
				EventBus.getDefault().post(msg);
				finish();
			} else {
				ToastUtil.toastShow(this, mEcapiOrderModifyPriceApi.response.error_desc);
			}
		}
	}
}
