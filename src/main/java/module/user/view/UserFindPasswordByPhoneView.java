/*
 * Drives a phone-based password reset form that is inflated from XML. After inflation, initView
 * finds the children, styles them from ThemeCenter and routes both buttons to onClick. bindData
 * must run before any click, because it creates the two models that onClick and verifyContent
 * call. The send-code request and the reset request both call back into OnHttpResponse, which
 * tells them apart by API class. A send-code success starts a 60-second TimeCount that locks the
 * code button, and onDetachedFromWindow cancels that timer.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.activity.UserFindPasswordActivity;
import module.user.activity.UserFindPwdSuccess;

import brarilia.model.UserMobileResetFindPasswordModel;
import brarilia.model.UserSendCodeModel;
import brarilia.protocol.EcapiAuthMobileResetApi;
import brarilia.protocol.EcapiAuthMobileSendApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * 用户通过手机找回密码 . <br>
 */
public class UserFindPasswordByPhoneView extends LinearLayout implements
		HttpApiResponse, View.OnClickListener {
	/**
	 * Reassigned by every constructor and by bindData. The cast in OnHttpResponse requires it to
	 * be a UserFindPasswordActivity.
	 */
	private Context mContext;
	private EditText mPhoneNumber;
	private EditText mVerifica_code;
	private TextView mGet_verificaCode;
	private EditText mSetPassword;
	private EditText mConfirmPassword;
	private TextView mPassword_des;
	private Button mOk;
	private MyProgressDialog mProDialog;
	/**
	 * Input snapshots taken at click time. Phone and code are trimmed but the passwords are not,
	 * so spaces count toward length and must match in both fields.
	 */
	private String mPhoneNumberStr, mVerifica_codeStr, mPasswordStr,
			mConfirmPasswordStr;
	private UserSendCodeModel mUserSendCodeModel;
	private UserMobileResetFindPasswordModel mUserRestPasswordMobileModel;
	private TimeCount mTime;
	/**
	 * Kept so that TimeCount.onFinish can put back the rounded primary-colour background after the
	 * grey countdown background.
	 */
	private GradientDrawable gd;

	public UserFindPasswordByPhoneView(Context context) {
		this(context, null);
		mContext = context;
	}

	public UserFindPasswordByPhoneView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public UserFindPasswordByPhoneView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * Child views exist only once inflation finishes, so the lookups and styling happen here
	 * rather than in a constructor.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		mPhoneNumber = (EditText) findViewById(R.id.user_find_password_phonenumber);
		mVerifica_code = (EditText) findViewById(R.id.user_find_password_verifica_code);
		mGet_verificaCode = (TextView) findViewById(R.id.user_find_password_get_verifica_code);
		mSetPassword = (EditText) findViewById(R.id.user_find_password_setpassword);
		mConfirmPassword = (EditText) findViewById(R.id.user_find_password_confirmpassword);
		mPassword_des = (TextView) findViewById(R.id.user_find_password_des);
		mOk = (Button) findViewById(R.id.user_find_password_ok);
		mProDialog = new MyProgressDialog(mContext);

		// 设置EditText输入框TextSize
		mPhoneNumber.setTextSize(ThemeCenter.getInstance().getH3Size());
		mPhoneNumber.setTextColor(ThemeCenter.getInstance()
				.getTextLightColor());
		mPhoneNumber.setHintTextColor(ThemeCenter.getInstance()
				.getTextGrayColor());
		mVerifica_code.setTextSize(ThemeCenter.getInstance().getH3Size());
		mVerifica_code.setTextColor(ThemeCenter.getInstance()
				.getTextLightColor());
		mVerifica_code.setHintTextColor(ThemeCenter.getInstance()
				.getTextGrayColor());
		// 设置获取验证码按钮背景
		int codeRadius = Utils.dip2px(mContext, 17.5f);
		int codeColor = ThemeCenter.getInstance().getPrimaryColor();
		// Corner radius is 17.5dp converted to pixels. The OK button below uses a raw 8 px radius
		// that does not scale with screen density.
		gd = new GradientDrawable();
		gd.setColor(codeColor);
		gd.setCornerRadius(codeRadius);
		mGet_verificaCode.setBackground(gd);
		mGet_verificaCode.setTextSize(ThemeCenter.getInstance().getH3Size());
		mGet_verificaCode.setTextColor(ThemeCenter.getInstance()
				.getPrimaryBtnTextColor());
		mSetPassword.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSetPassword.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mSetPassword.setHintTextColor(ThemeCenter.getInstance()
				.getTextGrayColor());
		mConfirmPassword.setTextSize(ThemeCenter.getInstance().getH3Size());
		mConfirmPassword.setTextColor(ThemeCenter.getInstance()
				.getTextLightColor());
		mConfirmPassword.setHintTextColor(ThemeCenter.getInstance()
				.getTextGrayColor());
		// 设置确定按钮背景
		int okRadius = 8;
		int okColor = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable okBackground = new GradientDrawable();
		okBackground.setColor(okColor);
		okBackground.setCornerRadius(okRadius);
		mOk.setBackground(okBackground);
		mOk.setTextSize(ThemeCenter.getInstance().getH3Size());
		mOk.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
		// 设置密码提示TextSize
		mPassword_des.setTextSize(ThemeCenter.getInstance().getH5Size());
		mPassword_des.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

		// Both clickable views share the single onClick, which tells them apart by view id.
		mGet_verificaCode.setOnClickListener(this);
		mOk.setOnClickListener(this);
	}

	/**
	 * Must be called before the user can tap either button; until then both models are null and
	 * onClick would throw a NullPointerException.
	 */
	public void bindData(Context context) {
		mContext = context;
		mUserSendCodeModel = new UserSendCodeModel(mContext);
		mUserRestPasswordMobileModel = new UserMobileResetFindPasswordModel(
				mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_find_password_get_verifica_code:
			mPhoneNumberStr = mPhoneNumber.getText().toString().trim();
			// 验证电话
			if (mPhoneNumberStr == null || mPhoneNumberStr.length() == 0) {
				ToastUtil.toastShow(mContext, R.string.input_phone);
				mPhoneNumber.requestFocus();
			} else {
				// Only a non-empty phone is required here. This view is passed as the callback,
				// and the progress dialog carries the pending_get_code text.
				mUserSendCodeModel
						.getCode(
								this,
								mPhoneNumberStr,
								MyProgressDialog
										.getProgressDialog(
												mContext,
												mContext.getResources()
														.getString(
																R.string.pending_get_code)));
			}
			break;
		case R.id.user_find_password_ok:
			verifyContent();
			break;
		}
	}

	/**
	 * Checks run in a fixed order, and the first failure shows a toast and focuses its field, so
	 * only one message appears per tap. Example: a filled phone with code "12345" passes the empty
	 * check, then stops at the six-character rule.
	 */
	private void verifyContent() {
		mPhoneNumberStr = mPhoneNumber.getText().toString().trim();
		mVerifica_codeStr = mVerifica_code.getText().toString().trim();
		mPasswordStr = mSetPassword.getText().toString();
		mConfirmPasswordStr = mConfirmPassword.getText().toString();
		// 验证电话
		if (mPhoneNumberStr == null || mPhoneNumberStr.length() == 0) {
			ToastUtil.toastShow(mContext, R.string.input_phone);
			mPhoneNumber.requestFocus();
		}
		// 验证码
		else if (mVerifica_codeStr == null || mVerifica_codeStr.length() == 0) {
			ToastUtil.toastShow(mContext, R.string.input_captcha);
			mVerifica_code.requestFocus();
		} else if (mVerifica_codeStr.length() != 6) {
			ToastUtil.toastShow(mContext, R.string.input_captcha_by_rule);
			mVerifica_code.requestFocus();
		}
		// 密码
		else if (mPasswordStr == null || mPasswordStr.length() == 0) {
			ToastUtil.toastShow(mContext, R.string.please_input_password_no_null);
			mSetPassword.requestFocus();
		} else if (mPasswordStr.matches("^[\\u4e00-\\u9fa5]+$")) {
			ToastUtil.toastShow(mContext, R.string.Password_format);
			mSetPassword.requestFocus();
		} else if (mPasswordStr.length() < 6 || mPasswordStr.length() > 20) {
			ToastUtil.toastShow(mContext, R.string.input_password_byrule);
			mSetPassword.requestFocus();
		} else if (mConfirmPasswordStr == null
				|| mConfirmPasswordStr.length() == 0) {
			ToastUtil.toastShow(mContext, R.string.please_input_sure_password);
			mConfirmPassword.requestFocus();
		} else if (!mPasswordStr.equals(mConfirmPasswordStr)) {
			ToastUtil.toastShow(mContext, R.string.diff_password);
			mConfirmPassword.requestFocus();
		} else {
			// A new dialog with the sending text is built on each submit, and only its mDialog is
			// handed to the model.
			MyProgressDialog mProDialog = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.sending));
			mUserRestPasswordMobileModel.findPwdByPhone(this,
					mPhoneNumberStr, mVerifica_codeStr, mPasswordStr,
					mProDialog.mDialog);
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Dispatch uses exact class equality, so a subclass of either API would match neither
		// branch and be ignored.
		if (api.getClass().equals(EcapiAuthMobileSendApi.class)) {
			ToastUtil.toastShow(mContext, R.string.sended);
			mGet_verificaCode
					.setBackgroundResource(R.drawable.verification_code_bg_gray);
			mGet_verificaCode.setTextColor(ThemeCenter.getInstance()
					.getTextLightColor());
			// Blocks repeat requests until TimeCount.onFinish makes the button clickable again.
			mGet_verificaCode.setClickable(false);
			// Runs 60000 ms with a tick every 1000 ms, so the label counts down roughly once per
			// second.
			mTime = new TimeCount(60000, 1000);
			mTime.start();
		} else if (api.getClass().equals(EcapiAuthMobileResetApi.class)) {
			((UserFindPasswordActivity) mContext).finish();
			// The hosting activity is finished before the success screen opens with FIND_TYPE 1.
			// If mContext is not a UserFindPasswordActivity, the cast above throws
			// ClassCastException.
			Intent intent = new Intent(mContext, UserFindPwdSuccess.class);
			intent.putExtra(UserFindPwdSuccess.FIND_TYPE, 1);
			mContext.startActivity(intent);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The screen is gone, so the countdown no longer has a button to update.
		if (mTime != null) {
			mTime.cancel();
		}
	}

	/**
	 * An inner, non-static class so that its callbacks can reach the outer view's code button and
	 * gd.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onFinish() {// 计时完毕时触发
			// Reverses what OnHttpResponse did: a new label, white text, the saved gd background
			// and clickability.
			mGet_verificaCode.setText(R.string.send_again);
			mGet_verificaCode.setTextColor(Color.parseColor("#FFFFFF"));
			mGet_verificaCode.setBackground(gd);
			mGet_verificaCode.setClickable(true);
			mGet_verificaCode.requestFocus();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division rounds down. For example, 59400 ms left shows 59 followed by the
			// get_again text.
			mGet_verificaCode.setText(millisUntilFinished / 1000
					+ getResources().getString(R.string.get_again));
		}
	}
}
