/*
 * Collects a shop application form (name, phone, region, street address, bank details, description
 * and three pictures), checks it and hands it to ShopInfoModel. It sends a new submission, or an
 * update when the intent extra SUPPLIER_APPLY_UPDATE is true, in which case the existing
 * application is loaded through getApplyInfo first. Each picture slot runs the same chain:
 * choosePicture opens a gallery pick or camera capture, onActivityResult passes that image to a
 * crop activity through startPhotoZoom, and the slot's crop result decodes the stored file into
 * its view. Region text and id arrive through EventBus in onEvent. Server replies come back
 * through OnHttpResponse, which toasts the outcome and, on success, posts a Message and closes the
 * screen.
 */
package module.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.AppStoragePath;
import appcore.utility.UserAppConst;
import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.helper.ImageUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.File;

import module.ImageLoaderUtils;
import module.brarilia.activity.RegionActivity;

import brarilia.model.ShopInfoModel;
import brarilia.protocol.EcapiShopApplyGetApi;
import brarilia.protocol.EcapiShopApplyUpdateApi;
import brarilia.protocol.EcapiShopSubmitApi;
import brarilia.protocol.REGION;
import brarilia.protocol.SHOP_APPLY;

import uikit.component.BaseActivity;
import uikit.component.ClearEditText;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

@SuppressWarnings("deprecation")
public class SupplierApplyActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {


	//	通用字段
	private File mPhotographFile;
	/**
	 * Cache img directory that receives crop outputs; startPhotoZoom creates it on first use and
	 * reuses it afterwards.
	 */
	private File mAlbumFile;
	/**
	 * Path the camera is told to write to; it is set before each capture and read back from
	 * preferences when the result arrives.
	 */
	private String mPhotographPath;

	/**
	 * Private preferences that carry the pending camera path across the trip to the camera app.
	 */
	private SharedPreferences mShared;
	private SharedPreferences.Editor mEditor;

	/**
	 * Each slot has its own album, camera and crop code, and all nine values differ, so
	 * onActivityResult can tell both the slot and the step from requestCode alone.
	 */
	private static final int LOGO_ALBUM = 1;
	private static final int LOGO_PHOTOGRAPH = 2;
	private static final int LICENCE_ALBUM = 3;
	private static final int LICENCE_PHOTOGRAPH = 4;
	private static final int IDCARD_ALBUM = 5;
	private static final int IDCARD_PHOTOGRAPH = 6;
	private static final int LOGO_ZOOM = 7;
	private static final int LICENCE_ZOOM = 8;
	private static final int IDCARD_ZOOM = 9;

	/**
	 * Sent to the crop intent as aspectX and aspectY, so they fix the ratio of the cropped area:
	 * 400 by 400 gives a square logo.
	 */
	private static final int LOGO_ZOOM_X = 400;
	private static final int LOGO_ZOOM_Y = 400;

	/**
	 * 480 by 960 asks for a 1:2 crop, twice as tall as wide; the ID card slot uses the same ratio.
	 */
	private static final int LICENCE_ZOOM_X = 480;
	private static final int LICENCE_ZOOM_Y = 960;

	private static final int IDCARD_ZOOM_X = 480;
	private static final int IDCARD_ZOOM_Y = 960;

	//	控件
	private MyProgressDialog mProDialog;
	private TextView mTitle;
	private ImageView mBack;

	//	LAYOUT
	private View mSupplierLogoLayout;
	private View mSupplierAddressLayout;
	private View mSupplierLicenceLayout;
	private View mSupplierIDCardLayout;

//	SimpleDraweeView
	private SimpleDraweeView mSupplierLogo;
	private SimpleDraweeView mSupplierLicence;
	private SimpleDraweeView mSupplierIDCard;

//	EditText
	private ClearEditText mSupplierName;
	private ClearEditText mSupplierPhone;
	private ClearEditText mSupplierAddressDetail;
	private ClearEditText mSupplierBankNumber;
	private ClearEditText mSupplierBank;
	private ClearEditText mSupplierDescription;

//	地址
	private TextView mSupplierAddress;


	private TextView mSupplierLogoTitle;
	private TextView mSupplierNameTitle;
	private TextView mSupplierPhoneTitle;
	private TextView mSupplierAddressTitle;
	private TextView mSupplierAddressDetailTitle;
	private TextView mSupplierLicenceTitle;
	private TextView mSupplierIDCardTitle;
	private TextView mSupplierBankNumberTitle;
	private TextView mSupplierBankTitle;
	private TextView mSupplierDescriptionTitle;

	private Button mSubmit;

	/**
	 * Trimmed copies of the form texts, refreshed each time doCheckAndSubmit runs.
	 */
	private String mSupplierNameStr;
	private String mSupplierPhoneStr;
	private String mSupplierAddressStr;
	private String mSupplierAddressDetailStr;
	private String mSupplierBankCardStr;
	private String mSupplierBankStr;
	private String mSupplierDescriptionStr;

	private ShopInfoModel mShopInfoModel;

	/**
	 * Local file path per picture slot. It is set to the crop output path when a crop is launched
	 * and replaced by the ImageUtil.zoomImage result once the crop succeeds. A cancelled crop sets
	 * it to null, and null means no new picture for that slot.
	 */
	private String mImagePathLogo;
	private String mImagePathLicence;
	private String mImagePathIDCard;


	/**
	 * Region id as a string, set from msg.arg1 in onEvent; in update mode it falls back at submit
	 * time to the last region of the loaded application.
	 */
	private String mRegionNum;

	public static final String SHOP = "shop";

	/**
	 * Read from the intent extra SUPPLIER_APPLY_UPDATE, default false; it decides whether the
	 * application is loaded, whether pictures are required and which model call sends the form.
	 */
	private boolean is_supplier_apply_update = false;

	/**
	 * Application loaded in update mode, set only when an EcapiShopApplyGetApi reply arrives.
	 */
	private SHOP_APPLY mShopApply;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_supplier_apply);
		// The preferences hold the pending camera photo path.
		mShared = getSharedPreferences(UserAppConst.USER_DATA, MODE_PRIVATE);
		mEditor = mShared.edit();
		// initView must run before getApplyInfo below, because it creates mProDialog, whose dialog
		// that call receives.
		initView();
		is_supplier_apply_update = getIntent().getBooleanExtra("SUPPLIER_APPLY_UPDATE",false);
		mShopInfoModel = new ShopInfoModel(this);
		if (is_supplier_apply_update) {
			// An EcapiShopApplyGetApi reply in OnHttpResponse later fills the form through
			// setData.
			mShopInfoModel.getApplyInfo(this, mProDialog.mDialog);
		}
		// The isregister guard keeps the activity from being registered twice; onDestroy removes
		// the registration.
		if(!EventBus.getDefault().isregister(this)){
			EventBus.getDefault().register(this);
		}
	}

	private void initView() {
//		TextView
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);

//		LAYOUT
		mSupplierLogoLayout = findViewById(R.id.supplier_logo_layout);
		mSupplierAddressLayout = findViewById(R.id.supplier_address_layout);
		mSupplierLicenceLayout = findViewById(R.id.supplier_licence_layout);
		mSupplierIDCardLayout = findViewById(R.id.supplier_idcard_layout);

//		SimpleDraweeView
		mSupplierLogo = (SimpleDraweeView) findViewById(R.id.supplier_logo);
		mSupplierName = (ClearEditText) findViewById(R.id.supplier_name);
		mSupplierPhone = (ClearEditText) findViewById(R.id.supplier_phone);
		mSupplierAddress = (TextView) findViewById(R.id.supplier_address);
		mSupplierAddressDetail = (ClearEditText) findViewById(R.id.supplier_address_detail);
		mSupplierLicence = (SimpleDraweeView) findViewById(R.id.supplier_licence);
		mSupplierIDCard = (SimpleDraweeView) findViewById(R.id.supplier_idcard);
		mSupplierBankNumber = (ClearEditText) findViewById(R.id.supplier_bankcard);
		mSupplierBank = (ClearEditText) findViewById(R.id.supplier_bank);
		mSupplierDescription = (ClearEditText) findViewById(R.id.supplier_description);

//		Title
		mSupplierLogoTitle = (TextView) findViewById(R.id.supplier_logo_title);
		mSupplierNameTitle = (TextView) findViewById(R.id.supplier_name_title);
		mSupplierPhoneTitle = (TextView) findViewById(R.id.supplier_phone_title);
		mSupplierAddressTitle = (TextView) findViewById(R.id.supplier_address_title);
		mSupplierAddressDetailTitle = (TextView) findViewById(R.id.supplier_address_detail_title);
		mSupplierLicenceTitle = (TextView) findViewById(R.id.supplier_licence_title);
		mSupplierIDCardTitle = (TextView) findViewById(R.id.supplier_idcard_title);
		mSupplierBankNumberTitle = (TextView) findViewById(R.id.supplier_bankcard_title);
		mSupplierBankTitle = (TextView) findViewById(R.id.supplier_bank_title);
		mSupplierDescriptionTitle = (TextView) findViewById(R.id.supplier_description_title);


		mSubmit = (Button) findViewById(R.id.supplier_submit);

		// Only the submit button, the back arrow and four row layouts take clicks; the picture
		// views are reached through their layouts.
		mSubmit.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mSupplierLogoLayout.setOnClickListener(this);
		mSupplierAddressLayout.setOnClickListener(this);
		mSupplierLicenceLayout.setOnClickListener(this);
		mSupplierIDCardLayout.setOnClickListener(this);

		mTitle.setText(R.string.supplier_apply);

		mSupplierLogoTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSupplierLogoTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mSupplierNameTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSupplierNameTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mSupplierPhoneTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSupplierPhoneTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mSupplierAddressTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSupplierAddressTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mSupplierAddressDetailTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSupplierAddressDetailTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mSupplierLicenceTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSupplierLicenceTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mSupplierIDCardTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSupplierIDCardTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mSupplierBankNumberTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSupplierBankNumberTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mSupplierBankTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSupplierBankTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mSupplierDescriptionTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSupplierDescriptionTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mSupplierLogo.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
		mSupplierLicence.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
		mSupplierIDCard.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
		// The submit background is a rectangle filled with the theme's primary color;
		// setCornerRadius takes pixels, so the corners are 8 px.
		int roundRadius = 8; // 圆角半径
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		mSubmit.setBackground(gd);
		mSubmit.setTextSize(ThemeCenter.getInstance().getH2Size());
		mSubmit.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
		mProDialog = new MyProgressDialog(this);
	}

	/**
	 * Fills every form field from a loaded application. The pictures are shown from their stored
	 * values through ImageLoaderUtils, but the mImagePath fields are not touched, so an update
	 * sends null for any picture the user does not replace.
	 */
	private void setData(SHOP_APPLY shop_apply) {
		ImageLoaderUtils.getInstance().setImage(mSupplierLogo,shop_apply.logo);
		mSupplierName.setText(shop_apply.name);
		mSupplierPhone.setText(shop_apply.tel);
		// Region names are joined with a space after each, so regions A, B and C give "A B C " and
		// the trim in doCheckAndSubmit drops the last space; with no regions the address text
		// keeps its current value.
		if (shop_apply.regions.size() > 0) {
			StringBuffer regionStr = new StringBuffer();
			for (REGION region : shop_apply.regions) {
				regionStr.append(region.name + " ");
			}
			mSupplierAddress.setText(regionStr.toString());
		}
		mSupplierAddressDetail.setText(shop_apply.address);
		ImageLoaderUtils.getInstance().setImage(mSupplierLicence,shop_apply.licence);
		ImageLoaderUtils.getInstance().setImage(mSupplierIDCard,shop_apply.id_card);
		mSupplierBankNumber.setText(shop_apply.bank_card);
		mSupplierBank.setText(shop_apply.bank);
		mSupplierDescription.setText(shop_apply.desc);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.supplier_logo_layout:
			choosePicture(LOGO_ALBUM, LOGO_PHOTOGRAPH);
			break;
		case R.id.supplier_address_layout:
			// startActivity asks for no result, so the address text and mRegionNum change only
			// through onEvent.
			Intent intent = new Intent(this, RegionActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			break;
		case R.id.supplier_licence_layout:
			choosePicture(LICENCE_ALBUM, LICENCE_PHOTOGRAPH);
			break;
		case R.id.supplier_idcard_layout:
			choosePicture(IDCARD_ALBUM, IDCARD_PHOTOGRAPH);
			break;
		case R.id.supplier_submit:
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
	 * Reads the trimmed field texts, then runs the checks in a fixed order. The first check that
	 * fails shows one toast, usually moves focus to its field, and nothing is sent. Bank card
	 * number and bank name are never checked, so they may go out empty.
	 */
	private void doCheckAndSubmit(){
		mSupplierNameStr = mSupplierName.getText().toString().trim();
		mSupplierPhoneStr = mSupplierPhone.getText().toString().trim();
		mSupplierAddressStr = mSupplierAddress.getText().toString().trim();
		mSupplierAddressDetailStr = mSupplierAddressDetail.getText().toString().trim();
		mSupplierBankCardStr = mSupplierBankNumber.getText().toString().trim();
		mSupplierBankStr = mSupplierBank.getText().toString().trim();
		mSupplierDescriptionStr = mSupplierDescription.getText().toString().trim();
		if(mSupplierNameStr == null || mSupplierNameStr.length() == 0) {
			ToastUtil.toastShow(this, R.string.please_input_supplier_name);
			mSupplierName.requestFocus();
		}
		else if(mSupplierNameStr.length() < 2) {
			ToastUtil.toastShow(this, R.string.please_input_2_15_supplier_name);
			mSupplierName.requestFocus();
		}
		else if(mSupplierNameStr.length() > 25) {
			ToastUtil.toastShow(this, R.string.please_input_2_15_contact_persopn_name);
			mSupplierName.requestFocus();
		}
		else if(mSupplierPhoneStr == null || mSupplierPhoneStr.length() == 0) {
			ToastUtil.toastShow(this, R.string.please_input_supplier_phone_number);
			mSupplierPhone.requestFocus();
		}
		else if(mSupplierAddressStr == null || mSupplierAddressStr.length() == 0) {
			ToastUtil.toastShow(this, R.string.please_select_area);
			mSupplierAddress.requestFocus();
		}
		else if(mSupplierAddressDetailStr == null || mSupplierAddressDetailStr.length() == 0) {
			ToastUtil.toastShow(this, R.string.please_input_detailed_address);
			mSupplierAddressDetail.requestFocus();
		}
		else if(!is_supplier_apply_update && (mImagePathLogo == null || mImagePathLogo.length() == 0)) {
			ToastUtil.toastShow(this, R.string.please_set_logo);
		}
		else if(!is_supplier_apply_update && (mImagePathLicence == null || mImagePathLicence.length() == 0)) {
			ToastUtil.toastShow(this, R.string.please_set_licence);
		}
		else if(!is_supplier_apply_update && (mImagePathIDCard == null || mImagePathIDCard.length() == 0)) {
			ToastUtil.toastShow(this, R.string.please_set_idcard);
		}
		else if(mSupplierDescriptionStr == null || mSupplierDescriptionStr.length() == 0) {
			ToastUtil.toastShow(this, R.string.supplier_description_hint);
		}
		else {
			SHOP_APPLY tempShop = new SHOP_APPLY();
			tempShop.name = mSupplierNameStr;
			tempShop.tel = mSupplierPhoneStr;
			tempShop.address = mSupplierAddressDetailStr;
			tempShop.bank_card = mSupplierBankCardStr;
			tempShop.bank = mSupplierBankStr;
			tempShop.desc = mSupplierDescriptionStr;
			if (is_supplier_apply_update) {
				// If no region was picked in this session, the last entry of the loaded regions
				// supplies the id; for example, three regions give regions.get(2).id.
				if (mRegionNum == null && mShopApply.regions.size() > 0) mRegionNum = mShopApply.regions.get(mShopApply.regions.size() - 1).id;
				mShopInfoModel.updateApplyShopInfo(this,tempShop,mRegionNum,mImagePathLogo,mImagePathLicence,mImagePathIDCard,mProDialog.mDialog);
			}
			else {
				mShopInfoModel.submitShopInfo(this,tempShop,mRegionNum,mImagePathLogo,mImagePathLicence,mImagePathIDCard,mProDialog.mDialog);
			}
		}
	}

	//	选择图片：相册或拍照
	private void choosePicture(final int actionTypeAlbum,final int actionTypePhoto) {

		// The two request codes come from the caller, so one dialog serves all three slots, and
		// the code chosen here routes the result in onActivityResult.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View contentView = getLayoutInflater().inflate(R.layout.user_photo_dialog, null);
		dialog.setContentView(contentView);
		// Stretches the dialog content to the full screen width in pixels.
		ViewGroup.LayoutParams cursorParams = contentView.getLayoutParams();
		cursorParams.width = getResources().getDisplayMetrics().widthPixels;
		contentView.setLayoutParams(cursorParams);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		dialog.show();


		TextView album = (TextView) dialog.findViewById(R.id.avatar_album);
		TextView photograph = (TextView) dialog.findViewById(R.id.avatar_photograph);
		TextView cancel = (TextView) dialog.findViewById(R.id.avatar_cancel);

		album.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		photograph.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		cancel.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

		album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Gallery pick: the picked image's content Uri comes back as data.getData() in
				// onActivityResult.
				Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picture, actionTypeAlbum);
			}
		});
		photograph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The img cache directory is created on the first capture and reused for later
				// ones.
				if (mPhotographFile == null) {
					mPhotographFile = new File(AppStoragePath.getCachePath()+"/img/");
					if (!mPhotographFile.exists()) {
						mPhotographFile.mkdirs();
					}
				}
				mPhotographPath = String.valueOf(mPhotographFile)+"/"+UserAppConst.imageName();
				// commit writes synchronously, so the path is stored before the camera starts, and
				// the result handler reads it from preferences rather than trusting the field.
				mEditor.putString(UserAppConst.PHOTO_PATH, mPhotographPath);
				mEditor.commit();
				File file = new File(mPhotographPath);
				Uri imageuri = Uri.fromFile(file);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the picture to that file, and with
				// return-data false the handler does not look for image data in the result intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,imageuri);
				intent.putExtra("return-data", false);
				startActivityForResult(intent, actionTypePhoto);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Each slot passes through two results. A pick or capture code launches the crop, and the
	 * slot's zoom code loads the cropped file. Only RESULT_OK moves a slot forward; for any other
	 * result only the three zoom codes act, and they clear their path.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == LOGO_PHOTOGRAPH) {
				// If the stored path is null or the file does not exist, nothing happens and the
				// slot keeps its earlier path.
				mPhotographPath = mShared.getString(UserAppConst.PHOTO_PATH, null);
				if (mPhotographPath!=null) {
					File files = new File(mPhotographPath);
					if (files.exists()) {
						mImagePathLogo = mPhotographPath;
						Uri selectedImage = Uri.fromFile(new File(mImagePathLogo));
						// startPhotoZoom returns the crop's output path before the crop has run;
						// a cancelled crop clears this field again below.
						mImagePathLogo = startPhotoZoom(selectedImage, LOGO_ZOOM_X, LOGO_ZOOM_Y, LOGO_ZOOM);
					}
				}
			}
			else if (requestCode == LOGO_ALBUM) {
				// For a gallery pick the crop reads straight from the returned Uri; no copy is
				// made first.
				Uri selectedImage = data.getData();
				mImagePathLogo = startPhotoZoom(selectedImage, LOGO_ZOOM_X, LOGO_ZOOM_Y, LOGO_ZOOM);
			}

			// This chain is separate from the logo chain above, but since every request code
			// differs, at most one branch across the three chains runs for a given result.
			if (requestCode == LICENCE_PHOTOGRAPH) {
				mPhotographPath = mShared.getString(UserAppConst.PHOTO_PATH, null);
				if (mPhotographPath!=null) {
					File files = new File(mPhotographPath);
					if (files.exists()) {
						mImagePathLicence = mPhotographPath;
						Uri selectedImage = Uri.fromFile(new File(mImagePathLicence));
						mImagePathLicence = startPhotoZoom(selectedImage, LICENCE_ZOOM_X, LICENCE_ZOOM_Y, LICENCE_ZOOM);
					}
				}
			}
			else if (requestCode == LICENCE_ALBUM) {
				Uri selectedImage = data.getData();
				mImagePathLicence = startPhotoZoom(selectedImage, LICENCE_ZOOM_X, LICENCE_ZOOM_Y, LICENCE_ZOOM);
			}

			if (requestCode == IDCARD_PHOTOGRAPH) {
				mPhotographPath = mShared.getString(UserAppConst.PHOTO_PATH, null);
				if (mPhotographPath!=null) {
					File files = new File(mPhotographPath);
					if (files.exists()) {
						mImagePathIDCard = mPhotographPath;
						Uri selectedImage = Uri.fromFile(new File(mImagePathIDCard));
						mImagePathIDCard = startPhotoZoom(selectedImage, IDCARD_ZOOM_X, IDCARD_ZOOM_Y, IDCARD_ZOOM);
					}
				}
			}
			else if (requestCode == IDCARD_ALBUM) {
				Uri selectedImage = data.getData();
				mImagePathIDCard = startPhotoZoom(selectedImage, IDCARD_ZOOM_X, IDCARD_ZOOM_Y, IDCARD_ZOOM);
			}
			else if (requestCode == LOGO_ZOOM) {
				if (mImagePathLogo!=null&&mImagePathLogo.length()>0) {
					mImagePathLogo = ImageUtil.zoomImage(mImagePathLogo, 400);
					Bitmap bm = BitmapFactory.decodeFile(mImagePathLogo);
					mSupplierLogo.setImageBitmap(ImageLoaderUtils.getInstance().toRoundBitmap(bm));
				}
			}
			else if (requestCode == LICENCE_ZOOM) {
				if (mImagePathLicence!=null&&mImagePathLicence.length()>0) {
					mImagePathLicence = ImageUtil.zoomImage(mImagePathLicence, 400);
					// Same step as the logo, except the bitmap is shown as decoded, without
					// rounding.
					Bitmap bm = BitmapFactory.decodeFile(mImagePathLicence);
					mSupplierLicence.setImageBitmap(bm);
				}
			}
			else if (requestCode == IDCARD_ZOOM) {
				if (mImagePathIDCard!=null&&mImagePathIDCard.length()>0) {
					mImagePathIDCard = ImageUtil.zoomImage(mImagePathIDCard, 400);
					Bitmap bm = BitmapFactory.decodeFile(mImagePathIDCard);
					mSupplierIDCard.setImageBitmap(bm);
				}
			}
		}
		// A cancelled or failed crop wrote no file, so there is no picture to send.
		else if (requestCode == LOGO_ZOOM) {
			mImagePathLogo = null;
		}
		else if (requestCode == LICENCE_ZOOM) {
			mImagePathLicence = null;
		}
		else if (requestCode == IDCARD_ZOOM) {
			mImagePathIDCard = null;
		}
	}

	/**
	 * Only a Message whose what is 10013 is acted on: obj becomes the address text and arg1 the
	 * region id, so arg1 42 gives mRegionNum "42".
	 */
	public void onEvent(Object event){
		Message msg = (Message)event;
		if(msg.what == 10013){
			mSupplierAddress.setText((String)msg.obj);
			mRegionNum = msg.arg1 +"";
		}
	}

	/**
	 * Launches the system crop action on uri and returns at once with the path the crop will write
	 * to. The file sits in the cache img directory under a name from UserAppConst.imageName(), and
	 * the output is requested as PNG. The aspect values fix the crop ratio, and the outcome
	 * arrives in onActivityResult under actionType.
	 */
	private String startPhotoZoom(Uri uri, int aspectX, int aspectY, int actionType) {
		if (mAlbumFile == null) {
			mAlbumFile = new File(AppStoragePath.getCachePath()+"/img/");
			if (!mAlbumFile.exists()) {
				mAlbumFile.mkdirs();
			}
		}
		String fileName = "/"+UserAppConst.imageName();
		String  filePath = mAlbumFile + fileName;
		File loadingFile = new File(filePath);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(loadingFile));
		intent.putExtra("outputFormat", "PNG");
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", false);
		startActivityForResult(intent, actionType);
		return filePath;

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
		// Removes the registration made in onCreate so the bus stops delivering events to a
		// destroyed activity.
		if(EventBus.getDefault().isregister(this)){
			EventBus.getDefault().unregister(this);
		}

	}

	//网络接口返回
	@Override
	public void OnHttpResponse(HttpApi api) {
		// Replies are told apart by exact class. For submit and update, a non-zero error_code
		// toasts error_desc. On success both toast, post a bare Message (what 10081 for submit,
		// 10082 for update) and close the screen.
		if (api.getClass() == EcapiShopSubmitApi.class)
		{
			EcapiShopSubmitApi mEcapiShopSubmitApi = (EcapiShopSubmitApi)api;
			if(mEcapiShopSubmitApi.response.error_code !=0)
			{
				ToastUtil.toastShow(this,mEcapiShopSubmitApi.response.error_desc);
			}
			else
			{
				ToastUtil.toastShow(this,R.string.submit_success);
				Message msgOne = new Message();
				msgOne.what = 10081;
				EventBus.getDefault().post(msgOne);
				finish();

			}
		}else if (api.getClass() == EcapiShopApplyGetApi.class)
		{
			EcapiShopApplyGetApi mEcapiShopApplyGetApi = (EcapiShopApplyGetApi)api;
			// The loaded application is kept for the region fallback in doCheckAndSubmit; this
			// branch does not look at error_code before filling the form.
			mShopApply = mEcapiShopApplyGetApi.response.shop;
			setData(mShopApply);
		}else if (api.getClass() == EcapiShopApplyUpdateApi.class)
		{
			EcapiShopApplyUpdateApi mEcapiShopApplyUpdateApi = (EcapiShopApplyUpdateApi)api;
			if(mEcapiShopApplyUpdateApi.response.error_code !=0)
			{
				ToastUtil.toastShow(this,mEcapiShopApplyUpdateApi.response.error_desc);
			}
			else
			{
				ToastUtil.toastShow(this,R.string.submit_success);
				Message msgOne = new Message();
				msgOne.what = 10082;
				EventBus.getDefault().post(msgOne);
				finish();

			}
		}
	}
}
