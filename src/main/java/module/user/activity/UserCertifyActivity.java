/*
 * Collects a bank name, an 18-character ID number and three images (bank card and both ID card
 * sides), then sends them through UserCertifyModel. Each image slot goes through the same steps:
 * pick from the album or take a photo, crop with the system crop activity, then downscale with
 * ImageUtil.zoomImage and show the result. Nine request codes tie each activity result to its slot
 * and stage. The isModify intent flag decides whether the existing record is fetched at start,
 * whether images are required, and whether the model updates or submits. Server replies come back
 * through OnHttpResponse; on success it posts an EventBus Message and finishes.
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
import android.view.View.OnClickListener;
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

import brarilia.model.UserCertifyModel;
import brarilia.protocol.EcapiUserCertifyApi;
import brarilia.protocol.EcapiUserCertifyGetApi;
import brarilia.protocol.EcapiUserCertifyUpdateApi;
import brarilia.protocol.USER_CERTIFY;

import uikit.component.BaseActivity;
import uikit.component.ClearEditText;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class UserCertifyActivity extends BaseActivity implements OnClickListener, HttpApiResponse {

	private TextView mTitle;

	private ImageView mBack;

	private TextView mUserBankTitle;

	private View mUserBankPhotoLayout;

	private View mUserIDCardInverseLayout;

	private View mUserIDCardReverseLayout;

	private TextView mUserBankPhotoTitle;

	private SimpleDraweeView mUserBankPhoto;

	private ClearEditText mUserBank;

	private TextView mUserIDCardTitle;

	private ClearEditText mUserIDCard;

	private TextView mUserIDCardPhotoInverseTitle;

	private SimpleDraweeView mUserIDCardPhotoInverse;
	
	private TextView mUserIDCardPhotoReverseTitle;

	private SimpleDraweeView mUserIDCardPhotoReverse;
	
	private Button mSubmit;

	/**
	 * Cache image directory for crop output, created on first use by startPhotoZoom and reused for
	 * the rest of this instance.
	 */
	private File mAlbumFile;

	/**
	 * Same cache directory, used as the camera's output folder; created on first use when a photo
	 * is taken.
	 */
	private File mPhotographFile;

	/**
	 * Path of the bank card image. It holds the crop target path while a crop is pending, then the
	 * zoomImage result after a successful crop, and it is set to null on a cancelled crop. A null
	 * or empty value counts as no image chosen.
	 */
	private String mImagePathBank;
	
	private String mImagePathIDCardInverse;
	
	private String mImagePathIDCardReverse;
	
	private SharedPreferences mShared;

	private SharedPreferences.Editor mEditor;

	/**
	 * Camera output path; it is also written to SharedPreferences under PHOTO_PATH, and the result
	 * handler reads it back from there.
	 */
	private String mPhotographPath;

	private MyProgressDialog mProDialog;

	private UserCertifyModel mUserCertifyModel;
	
	private String mUserBankStr;
	
	private String mUserIDCardStr;
	/**
	 * Last certification record fetched from the server in modify mode.
	 */
	private USER_CERTIFY mUserCertify;

	/**
	 * True when the intent asks to edit an existing certification. It enables the initial fetch,
	 * skips the image checks and selects update instead of submit.
	 */
	private boolean isModify = false;
	
	/**
	 * Passed to the crop intent as aspectX/aspectY, so 960 by 480 requests a 2:1 crop box; the ID
	 * card constants below use the same ratio.
	 */
	private static final int BANK_ZOOM_X = 960;
	private static final int BANK_ZOOM_Y = 480;
	
	private static final int IDCARD_INVERSE_ZOOM_X = 960;
	private static final int IDCARD_INVERSE_ZOOM_Y = 480;
	
	private static final int IDCARD_REVERSE_ZOOM_X = 960;
	private static final int IDCARD_REVERSE_ZOOM_Y = 480;

	/**
	 * Request codes 1 to 9 are distinct, so onActivityResult can tell which slot (bank, ID front,
	 * ID back) and which stage (album, photo, crop) a result belongs to.
	 */
	private static final int BANK_ALBUM = 1;
	
	private static final int BANK_PHOTOGRAPH = 2;
	
	private static final int IDCARD_INVERSE_ALBUM = 3;
	
	private static final int IDCARD_INVERSE_PHOTOGRAPH = 4;
	
	private static final int IDCARD_REVERSE_ALBUM = 5;
	
	private static final int IDCARD_REVERSE_PHOTOGRAPH = 6;
	
	private static final int BANK_ZOOM = 7;
	
	private static final int IDCARD_INVERSE_ZOOM = 8;
	
	private static final int IDCARD_REVERSE_ZOOM = 9;

	/**
	 * Intent extra key; a true value opens the screen in modify mode.
	 */
	public static final String USER_CERTIFY_MODIFY = "user_certify_modify";
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_certify);
		// initView must run before the fetch below, because it creates mProDialog, whose dialog is
		// passed to getCertifyInfo.
		initView();
		// Private preferences that keep the camera output path between launching the camera and
		// handling its result.
		mShared = this.getSharedPreferences(UserAppConst.USER_DATA, MODE_PRIVATE);
		mEditor = mShared.edit();
		mUserCertifyModel = new UserCertifyModel(this);
		isModify = getIntent().getBooleanExtra(USER_CERTIFY_MODIFY, false);
		if (isModify) {
			mUserCertifyModel.getCertifyInfo(this, mProDialog.mDialog);
		}
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mUserBankPhotoLayout = findViewById(R.id.user_bankcard_photo_layout);
		mUserIDCardInverseLayout = findViewById(R.id.user_idcard_photo_inverse_layout);
		mUserIDCardReverseLayout = findViewById(R.id.user_idcard_photo_reverse_layout);
		mUserBankPhoto = (SimpleDraweeView) findViewById(R.id.user_bankcard_photo);
		mUserBank = (ClearEditText) findViewById(R.id.user_bank);
		mUserIDCard = (ClearEditText) findViewById(R.id.user_idcard);
		mUserIDCardPhotoInverse = (SimpleDraweeView) findViewById(R.id.user_idcard_photo_inverse);
		mUserIDCardPhotoReverse = (SimpleDraweeView) findViewById(R.id.user_idcard_photo_reverse);

		mUserBankTitle = (TextView) findViewById(R.id.user_bank_title);
		mUserBankPhotoTitle = (TextView) findViewById(R.id.user_bankcard_photo_title);
		mUserIDCardTitle = (TextView) findViewById(R.id.user_idcard_title);
		mUserIDCardPhotoInverseTitle = (TextView) findViewById(R.id.user_idcard_photo_inverse_title);
		mUserIDCardPhotoReverseTitle = (TextView) findViewById(R.id.user_idcard_photo_reverse_title);
		mSubmit = (Button) findViewById(R.id.user_submit);
		
		mSubmit.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mUserBankPhotoLayout.setOnClickListener(this);
		mUserIDCardInverseLayout.setOnClickListener(this);
		mUserIDCardReverseLayout.setOnClickListener(this);
		
		mTitle.setText(R.string.user_certify);

		mUserBankTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mUserBankTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mUserBankPhotoTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mUserBankPhotoTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mUserIDCardTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mUserIDCardTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mUserIDCardPhotoInverseTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mUserIDCardPhotoInverseTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mUserIDCardPhotoReverseTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mUserIDCardPhotoReverseTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		mUserBankPhoto.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
		mUserIDCardPhotoInverse.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
		mUserIDCardPhotoReverse.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
		
		// GradientDrawable takes the radius in pixels, so this is 8 px, not 8 dp.
		int roundRadius = 8;
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		mSubmit.setBackground(gd);
		mSubmit.setTextSize(ThemeCenter.getInstance().getH2Size());
		mSubmit.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
		
		// Created last in initView; onCreate and doCheckAndSubmit both use mProDialog.mDialog.
		mProDialog = new MyProgressDialog(UserCertifyActivity.this);
	}

	/**
	 * Fills the form from a fetched record and loads the three images through ImageLoaderUtils.
	 * The image path fields are not set here, so in modify mode they stay null unless the user
	 * picks new images.
	 */
	private void setData(USER_CERTIFY user_certify) {
		mUserBank.setText(user_certify.bank);
		mUserIDCard.setText(user_certify.id_card);
		ImageLoaderUtils.getInstance().setImage(mUserBankPhoto, user_certify.bank_card);
		ImageLoaderUtils.getInstance().setImage(mUserIDCardPhotoInverse, user_certify.id_card_inverse);
		ImageLoaderUtils.getInstance().setImage(mUserIDCardPhotoReverse, user_certify.id_card_reverse);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_bankcard_photo_layout:
			choosePicture(BANK_ALBUM, BANK_PHOTOGRAPH);
			break;
		case R.id.user_idcard_photo_inverse_layout:
			choosePicture(IDCARD_INVERSE_ALBUM, IDCARD_INVERSE_PHOTOGRAPH);
			break;
		case R.id.user_idcard_photo_reverse_layout:
			choosePicture(IDCARD_REVERSE_ALBUM, IDCARD_REVERSE_PHOTOGRAPH);
			break;
		case R.id.user_submit:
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
	 * Checks run in order and only the first failure shows a toast, so the user fixes one problem
	 * at a time. Only when every check passes does a request go to the model.
	 */
	private void doCheckAndSubmit() {
		mUserBankStr = mUserBank.getText().toString().trim();
		mUserIDCardStr = mUserIDCard.getText().toString().trim();
		if (mUserBankStr == null || mUserBankStr.length() ==0){
			ToastUtil.toastShow(UserCertifyActivity.this, R.string.user_bank_hint);
			mUserBank.requestFocus();
		} else if (mUserIDCardStr == null || mUserIDCardStr.length() ==0){
			ToastUtil.toastShow(UserCertifyActivity.this, R.string.user_idcard_hint);
			mUserIDCard.requestFocus();
		} else if (mUserIDCardStr.length() != 18) {
			ToastUtil.toastShow(UserCertifyActivity.this, R.string.please_input_18_idcard_number);
			mUserIDCard.requestFocus();
		} else if (!isModify && (mImagePathBank == null || mImagePathBank.length() ==0)) {
			ToastUtil.toastShow(UserCertifyActivity.this, R.string.please_set_bank_inverse);
		} else if (!isModify && (mImagePathIDCardInverse == null || mImagePathIDCardInverse.length() ==0)) {
			ToastUtil.toastShow(UserCertifyActivity.this, R.string.user_idcard_photo_inverse);
		} else if (!isModify && (mImagePathIDCardReverse == null || mImagePathIDCardReverse.length() ==0)) {
			ToastUtil.toastShow(UserCertifyActivity.this, R.string.please_set_idcard_reverse);
		} else {
			// The record carries only the two text fields; the three image paths are passed to the
			// model separately.
			USER_CERTIFY temp = new USER_CERTIFY();
			temp.bank = mUserBankStr;
			temp.id_card = mUserIDCardStr;
			if (isModify) {
				mUserCertifyModel.updateCertifytInfo(UserCertifyActivity.this, temp, mImagePathBank,
						mImagePathIDCardInverse, mImagePathIDCardReverse, mProDialog.mDialog);
			} else {
				mUserCertifyModel.submit(UserCertifyActivity.this, temp, mImagePathBank,
						mImagePathIDCardInverse, mImagePathIDCardReverse, mProDialog.mDialog);
			}
		}
	}

	/**
	 * Shows a dialog to pick an image from the album or take a photo.
	 */
	private void choosePicture(final int actionTypeAlbum, final int actionTypePhoto) {
		// The two codes name the slot. The album button launches with actionTypeAlbum and the
		// camera button with actionTypePhoto, and onActivityResult routes on them.
		final Dialog dialog = new Dialog(UserCertifyActivity.this, R.style.dialog);
		View contentView = getLayoutInflater().inflate(R.layout.user_photo_dialog, null);
		dialog.setContentView(contentView);
		ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
		// Stretches the dialog content to the full screen width in pixels.
		layoutParams.width = getResources().getDisplayMetrics().widthPixels;
		contentView.setLayoutParams(layoutParams);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		dialog.show();
		TextView album = (TextView) dialog.findViewById(R.id.avatar_album);
		TextView photograph = (TextView) dialog.findViewById(R.id.avatar_photograph);
		TextView cancel = (TextView) dialog.findViewById(R.id.avatar_cancel);
		album.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		photograph.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		cancel.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		album.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Opens the media picker on external images; the chosen content URI comes back in
				// data.getData().
				Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picture, actionTypeAlbum);
			}
		});
		photograph.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The directory File is built and created only on the first photo; later photos
				// reuse it.
				if (mPhotographFile == null) {
					mPhotographFile = new File(AppStoragePath.getCachePath() + "/img/");
					if (!mPhotographFile.exists()) {
						mPhotographFile.mkdirs();
					}
				}
				// A name from imageName() is taken per photo. The path is committed synchronously
				// to preferences before the camera starts, so the result handler can read it back
				// from there.
				mPhotographPath = mPhotographFile + "/" + UserAppConst.imageName();
				mEditor.putString(UserAppConst.PHOTO_PATH, mPhotographPath);
				mEditor.commit();
				File file = new File(mPhotographPath);
				Uri imageuri = Uri.fromFile(file);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
				// With return-data false and EXTRA_OUTPUT set, the camera is asked to write the
				// full image to the file instead of returning it in the result intent.
				intent.putExtra("return-data", false);
				startActivityForResult(intent, actionTypePhoto);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed crop wrote no file, so its path is dropped; other cancelled or
		// failed results leave every stored path unchanged.
		if (resultCode == RESULT_OK) {
			// The camera branch crops only if the saved path is present and the file exists. If
			// the camera wrote nothing, the slot's path is left as it was.
			if (requestCode == BANK_PHOTOGRAPH) {
				mPhotographPath = mShared.getString(UserAppConst.PHOTO_PATH, null);
				if (mPhotographPath != null) {
					File files = new File(mPhotographPath);
					if (files.exists()) {
						mImagePathBank = mPhotographPath;
						Uri selectedImage = Uri.fromFile(new File(mImagePathBank));
						// The field now holds the path the crop activity will write to, not the
						// original photo; the image is only shown once the matching ZOOM result
						// arrives, and a cancelled crop clears the field.
						mImagePathBank = startPhotoZoom(selectedImage, BANK_ZOOM_X, BANK_ZOOM_Y, BANK_ZOOM);
					}
				}
			} else if (requestCode == BANK_ALBUM) {
				// The album branch passes the picked URI straight to the crop; data is used
				// without a null check.
				Uri selectedImage = data.getData();
				mImagePathBank = startPhotoZoom(selectedImage, BANK_ZOOM_X, BANK_ZOOM_Y, BANK_ZOOM);
			}
			// The three slot chains are separate if statements, but because the request codes are
			// distinct, only one branch matches per result.
			if (requestCode == IDCARD_INVERSE_PHOTOGRAPH) {
				mPhotographPath = mShared.getString(UserAppConst.PHOTO_PATH, null);
				if (mPhotographPath != null) {
					File files = new File(mPhotographPath);
					if (files.exists()) {
						mImagePathIDCardInverse = mPhotographPath;
						Uri selectedImage = Uri.fromFile(new File(mImagePathIDCardInverse));
						mImagePathIDCardInverse = startPhotoZoom(selectedImage, IDCARD_INVERSE_ZOOM_X, IDCARD_INVERSE_ZOOM_Y, IDCARD_INVERSE_ZOOM);
					}
				}
			} else if (requestCode == IDCARD_INVERSE_ALBUM) {
				Uri selectedImage = data.getData();
				mImagePathIDCardInverse = startPhotoZoom(selectedImage, IDCARD_INVERSE_ZOOM_X, IDCARD_INVERSE_ZOOM_Y, IDCARD_INVERSE_ZOOM);
			}
			if (requestCode == IDCARD_REVERSE_PHOTOGRAPH) {
				mPhotographPath = mShared.getString(UserAppConst.PHOTO_PATH, null);
				if (mPhotographPath != null) {
					File files = new File(mPhotographPath);
					if (files.exists()) {
						mImagePathIDCardReverse = mPhotographPath;
						Uri selectedImage = Uri.fromFile(new File(mImagePathIDCardReverse));
						mImagePathIDCardReverse = startPhotoZoom(selectedImage, IDCARD_REVERSE_ZOOM_X, IDCARD_REVERSE_ZOOM_Y, IDCARD_REVERSE_ZOOM);
					}
				}
			} else if (requestCode == IDCARD_REVERSE_ALBUM) {
				Uri selectedImage = data.getData();
				mImagePathIDCardReverse = startPhotoZoom(selectedImage, IDCARD_REVERSE_ZOOM_X, IDCARD_REVERSE_ZOOM_Y, IDCARD_REVERSE_ZOOM);
			} else if (requestCode == BANK_ZOOM) {
				if (mImagePathBank != null && mImagePathBank.length() >0) {
					mImagePathBank = ImageUtil.zoomImage(mImagePathBank, 400);
					Bitmap bm = BitmapFactory.decodeFile(mImagePathBank);
					mUserBankPhoto.setImageBitmap(bm);
				}
			} else if (requestCode == IDCARD_INVERSE_ZOOM) {
				if (mImagePathIDCardInverse != null && mImagePathIDCardInverse.length() >0) {
					mImagePathIDCardInverse = ImageUtil.zoomImage(mImagePathIDCardInverse, 400);
					Bitmap bm = BitmapFactory.decodeFile(mImagePathIDCardInverse);
					mUserIDCardPhotoInverse.setImageBitmap(bm);
				}
			} else if (requestCode == IDCARD_REVERSE_ZOOM) {
				if (mImagePathIDCardReverse != null && mImagePathIDCardReverse.length() >0) {
					mImagePathIDCardReverse = ImageUtil.zoomImage(mImagePathIDCardReverse, 400);
					Bitmap bm = BitmapFactory.decodeFile(mImagePathIDCardReverse);
					mUserIDCardPhotoReverse.setImageBitmap(bm);
				}
			}
		} else if (requestCode == BANK_ZOOM) {
			mImagePathBank = null;
		} else if (requestCode == IDCARD_INVERSE_ZOOM) {
			mImagePathIDCardInverse = null;
		} else if (requestCode == IDCARD_REVERSE_ZOOM) {
			mImagePathIDCardReverse = null;
		}
	}

	/**
	 * Starts the system crop activity and returns the path the cropped image is written to.
	 */
	private String startPhotoZoom(Uri uri, int x, int y, int actionType) {
		if (mAlbumFile == null) {
			mAlbumFile = new File(AppStoragePath.getCachePath() + "/img/");
			if (!mAlbumFile.exists()) {
				mAlbumFile.mkdirs();
			}
		}
		// Each call asks imageName() for a file name and uses it as this crop's output target.
		String fileName = "/" + UserAppConst.imageName();
		String filePath = mAlbumFile + fileName;
		File loadingFile = new File(filePath);
		// The crop intent receives the source URI, the aspect ratio from x and y, and PNG output
		// to loadingFile. return-data is false, so the result comes back as a file rather than as
		// data in the intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", x);
		intent.putExtra("aspectY", y);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(loadingFile));
		intent.putExtra("outputFormat", "PNG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, actionType);
		// The path is returned right after launch, before the crop has run; it points to an image
		// only once the matching ZOOM request returns RESULT_OK.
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
		// Guarded by isregister, so unregister is called only when this activity is registered.
		if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Routes replies by exact runtime class: submit, fetch, then update.
		if (api.getClass() == EcapiUserCertifyApi.class) {
			EcapiUserCertifyApi mEcapiUserCertifyApi = (EcapiUserCertifyApi) api;
			// A non-zero error_code shows the server's error_desc and keeps the screen open so the
			// user can retry.
			if (mEcapiUserCertifyApi.response.error_code != 0) {
				ToastUtil.toastShow(UserCertifyActivity.this, mEcapiUserCertifyApi.response.error_desc);
			} else {
				ToastUtil.toastShow(UserCertifyActivity.this, R.string.submit_success);
				// On success, a Message with what set to 10085 is posted on EventBus before the
				// activity finishes.
				Message msgOne = new Message();
				msgOne.what = 10085;
				EventBus.getDefault().post(msgOne);
				finish();
			}
		} else if (api.getClass() == EcapiUserCertifyGetApi.class) {
			EcapiUserCertifyGetApi mEcapiUserCertifyGetApi = (EcapiUserCertifyGetApi) api;
			// The fetch reply has no error_code check here; its user_certify is passed straight to
			// setData.
			mUserCertify = mEcapiUserCertifyGetApi.response.user_certify;
			setData(mUserCertify);
		} else if (api.getClass() == EcapiUserCertifyUpdateApi.class){
			EcapiUserCertifyUpdateApi mEcapiUserCertifyUpdateApi = (EcapiUserCertifyUpdateApi) api;
			// The update reply is handled the same way as submit: show error_desc on failure, or
			// toast, post 10085 and finish on success.
			if (mEcapiUserCertifyUpdateApi.response.error_code != 0) {
				ToastUtil.toastShow(UserCertifyActivity.this, mEcapiUserCertifyUpdateApi.response.error_desc);
			} else {
				ToastUtil.toastShow(UserCertifyActivity.this, R.string.submit_success);
				Message msgOne = new Message();
				msgOne.what = 10085;
				EventBus.getDefault().post(msgOne);
				finish();
			}
		}
	}
}
