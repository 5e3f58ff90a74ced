/*
 * Form for resetting a password by email. It themes an email field, a description and a send
 * button. A tap validates the trimmed address and asks the reset model to send the email. On the
 * reset API response it finishes the host UserFindPasswordActivity and opens UserFindPwdSuccess
 * with find type 2 and the address. bindData must run before any tap, because the constructors
 * store no context and the model is created there.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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

import brarilia.model.UserDefaultResetFindPasswordModel;
import brarilia.protocol.EcapiAuthDefaultResetApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class UserFindPasswordByEmailView extends LinearLayout implements
		HttpApiResponse, View.OnClickListener {

	private Context mContext;
	private EditText mEmail;
	private TextView mEmail_des;
	private Button mOk;
	private String mEmailStr;
	private UserDefaultResetFindPasswordModel mUserResetPasswordEmailModel;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public UserFindPasswordByEmailView(Context context, AttributeSet attrs,
			int defStyle) {
		// mContext stays null here until bindData sets it.
		super(context, attrs, defStyle);
	}

	public UserFindPasswordByEmailView(Context context) {
		this(context, null);
	}

	public UserFindPasswordByEmailView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		mEmail = (EditText) findViewById(R.id.user_find_password_email);
		mEmail_des = (TextView) findViewById(R.id.user_find_password_email_des);
		mOk = (Button) findViewById(R.id.user_find_password_sendemail);

		mEmail.setTextSize(ThemeCenter.getInstance().getH3Size());
		mEmail.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mEmail.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mEmail_des.setTextSize(ThemeCenter.getInstance().getH3Size());
		mEmail_des.setTextColor(ThemeCenter.getInstance().getTextColor());
		final int roundRadius = 8; // 8px not dp
		final int fillColor = ThemeCenter.getInstance().getPrimaryColor();// 内部填充颜
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		mOk.setBackground(gd);
		mOk.setTextSize(ThemeCenter.getInstance().getH3Size());
		mOk.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
		mOk.setOnClickListener(this);
	}

	/**
	 * Supplies both the context used for toasts, dialogs and the activity cast, and the model that
	 * sends the request.
	 */
	public void bindData(Context context) {
		mContext = context;
		mUserResetPasswordEmailModel = new UserDefaultResetFindPasswordModel(context);
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass().equals(EcapiAuthDefaultResetApi.class)) {
			((UserFindPasswordActivity) mContext).finish();
			Intent intent = new Intent(mContext, UserFindPwdSuccess.class);
			intent.putExtra(UserFindPwdSuccess.FIND_TYPE, 2);
			// The address comes from the mEmailStr field, which verifyContent set when the request
			// was sent.
			intent.putExtra(UserFindPwdSuccess.EMAIL_ADDRESS, mEmailStr);
			mContext.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_find_password_sendemail:
			verifyContent();
			break;
		default:
			break;
		}
	}

	private void verifyContent() {
		// Kept in a field because the response handler needs it later. Trimming makes an input of
		// only spaces count as empty.
		mEmailStr = mEmail.getText().toString().trim();
		if (mEmailStr == null || mEmailStr.length() == 0) {
			ToastUtil.toastShow(mContext, R.string.email_hint);
			mEmail.requestFocus();
		} else {
			// Utils.isEmail decides the format check; a failure toasts and returns focus to the
			// field without sending.
			if (!Utils.isEmail(mEmailStr)) {
				ToastUtil.toastShow(mContext,
						R.string.please_input_correct_email);
				mEmail.requestFocus();
			} else {
				// A new progress dialog is made on each valid tap, and its mDialog is handed to
				// the model with the request.
				MyProgressDialog mProDialog = new MyProgressDialog(mContext,mContext.getResources()
						.getString(R.string.sending));
				mUserResetPasswordEmailModel.findPwdByEmail(this, mEmailStr,mProDialog.mDialog);
			}
		}
	}

}
