/*
 * Changes the account password. The user types the old password, the new one and a confirmation.
 * verifyContent checks them in a fixed order and stops at the first failure, showing one toast and
 * focusing the field at fault. Only when every check passes does it call
 * UserUpdatePasswordModel.modifyPwd with a progress dialog built for the request. When the
 * password update api calls back, the screen closes and a success toast is shown.
 */
package module.user.activity;

import android.annotation.TargetApi;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.UserUpdatePasswordModel;
import brarilia.protocol.EcapiUserPasswordUpdateApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class ModifyPasswordActivity extends BaseActivity implements
		View.OnClickListener, HttpApiResponse {
	private ImageView mBack;
	private TextView mTitle;
	private EditText mOldPassword;
	private EditText mNewPassword;
	private EditText mConfirmPassword;
	private Button mModify;
	private String mOldPasswordStr;
	private String mNewPasswordStr;
	private String mConfirmPasswordStr;
	private UserUpdatePasswordModel mUserUpdatePasswordModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		initView();
	}

	/**
	 * View.setBackground(Drawable) was added in API 16 (Jelly Bean). The annotation tells lint the
	 * call is intended here.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initView() {
		mUserUpdatePasswordModel = new UserUpdatePasswordModel(this);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mModify = (Button) findViewById(R.id.modify_btn);
		mOldPassword = (EditText) findViewById(R.id.old_password);
		mNewPassword = (EditText) findViewById(R.id.new_password);
		mConfirmPassword = (EditText) findViewById(R.id.confirm_new_password);

		mBack.setOnClickListener(this);
		mModify.setOnClickListener(this);

		mTitle.setText(getResources().getString(R.string.change_password));

		int roundRadius=8;
		int fillColor= ThemeCenter.getInstance().getPrimaryColor();

		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		mModify.setBackground(gd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			finish();
			break;
		case R.id.modify_btn:
			verifyContent();
			break;
		default:
			break;
		}
	}

	/**
	 * The order is old, then new, then confirmation, with length checked after emptiness for each.
	 * So an empty new password reports "input new password", not a length error.
	 */
	private void verifyContent() {
		// The text is not trimmed, so leading or trailing spaces count toward length and are sent
		// as part of the password.
		mOldPasswordStr = mOldPassword.getText().toString();
		mNewPasswordStr = mNewPassword.getText().toString();
		mConfirmPasswordStr = mConfirmPassword.getText().toString();
		if (mOldPasswordStr == null || mOldPasswordStr.length() == 0) {
			ToastUtil.toastShow(this, getResources().getString(R.string.please_input_old_password));
			mOldPassword.requestFocus();
		} else if (mOldPasswordStr.length() < 6 || mOldPasswordStr.length() > 20) {
			ToastUtil.toastShow(this, getResources().getString(R.string.please_input_old_password_length));
			mOldPassword.requestFocus();
		} else if (mNewPasswordStr == null || mNewPasswordStr.length() == 0) {
			ToastUtil.toastShow(this, getResources().getString(R.string.please_input_new_password));
			mNewPassword.requestFocus();
		} else if (mNewPasswordStr.length() < 6) {
			ToastUtil.toastShow(this, getResources().getString(R.string.please_input_new_password_leagth));
			mNewPassword.requestFocus();
		} else if (mNewPasswordStr.length() > 20) {
			ToastUtil.toastShow(this, getResources().getString(R.string.please_input_new_password_leagth));
			mNewPassword.requestFocus();
		} else if (mConfirmPasswordStr == null
				|| mConfirmPasswordStr.length() == 0) {
			ToastUtil.toastShow(this, getResources().getString(R.string.please_input_sure_password));
			mConfirmPassword.requestFocus();
		} else if (mConfirmPasswordStr.length() < 6) {
			ToastUtil.toastShow(this, getResources().getString(R.string.please_input_sure_password_length));
			mConfirmPassword.requestFocus();
		} else if (mConfirmPasswordStr.length() > 20) {
			ToastUtil.toastShow(this, getResources().getString(R.string.please_input_sure_password_length));
			mConfirmPassword.requestFocus();
		} else if (!mNewPasswordStr.equals(mConfirmPasswordStr)) {
			ToastUtil.toastShow(this, getResources().getString(R.string.password_no_consistent));
			mConfirmPassword.requestFocus();
		} else {
			// The new password is passed before the old one, matching modifyPwd's parameter order.
			mUserUpdatePasswordModel.modifyPwd(this, mNewPasswordStr,
					mOldPasswordStr, MyProgressDialog.getProgressDialog(this,
							getResources().getString(R.string.changing_password)));
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcapiUserPasswordUpdateApi.class) {
			// No error code is read here. A callback of this api class closes the screen and then
			// shows the success toast.
			finish();
			ToastUtil.toastShow(this, getResources().getString(R.string.password_change_success));
		}
	}
}
