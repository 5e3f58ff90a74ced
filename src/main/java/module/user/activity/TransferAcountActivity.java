/*
 * Screen for moving part of the user's available balance to a linked account. On creation it asks
 * BalanceModel for account info and passes itself as the HttpApiResponse. OnHttpResponse stores
 * that info in mAcountInfo and fills the labels. While the user types, a text watcher checks the
 * amount against mAcountInfo, and the submit button checks for required fields before calling
 * transferSubmit. When the transfer succeeds, it posts a Message whose what is 10084 on the
 * default EventBus and then closes.
 */
package module.user.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.UserAppConst;
import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.BalanceModel;
import brarilia.protocol.ACOUNT_INFO;
import brarilia.protocol.EcapiAcountInfoGetApi;
import brarilia.protocol.EcapiTransferBalanceApi;

import uikit.component.BaseActivity;
import uikit.component.ClearEditText;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class TransferAcountActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

	private ClearEditText mTransferBalance;

	private Button mSubmit;

	private TextView mAvaliableBalance;

	private TextView mTitle;

	private TextView mTransferAcount;

	private TextView mTransferAcountBank;

	private TextView mAvaliableBalanceTitle;

	private TextView mTransferBalanceTitle;

	private ImageView mBack;

	private TextView mTransferTip;

	private SharedPreferences.Editor mEditor;

	private SharedPreferences mShared;

	/**
	 * Trimmed amount text, read only when submit is pressed and sent to transferSubmit exactly as
	 * typed.
	 */
	private String mTransferBalanceStr;

    /**
     * Stays null until the account-info response arrives; both the watcher's limit check and the
     * submit checks depend on it.
     */
    private ACOUNT_INFO mAcountInfo;

	private MyProgressDialog mProDialog;

	private BalanceModel mBalanceModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_transfer_acount);

		mShared = getSharedPreferences(UserAppConst.USER_DATA, MODE_PRIVATE);
		mEditor = mShared.edit();

		// The model is built with this activity; the requests it starts at getAcountInfo and
		// transferSubmit also receive this activity, and their results are handled in
		// OnHttpResponse.
		mBalanceModel = new BalanceModel(this);
		initView();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mAvaliableBalance = (TextView) findViewById(R.id.avaliable_balance);
		mTransferBalance = (ClearEditText) findViewById(R.id.tranfer_balance);
		mTransferAcount = (TextView) findViewById(R.id.transfer_acount);
		mTransferAcountBank = (TextView) findViewById(R.id.transfer_acount_bank);
		mAvaliableBalanceTitle = (TextView) findViewById(R.id.avaliable_balance_title);
		mTransferBalanceTitle = (TextView) findViewById(R.id.tranfer_balance_title);
		mTransferTip = (TextView) findViewById(R.id.transfer_title);
		mSubmit = (Button) findViewById(R.id.balance_submit);

		mSubmit.setOnClickListener(this);
		mBack.setOnClickListener(this);

		mTitle.setText(R.string.transfer_account);

		// Title labels use the theme's text colour, while the available amount uses the primary
		// colour so it stands out.
		mAvaliableBalanceTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mAvaliableBalanceTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mAvaliableBalance.setTextSize(ThemeCenter.getInstance().getH3Size());
		mAvaliableBalance.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

		mTransferBalanceTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTransferBalanceTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mTransferTip.setTextSize(ThemeCenter.getInstance().getH5Size());
		mTransferTip.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mTransferAcount.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTransferAcount.setTextColor(ThemeCenter.getInstance().getTextColor());
		mTransferAcountBank.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTransferAcountBank.setTextColor(ThemeCenter.getInstance().getTextColor());

		int roundRadius = 8; // 圆角半径(px)
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();//内部填充颜色
		GradientDrawable gd = new GradientDrawable();//创建drawable
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		mSubmit.setBackground(gd);

		// The label is sized one step larger than the H3 text above it.
		mSubmit.setTextSize(ThemeCenter.getInstance().getH2Size());
		mSubmit.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());

		mTransferBalance.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// clear the input when it exceeds the available balance; a text that is not yet a
				// number (e.g. a lone ".") is left for the user to finish
				if (s != null && s.toString().trim().matches("\\d+(\\.\\d*)?|\\.\\d+")) {
					if (mAcountInfo != null) {
						if (mAcountInfo.avaliable_balance != null &&
								mAcountInfo.avaliable_balance.length() > 0) {
							float transferBalance = Float.valueOf(s.toString().trim());
							// Both values are parsed as float, so the comparison happens at float
							// precision. With an available balance of "100.00", typing "150" gives
							// 100 < 150, so the toast is shown and the field is cleared.
							float avaliableBalance = Float.valueOf(mAcountInfo.avaliable_balance);
							if (avaliableBalance < transferBalance) {
								ToastUtil.toastShow(TransferAcountActivity.this, R.string.transfer_balance_error);
								// Clearing the text fires this watcher again; the empty text then
								// is not a number, so it does not loop.
								mTransferBalance.setText("");
							}
						}
					}
				}
			}
		});

		// It must exist before submit is pressed, because its mDialog is handed to transferSubmit.
		mProDialog = new MyProgressDialog(this);

		// This runs after the watcher is attached. Until the response arrives, mAcountInfo is
		// null, so typing is not limited and submit reports acount_null.
		mBalanceModel.getAcountInfo(this);
	}
	
	/**
	 * Each label is overwritten only when its field is non-empty, so missing values keep the
	 * layout's own text. A null argument changes nothing.
	 */
	private void setData(ACOUNT_INFO acount_info) {
		if (acount_info != null && acount_info.avaliable_balance != null
				&& acount_info.avaliable_balance.length() > 0) {
			mAvaliableBalance.setText(acount_info.avaliable_balance);
		}

		if (acount_info != null && acount_info.acount != null
				&& acount_info.acount.length() > 0) {
			mTransferAcount.setText(acount_info.acount);
		}

		if (acount_info != null && acount_info.acount_bank != null
				&& acount_info.acount_bank.length() > 0) {
			mTransferAcountBank.setText(acount_info.acount_bank);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.balance_submit:
			doCheckAndSubmit();
			break;
			
		case R.id.user_top_view_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order: amount, then account, then bank. Only the first failing check
	 * shows its toast, and the request is sent only when all three pass.
	 */
	private void doCheckAndSubmit() {
		mTransferBalanceStr = mTransferBalance.getText().toString().trim();
		if (mTransferBalanceStr == null || mTransferBalanceStr.length() == 0) {
			ToastUtil.toastShow(this, R.string.tranfer_balance_hint);
			mTransferBalance.requestFocus();
		} else if (mAcountInfo == null || mAcountInfo.acount == null || mAcountInfo.acount.length() == 0) {
			ToastUtil.toastShow(this, R.string.acount_null);
		} else if (mAcountInfo.acount_bank == null || mAcountInfo.acount_bank.length() == 0) {
			ToastUtil.toastShow(this, R.string.acount_bank_null);
		} else {
			mBalanceModel.transferSubmit(this, mTransferBalanceStr, mProDialog.mDialog);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The unregister call is guarded by isregister, so it is attempted only when this activity
		// is registered.
		if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// The classes are compared exactly, so a subclass of either API matches neither branch and
		// is ignored.
		if (api.getClass() == EcapiAcountInfoGetApi.class) {
            EcapiAcountInfoGetApi mEcapiAcountInfoGetApi = (EcapiAcountInfoGetApi) api;
			// Each response replaces any earlier info. A null acount_info is stored as null and
			// leaves the labels unchanged.
			mAcountInfo = mEcapiAcountInfoGetApi.response.acount_info;
			setData(mAcountInfo);
		} else if (api.getClass() == EcapiTransferBalanceApi.class) {
            EcapiTransferBalanceApi mEcapiTransferBalanceApi = (EcapiTransferBalanceApi) api;
			// A non-zero error_code shows the server's error_desc and keeps the screen open, so
			// the user can edit the amount and try again.
			if (mEcapiTransferBalanceApi.response.error_code != 0) {
				ToastUtil.toastShow(this, mEcapiTransferBalanceApi.response.error_desc);
			} else {
				ToastUtil.toastShow(this, R.string.submit_success);
				// The message is posted before finish, so subscribers receive it while this screen
				// is closing.
				Message msgOne = new Message();
				msgOne.what = 10084;
				EventBus.getDefault().post(msgOne);
				finish();
			}
		}
	}
}
