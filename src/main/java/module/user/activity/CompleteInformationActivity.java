/*
 * A post-signup screen that asks the server which profile fields to collect, builds one input row
 * per field, and then submits the answers or skips. onCreate starts the fields request.
 * OnHttpResponse sends the fields reply to signupFields and turns the update reply into a jump to
 * MainActivity. Rows and the signup_field list share index order through mEditViews, and onClick
 * relies on that when it checks and collects the values.
 */
package module.user.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import module.home.activity.MainActivity;

import brarilia.model.UserProfileFieldsModel;
import brarilia.model.UserUpdateProfileModel;
import brarilia.protocol.EcapiUserProfileFieldsApi;
import brarilia.protocol.EcapiUserProfileUpdateApi;
import brarilia.protocol.USER_FIELD;
import brarilia.protocol.USER_VALUE;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
* 类描述：完善信息界面
*/
public class CompleteInformationActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse{
	
	private TextView mTitle;
	private ImageView mBack; 
	private TextView mRight;
	private LinearLayout mBody;
	private TextView mHint;
	private Button mDone;
	
	private MyProgressDialog mProDialog;
	private UserProfileFieldsModel mUserProfileFieldsModel;
	private UserUpdateProfileModel mUserUpdateProfileModel;
	/**
	 * Cleared and refilled in field order on each Done tap.
	 */
	private ArrayList<USER_VALUE> mUserValues = new ArrayList<>();
	/**
	 * Maps a field's index in signup_field to its EditText; null until signupFields has built
	 * rows.
	 */
	private Map<Integer, EditText> mEditViews;

	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complete_information);
		mProDialog = new MyProgressDialog(this);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mRight = (TextView) findViewById(R.id.user_top_view_right);
		mBody = (LinearLayout) findViewById(R.id.complete_information_body);
		mHint = (TextView) findViewById(R.id.complete_information_hint);
		mDone = (Button) findViewById(R.id.complete_information_done);
		
		// The top-bar back button is hidden, so skip and done are the on-screen exits.
		mBack.setVisibility(View.GONE);
		mTitle.setText(R.string.completeInformation);
		mRight.setText(R.string.skip);
		mRight.setOnClickListener(this);
		mDone.setOnClickListener(this);
		mDone.setBackground(ThemeCenter.getInstance().getBtnBackgroundDrawble());
		
		mUserProfileFieldsModel = new UserProfileFieldsModel(this);
		mUserUpdateProfileModel = new UserUpdateProfileModel(this);
		// The fields reply arrives in OnHttpResponse, which builds the form; the progress dialog
		// is passed along with the request.
		mUserProfileFieldsModel.getFields(this, mProDialog.mDialog);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_right://跳过

			// Skip sends the update with no field values, and its success reply is handled the
			// same way as Done's.
			mUserUpdateProfileModel.updateUserProfile(this, 0, null, null, null, MyProgressDialog.getProgressDialog(this, getResources().getString(R.string.pending_completion)));
			break;
		case R.id.complete_information_done://完成
			mUserValues.clear();
			boolean isRequired = false;
			// Stops at the first required field left empty, naming it in a toast and sending
			// nothing. For example, with A optional and B required but blank, A's value is added
			// and then B stops the loop. Only an exact empty string counts as blank, so spaces
			// pass.
			for (int i = 0; i < mUserProfileFieldsModel.signup_field.size(); i++) {
				if (mUserProfileFieldsModel.signup_field.get(i).is_required && mEditViews.get(i).getText().toString().equals("")) {
					ToastUtil.toastShow(this, getResources().getString(R.string.Please_input)+mUserProfileFieldsModel.signup_field.get(i).name);
					isRequired = true;
					break;
				}else {
					USER_VALUE value = new USER_VALUE();
					value.id = mUserProfileFieldsModel.signup_field.get(i).id;
					value.value=mEditViews.get(i).getText().toString();
					mUserValues.add(value);
				}
			}
			// Values collected before a stop stay in the list but are not sent; the next tap
			// clears them.
			if (!isRequired) {
				mUserUpdateProfileModel.updateUserProfile(this, 0, null, mUserValues, null, MyProgressDialog.getProgressDialog(this, getResources().getString(R.string.pending_completion)));
			}
		default:
			break;
		}
	}
	
	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcapiUserProfileFieldsApi.class) {
			signupFields();
		}else if (api.getClass() == EcapiUserProfileUpdateApi.class) {
			// The update succeeded: toast, close this screen, then open MainActivity; CLEAR_TOP
			// removes any activities above an existing MainActivity instance.
			ToastUtil.toastShow(this, getResources().getString(R.string.completeInformation_success));
			finish();
			//完成完善信息跳转到主界面
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	
	private void signupFields() {
		// An empty field list hides the body and does not show the done button.
		if (mUserProfileFieldsModel.signup_field.size() > 0) {
			mBody.setVisibility(View.VISIBLE);
			// Rows and the index map are rebuilt from scratch, so a repeated reply replaces the
			// old form.
			mBody.removeAllViews();
			mEditViews = new HashMap<Integer, EditText>();
			for (int i = 0; i < mUserProfileFieldsModel.signup_field.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.complete_information_child, null);
				TextView name =  (TextView) view.findViewById(R.id.complete_information_child_name);
				EditText editText =  (EditText) view.findViewById(R.id.complete_information_child_edit);
				TextView completed =  (TextView) view.findViewById(R.id.complete_information_child_completed);
				View line = view.findViewById(R.id.complete_information_child_line);
				
				USER_FIELD field = mUserProfileFieldsModel.signup_field.get(i);
				name.setText(field.name);
				// A stored value prefills the row; otherwise the hint names the field.
				if(field.value!=null&&field.value.length()>0){
					editText.setText(field.value);
				}else{
					editText.setHint(getResources().getString(R.string.Please_fill_in_here)+field.name);
				}
				if(field.is_required){
					completed.setVisibility(View.VISIBLE);
				}else{
					completed.setVisibility(View.INVISIBLE);
				}
				// The separator is dropped only under the last row; with three fields, rows 0 and
				// 1 keep it.
				if(i == mUserProfileFieldsModel.signup_field.size()-1){
					line.setVisibility(View.GONE);
				}else{
					line.setVisibility(View.VISIBLE);
				}
				mEditViews.put(i, editText);
				mBody.addView(view);
			}
			
			// Any required field shows the hint, which in turn hides skip, so a form with required
			// fields can only be finished with Done.
			for (int i = 0; i < mUserProfileFieldsModel.signup_field.size(); i++) {
				if (mUserProfileFieldsModel.signup_field.get(i).is_required) {
					mHint.setVisibility(View.VISIBLE);
					break;
				}
			}
			// Skip stays available only while the hint is hidden.
			if (mHint.getVisibility() != View.VISIBLE) {
				mRight.setVisibility(View.VISIBLE);
			}else {
				mRight.setVisibility(View.GONE);
			}
			mDone.setVisibility(View.VISIBLE);
		}else {
			mBody.setVisibility(View.GONE);
		}
	}
}
