/*
 * Shows the personal-center header: avatar, name, rank, certification status, a settings button
 * and an optional back button. Child views are found, themed and given listeners in
 * onFinishInflate, so bindData and setBackVisiable need to run after inflation. BindData fills the
 * header from a USER when the session is logged in, and otherwise shows a sign-in prompt with the
 * default avatar. It also stores the user, which onClick reads to choose between the login,
 * user-information and certification screens.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.UserAppConst;
import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import module.ImageLoaderUtils;
import module.home.activity.ProfileActivity;
import module.user.activity.SettingActivity;
import module.user.activity.UserCertifyActivity;
import module.user.activity.UserInformationActivity;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.protocol.ENUM_USER_CERTIFY_STATUS;
import brarilia.protocol.USER;

public class UserPhotoView extends LinearLayout implements View.OnClickListener {

	private ImageView mSetting;

	private ImageView mBack;

	private SimpleDraweeView mPhoto;

	private TextView mName;
	
	private TextView mRank;
	
	private TextView mCertifyIcon;

    private TextView mRankTitle;
	
	private View mBackground;
	
	private Context mContext;
	
	private SharedPreferences mShared;
	
	private String imagePath;
	
	/**
	 * The last value passed to bindData, possibly null; onClick's login and certification branches
	 * depend on it.
	 */
	private USER user;
	
	/**
	 * Defaults to false; init applies it at inflation and setBackVisiable changes it afterwards.
	 */
	private boolean hasBack;
	
	private View mUserLayout;

	/**
	 * Every constructor keeps the context and opens the USER_DATA preferences in private mode.
	 */
	public UserPhotoView(Context context) {
		super(context);
		mContext = context;
		mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
	}

	public UserPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public UserPhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Looking up views here means they exist before any bindData call.
		init();
	}

	/**
	 * 初始化数据
	 */
	public void bindData(USER user) {
		this.user = user;
		if (user != null && SESSION.getInstance().getIsLogin()) {
			// A non-empty nickname wins; otherwise username is shown as it is.
			if (user.nickname!= null && user.nickname.length() != 0 && !user.nickname.equals("")) {
				mName.setText(user.nickname);
			} else {
				mName.setText(user.username);
			}
			// Rank views are only shown here, never hidden in this branch, so a user without a
			// rank name keeps whatever visibility an earlier binding left.
			if(user.rank != null && !user.rank.equals("null") && user.rank.name != null){
                mRank.setVisibility(View.VISIBLE);
                mRankTitle.setVisibility(View.VISIBLE);
                mRank.setText(user.rank.name);
			}
			
			// Only NO_APPLY and FAILED_APPLY leave the label clickable and able to reach onClick;
			// an unmatched status keeps the text and clickability from before.
			mCertifyIcon.setVisibility(View.VISIBLE);
			if(user.status == ENUM_USER_CERTIFY_STATUS.NO_APPLY.value()){
				mCertifyIcon.setClickable(true);
				mCertifyIcon.setText(R.string.no_certify);
			}else if(user.status == ENUM_USER_CERTIFY_STATUS.ON_APPLY.value()){
				mCertifyIcon.setClickable(false);
				mCertifyIcon.setText(R.string.on_certify);
			}else if(user.status == ENUM_USER_CERTIFY_STATUS.SUCCESS_APPLY.value()){
				mCertifyIcon.setClickable(false);
				mCertifyIcon.setText(R.string.success_certify);
			}else if(user.status == ENUM_USER_CERTIFY_STATUS.FAILED_APPLY.value()){
				mCertifyIcon.setClickable(true);
				mCertifyIcon.setText(R.string.failed_certify);
			}
			
			// A non-empty avatar thumb is loaded through ImageLoaderUtils; a missing avatar or
			// empty thumb falls back to the default drawable.
			if(user.avatar != null && user.avatar.thumb != null && user.avatar.thumb.length() > 0){
				ImageLoaderUtils.getInstance().setImage(mPhoto, user.avatar.thumb);
			}else{
				mPhoto.setImageResource(R.drawable.f0_personal_center_people);
			}
		} else {
            // A null user or a logged-out session hides rank and certification and shows the
            // sign-in prompt.
            mRank.setVisibility(View.GONE);
            mRankTitle.setVisibility(View.GONE);
			mCertifyIcon.setVisibility(View.GONE);
			mName.setText(mContext.getResources().getString(R.string.plase_signIn));
			mPhoto.setImageResource(R.drawable.f0_personal_center_people);
		}

		

	}

	private void init() {

		mName = (TextView) findViewById(R.id.user_name);
		mRank = (TextView) findViewById(R.id.user_rank);
        mRankTitle =(TextView) findViewById(R.id.user_rank_title);
        mCertifyIcon = (TextView) findViewById(R.id.user_certify);
		mUserLayout = findViewById(R.id.user_info_title_layout);
		mBackground = findViewById(R.id.user_photo_big);
		mSetting = (ImageView) findViewById(R.id.user_photo_setting);
		mBack = (ImageView) findViewById(R.id.user_photo_back);
		mPhoto = (SimpleDraweeView) findViewById(R.id.user_photo);
		mName.setTextSize(ThemeCenter.getInstance().getH2Size());
        mRank.setTextSize(ThemeCenter.getInstance().getH4Size());
        mRankTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
		mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());

		// The settings button is always shown, whatever the login state.
		mSetting.setVisibility(View.VISIBLE);
		mSetting.setImageBitmap(ThemeCenter.getInstance().getSettingIcon());
		mBackground.setBackgroundColor(ThemeCenter.getInstance()
				.getPrimaryColor());

		mSetting.setOnClickListener(this);
		mPhoto.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mUserLayout.setOnClickListener(this);
		mCertifyIcon.setOnClickListener(this);
		
		// At inflation hasBack is still false unless set before, so the back button starts hidden;
		// later changes go through setBackVisiable.
		if (hasBack) {
			mBack.setVisibility(View.VISIBLE);
		} else {
			mBack.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_photo_setting:
			// 跳到设置页面
			Intent intent = new Intent(mContext, SettingActivity.class);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.user_photo:
		case R.id.user_info_title_layout:
			// The same test as bindData's: bindData stores the user even when logged out, and then
			// shows the sign-in prompt.
			if (user == null || !SESSION.getInstance().getIsLogin()) {
				// 如果用户没有登录，即跳转到登录页面
				Intent _intent = new Intent(mContext, UserLoginActivity.class);
				mContext.startActivity(_intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_buttom_in, R.anim.push_buttom_out);
			
				break;
			}else{
				Intent intent2 = new Intent(mContext, UserInformationActivity.class);
				mContext.startActivity(intent2);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
				break;
			}
		case R.id.user_photo_back:
			// Exact class match: a subclass or any other activity does nothing on back.
			if (mContext.getClass().equals(ProfileActivity.class)){
				((ProfileActivity)mContext).finish();
			}
			break;

		case R.id.user_certify:
			Intent intent2 = new Intent(mContext, UserCertifyActivity.class);
			// Only a failed application sets USER_CERTIFY_MODIFY to true. This reads user.status,
			// relying on bindData having stored a user, since the label is only shown after a
			// logged-in binding.
			if(user.status == ENUM_USER_CERTIFY_STATUS.FAILED_APPLY.value()){
				intent2.putExtra(UserCertifyActivity.USER_CERTIFY_MODIFY, true);
			}
			mContext.startActivity(intent2);
			((Activity) mContext).overridePendingTransition(
					R.anim.push_buttom_in, R.anim.push_buttom_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置hasBack的值 显示或隐藏返回上一级图标
	 */
	public void setBackVisiable(boolean backVisiable) {
		// Takes effect at once, which needs mBack to have been set by init at inflation.
		hasBack = backVisiable;
		if (hasBack) {
			mBack.setVisibility(View.VISIBLE);
		} else {
			mBack.setVisibility(View.GONE);
		}
	}

}
