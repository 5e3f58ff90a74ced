/*
 * Edits the signed-in user's nickname. A serialized USER arrives in the intent and prefills the
 * field. On save the trimmed text is checked, then sent through UserUpdateProfileModel together
 * with the user's existing gender. When the update api calls back, the model's user object is
 * returned to the caller as the result.
 */
package module.user.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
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

import brarilia.model.UserUpdateProfileModel;
import brarilia.protocol.EcapiUserProfileUpdateApi;
import brarilia.protocol.USER;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class ModifyNickNameActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
	/**
	 * The same key is used for the incoming user extra and for the user sent back in the result.
	 */
	public static final String USER = "user";
	private ImageView mBack;
	private TextView mTitle;
	private EditText mNickName;
	private Button mSave;
	private USER mUser;
	private UserUpdateProfileModel mUserUpdateProfileModel;
	private MyProgressDialog mProDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nick_name);
		initView();
	}

	private void initView() {
		mUserUpdateProfileModel = new UserUpdateProfileModel(this);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mNickName = (EditText) findViewById(R.id.modify_nick_name);
		mSave = (Button) findViewById(R.id.modify_nick_name_save);
		
		mBack.setOnClickListener(this);
		mSave.setOnClickListener(this);
		
		mTitle.setText(R.string.update_nickname);

		mProDialog = new MyProgressDialog(this);
		// When the extra is missing this is null and the field starts empty.
		mUser = (USER) getIntent().getSerializableExtra(USER);
		if(mUser!=null){
			mNickName.setText(mUser.nickname);
			mNickName.requestFocus();
		}

		mNickName.setTextColor(ThemeCenter.getInstance().getTextColor());
		mNickName.setTextSize(ThemeCenter.getInstance().getH4Size());
		mNickName.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());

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
			String nickName = mNickName.getText().toString().trim();
			if (nickName == null || nickName.length() == 0) {
				ToastUtil.toastShow(this, R.string.please_input_nickname);
				mNickName.requestFocus();
			} else if (nickName.length() < 3 || nickName.length() > 25) {
				ToastUtil.toastShow(this, R.string.input_nickname_byrule);
				mNickName.requestFocus();
			} else {
				//修改个人信息
				mUserUpdateProfileModel.updateUserProfile(this,mUser.gender,nickName,null,null,mProDialog.mDialog);
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Any callback of this api class is shown as success. The result carries
		// mUserUpdateProfileModel.user, not mUser.
		if(api.getClass()==EcapiUserProfileUpdateApi.class){
			ToastUtil.toastShow(this, R.string.nickname_update_success);
			Intent intent=new Intent();
			intent.putExtra(USER, mUserUpdateProfileModel.user);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
