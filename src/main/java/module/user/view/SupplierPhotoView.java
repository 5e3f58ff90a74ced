/*
 * Header card showing the supplier shop's name, description, logo and banner, with setting and
 * back buttons. init finds and themes the children at inflation. bindData fills them from a SHOP
 * when logged in, or shows a sign-in prompt otherwise. onClick routes taps on the photo or title
 * to login or to the shop modify screen. The context is cast to Activity for transitions, so the
 * view needs an Activity context.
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
import module.user.activity.SupplierCenterActivity;
import module.user.activity.SupplierShopModifyActivity;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.protocol.SHOP;

public class SupplierPhotoView extends LinearLayout implements
		View.OnClickListener {


	private Context mContext;

	private TextView mName;
	private TextView mRank;
	private TextView mRankTitle;
	private SimpleDraweeView mPhoto;
	private SimpleDraweeView mBackground;

	private ImageView mSetting;
	private ImageView mBack;

	/**
	 * False until setBackVisiable is called, so init always hides the back button at inflation.
	 */
	private boolean hasBack;

	private View mUserLayout;

	private SHOP mShop;
	private String imagePath;
	/**
	 * Opened on the USER_DATA preferences file in private mode by each constructor.
	 */
	private SharedPreferences mShared;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SupplierPhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA,
				Context.MODE_PRIVATE);
	}

	public SupplierPhotoView(Context context) {
		super(context);
		mContext = context;
		mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA,
				Context.MODE_PRIVATE);
	}

	public SupplierPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA,
				Context.MODE_PRIVATE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	public void bindData(SHOP shop) {
		mShop = shop;
		// Filling from the shop needs both a non-null shop and a logged-in session; otherwise the
		// sign-in fallback below runs.
		if (mShop != null && SESSION.getInstance().getIsLogin()) {

			if (mShop.name != null && mShop.name.length() != 0
					&& !mShop.name.equals("")) {
				mName.setText(mShop.name);
			} else {
				mName.setText(mShop.name);
			}
			// An empty description leaves mRank's text and visibility as an earlier bind left
			// them.
			if (mShop.desc != null && mShop.desc.length() > 0) {
				mRank.setVisibility(View.VISIBLE);
				mRank.setText(mShop.desc);
			}
			// A non-empty logo URL is loaded through ImageLoaderUtils; otherwise the default
			// people drawable is shown. The banner follows the same rule with a large default
			// image.
			if (mShop.logo != null && mShop.logo.length() > 0) {
				ImageLoaderUtils.getInstance().setImage(mPhoto,mShop.logo);
			} else {

				mPhoto.setImageResource(R.drawable.f0_personal_center_people);
			}
			if (mShop.banner != null && mShop.banner.length() > 0) {
				ImageLoaderUtils.getInstance().setImage(mBackground, mShop.banner);
			} else {
				mBackground.setImageResource(R.drawable.default_image_big);
			}
		} else {
			// The fallback hides the rank rows, shows the sign-in text and resets the photo; the
			// banner is left unchanged.
			mRank.setVisibility(View.GONE);
			mRankTitle.setVisibility(View.GONE);
			mName.setText(mContext.getResources().getString(R.string.plase_signIn));
			mPhoto.setImageResource(R.drawable.f0_personal_center_people);
		}
	}

	private void init() {
		mName = (TextView) findViewById(R.id.user_name);
		mRank = (TextView) findViewById(R.id.user_rank);
		mRankTitle = (TextView) findViewById(R.id.user_rank_title);
		mUserLayout = findViewById(R.id.user_info_title_layout);
		mBackground = (SimpleDraweeView) findViewById(R.id.user_photo_big);
		mSetting = (ImageView) findViewById(R.id.user_photo_setting);
		mBack = (ImageView) findViewById(R.id.user_photo_back);
		mPhoto = (SimpleDraweeView) findViewById(R.id.user_photo);

		mName.setTextSize(ThemeCenter.getInstance().getH2Size());
		mRank.setTextSize(ThemeCenter.getInstance().getH4Size());
		mRankTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
		mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
		mSetting.setVisibility(View.VISIBLE);
        mSetting.setImageBitmap(ThemeCenter.getInstance().getSettingIcon());
		// The primary color sits behind the banner image, so it shows until an image loads.
		mBackground.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

		mSetting.setOnClickListener(this);
		mPhoto.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mUserLayout.setOnClickListener(this);
		if (hasBack) {
			mBack.setVisibility(View.VISIBLE);
		} else {
			mBack.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_photo:
		case R.id.user_info_title_layout:
			// mShop is stored before the login check in bindData, so a non-null shop bound while
			// logged out still leads here to the modify screen rather than login.
			if (mShop == null) {
				Intent intent = new Intent(mContext, UserLoginActivity.class);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_buttom_in, R.anim.push_buttom_out);

			} else {
				Intent intent = new Intent(mContext, SupplierShopModifyActivity.class);
				intent.putExtra(SupplierShopModifyActivity.SUPPLIER, mShop);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
			break;
		case R.id.user_photo_back:
			// Finishes the host only when it is exactly SupplierCenterActivity; in any other host
			// the back tap does nothing.
			if (mContext.getClass().equals(SupplierCenterActivity.class)) {
				((SupplierCenterActivity) mContext).finish();
			}
			break;
		case R.id.user_photo_setting:
			// Unlike the photo tap, this does not check mShop, so the extra can be null when no
			// shop is bound.
			Intent intent = new Intent(mContext, SupplierShopModifyActivity.class);
			intent.putExtra(SupplierShopModifyActivity.SUPPLIER, mShop);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	/**
	 * Uses mBack, so it must be called after inflation.
	 */
	public void setBackVisiable(boolean backVisiable) {
		hasBack = backVisiable;
		if (hasBack) {
			mBack.setVisibility(View.VISIBLE);
		} else {
			mBack.setVisibility(View.GONE);
		}
	}
}
