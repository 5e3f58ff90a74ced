/*
 * Lets a supplier edit the shop's logo, background image, name, phone and description, starting
 * from a SHOP object passed in the launching intent. Images go through a chain of activity
 * results: a chooser dialog starts the gallery or the camera, the image is sent to the system crop
 * activity, and the crop result is scaled and uploaded through ShopInfoModel, whose reply arrives
 * in OnHttpResponse. Text fields are edited in ModifyCommonInfoActivity and only copied back into
 * the local SHOP and its labels. Request codes 1 to 9 identify each step, and the pending image
 * paths are kept in fields between steps.
 */
package module.user.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.AppStoragePath;
import appcore.utility.UserAppConst;
import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import foundation.helper.ImageUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.File;

import module.ImageLoaderUtils;

import brarilia.model.ShopInfoModel;
import brarilia.protocol.EcapiShopUpdateApi;
import brarilia.protocol.SHOP;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * 修改的页面
 */
public class SupplierShopModifyActivity extends BaseActivity implements View.OnClickListener,HttpApiResponse{
  /**
   * Intent extra key under which the launching screen passes the SHOP being edited.
   */
  public static final String SUPPLIER          = "supplier";
  /**
   * Field codes sent with an image upload; OnHttpResponse checks the request's field code against
   * them to decide which image view to redraw.
   */
  public static final String SHOP_LOGO         = "shop_logo";
  public static final String SHOP_BACKGROUND   = "shop_header_text";
  /**
   * Crop sizes passed as aspectX and aspectY: 960 by 480 gives the background a 2:1 shape, and 400
   * by 400 makes the logo square. The X value is also passed to ImageUtil.zoomImage after
   * cropping.
   */
  private   static final int BACKGROUND_ZOOM_X = 960;
  private   static final int BACKGROUND_ZOOM_Y = 480;
  private   static final int LOGO_ZOOM_X       = 400;
  private   static final int LOGO_ZOOM_Y       = 400;
  /**
   * Request codes for the crop step; their results start the upload.
   */
  private   static final int LOGO_ZOOM         = 5;
  private   static final int BACKGROUND_ZOOM   = 6;
  /**
   * Request codes for the gallery and camera steps; choosePicture takes one album code and one
   * photograph code, so the same dialog serves both images.
   */
  private   static final int LOGO_ALBUM        = 1;
  private   static final int LOGO_PHOTOGRAPH   = 2;
  private   static final int BACKGROUND_ALBUM        = 3;
  private   static final int BACKGROUND_PHOTOGRAPH   = 4;
  /**
   * Request codes for the three text editors, separate from ModifyCommonInfoActivity's own field
   * codes that share these names.
   */
  private   static final int SHOP_NAME         = 7;
  private   static final int SHOP_TEL          = 8;
  private   static final int SHOP_DESC         = 9;
  private TextView         mTitle;
  private ImageView        mBack;
  private View             mShopLogoLayout;
  private View             mShopBackgroundLayout;
  private View             mShopNameLayout;
  private View             mShopTelLayout;
  private View             mShopDescLayout;
  private TextView         mShopLogoTitleView;
  private TextView         mShopBackgroundTitleView;
  private TextView         mShopNameTitleView;
  private TextView         mShopTelTitleView;
  private TextView         mShopDescTitleView;
  private SHOP             mSupplier;
  /**
   * Folder handles for crop and camera output; both point at the img folder under the app cache
   * path and are created on first use.
   */
  private File             mAlbumFile;
  private File             mPhotographFile;
  private String           mPhotographPath;
  /**
   * Pending logo and background paths. Each starts as the source image, becomes the crop output
   * path, then becomes whatever zoomImage returns, and is read again when the upload reply
   * arrives.
   */
  private String           mImagePathLogo;
  private String           mImagePathBackground;
  private ShopInfoModel    mShopUpdateProfileModel;
  private SimpleDraweeView mLogoView;
  private SimpleDraweeView mBackgroundView;
  private TextView         mNameView;
  private TextView         mTelView;
  private TextView         mDescView;
  /**
   * Preferences that hold the camera output path between starting the camera and handling its
   * result.
   */
  private SharedPreferences mShared;
  private SharedPreferences.Editor mEditor;
  private MyProgressDialog mProDialog;
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_supplier_shop_modify);
    // The three steps must run in this order: bindData reads mSupplier from initData and writes
    // into views found by initView.
    initView();
    initData();
    bindData();
  }
  /*
   *
   * 初始化页面
   */
  private void initView() {
    // 顶部标题栏
    mTitle = (TextView) findViewById(R.id.user_top_view_title);
    mBack = (ImageView) findViewById(R.id.user_top_view_back);
    // 页面正文
    mShopLogoLayout = findViewById(R.id.shop_logo_layout);
    mShopBackgroundLayout = findViewById(R.id.shop_background_layout);
    mShopNameLayout = findViewById(R.id.shop_name_layout);
    mShopTelLayout = findViewById(R.id.shop_phone_layout);
    mShopDescLayout = findViewById(R.id.shop_desc_layout);
    mShopLogoTitleView = (TextView) findViewById(R.id.shop_logo_title);
    mShopBackgroundTitleView = (TextView) findViewById(R.id.shop_background_title);
    mShopNameTitleView = (TextView) findViewById(R.id.shop_name_title);
    mShopTelTitleView = (TextView) findViewById(R.id.shop_phone_title);
    mShopDescTitleView = (TextView) findViewById(R.id.shop_desc_title);
    mLogoView = (SimpleDraweeView) findViewById(R.id.shop_logo);
    mBackgroundView = (SimpleDraweeView) findViewById(R.id.shop_background);
    mNameView = (TextView) findViewById(R.id.shop_name);
    mTelView = (TextView) findViewById(R.id.shop_phone);
    mDescView = (TextView) findViewById(R.id.shop_desc);
    // 设置监听
    mBack.setOnClickListener(this);
    mShopLogoLayout.setOnClickListener(this);
    mShopBackgroundLayout.setOnClickListener(this);
    mShopNameLayout.setOnClickListener(this);
    mShopTelLayout.setOnClickListener(this);
    mShopDescLayout.setOnClickListener(this);
    // 设置风格
    mShopLogoTitleView.setTextSize(ThemeCenter.getInstance().getH3Size());
    mShopLogoTitleView.setTextColor(ThemeCenter.getInstance().getTextColor());
    mShopBackgroundTitleView.setTextSize(ThemeCenter.getInstance().getH3Size());
    mShopBackgroundTitleView.setTextColor(ThemeCenter.getInstance().getTextColor());
    mShopNameTitleView.setTextSize(ThemeCenter.getInstance().getH3Size());
    mShopNameTitleView.setTextColor(ThemeCenter.getInstance().getTextLightColor());
    mShopTelTitleView.setTextSize(ThemeCenter.getInstance().getH3Size());
    mShopTelTitleView.setTextColor(ThemeCenter.getInstance().getTextColor());
    mShopDescTitleView.setTextSize(ThemeCenter.getInstance().getH3Size());
    mShopDescTitleView.setTextColor(ThemeCenter.getInstance().getTextLightColor());
    // The background shows the theme's default picture until bindData loads the banner over it.
    mBackgroundView.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
    // 标题
    mTitle.setText(R.string.supplier_profile);
    // One progress dialog is created here and its inner dialog is handed to every upload.
    mProDialog     = new MyProgressDialog(this);
  }
  /*
   *
   * 初始化数据
   */
  private void initData() {
    mShared             = getSharedPreferences(UserAppConst.USER_DATA, MODE_PRIVATE);
    mEditor             = mShared.edit();
    // Null when the extra is missing. Every later use checks for that: the views then keep their
    // defaults, and the text editors are started with no extras at all.
    mSupplier           = (SHOP) getIntent().getSerializableExtra(SUPPLIER);
    mShopUpdateProfileModel = new ShopInfoModel(this);
  }
  /*
   *
   * 绑定数据
   */
  private void bindData() {
    if(mSupplier != null){
      // Logo and banner are loaded from the SHOP's image fields; the three text labels are filled
      // directly.
      ImageLoaderUtils.getInstance().setImage(mLogoView,mSupplier.logo);
      mNameView.setText(mSupplier.name);
      mTelView.setText(mSupplier.tel);
      ImageLoaderUtils.getInstance().setImage(mBackgroundView,mSupplier.banner);
      mDescView.setText(mSupplier.desc);
    }
  }
  /**
   * 点击事件
   *
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.user_top_view_back:
        finish();
        break;
      case R.id.shop_logo_layout:
         choosePicture(LOGO_ALBUM,LOGO_PHOTOGRAPH);
         break;
      case R.id.shop_background_layout:
         choosePicture(BACKGROUND_ALBUM,BACKGROUND_PHOTOGRAPH);
         break;
      case R.id.shop_name_layout:
          // The editor is started for a result under SHOP_NAME, so its returned value is handled
          // in onActivityResult. The shop id, field code, current value, title and hint are
          // attached only when a shop was passed in.
          Intent name = new Intent(this,ModifyCommonInfoActivity.class);
          if(mSupplier!=null){
             name.putExtra("supplier",mSupplier.id);
             name.putExtra(ModifyCommonInfoActivity.FIELD_CODE,ModifyCommonInfoActivity.SHOP_NAME);
             name.putExtra(ModifyCommonInfoActivity.FIELD_VALUE,mSupplier.name);
             name.putExtra(ModifyCommonInfoActivity.ACTIVITY_TITLE, getResources().getString(R.string.modify_name_title));
             name.putExtra(ModifyCommonInfoActivity.FIELD_HINT, getResources().getString(R.string.supplier_name_hint));
           }
          startActivityForResult(name,SHOP_NAME);
          overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        break;
      case R.id.shop_phone_layout:
          // Same flow as the name editor, with the phone field code, current phone and phone
          // texts, returning under SHOP_TEL.
          Intent phone = new Intent(this,ModifyCommonInfoActivity.class);
          if(mSupplier!=null){
              phone.putExtra("supplier",mSupplier.id);
              phone.putExtra(ModifyCommonInfoActivity.FIELD_CODE,ModifyCommonInfoActivity.SHOP_TEL);
              phone.putExtra(ModifyCommonInfoActivity.FIELD_VALUE,mSupplier.tel);
              phone.putExtra(ModifyCommonInfoActivity.ACTIVITY_TITLE, getResources().getString(R.string.modify_tel_title));
              phone.putExtra(ModifyCommonInfoActivity.FIELD_HINT, getResources().getString(R.string.supplier_phone_hint));
          }
          startActivityForResult(phone,SHOP_TEL);
          overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
          break;
      case R.id.shop_desc_layout:
          // Same flow again for the description, returning under SHOP_DESC.
          Intent desc = new Intent(this,ModifyCommonInfoActivity.class);
          if(mSupplier!=null){
              desc.putExtra("supplier",mSupplier.id);
              desc.putExtra(ModifyCommonInfoActivity.FIELD_CODE,ModifyCommonInfoActivity.SHOP_DESC);
              desc.putExtra(ModifyCommonInfoActivity.FIELD_VALUE,mSupplier.desc);
              desc.putExtra(ModifyCommonInfoActivity.ACTIVITY_TITLE, getResources().getString(R.string.modify_desc_title));
              desc.putExtra(ModifyCommonInfoActivity.FIELD_HINT, getResources().getString(R.string.supplier_description_hint));
          }
          startActivityForResult(desc,SHOP_DESC);
          overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
          break;
    }
  }
  /**
   * 选择照片
   */
  private void  choosePicture(final int actionTypeAlbum,final int actionTypePhoto){
      // Each button dismisses the dialog before acting. The album or photograph request code
      // passed in decides whether the later result belongs to the logo or the background.
      final Dialog dialog = new Dialog(this, R.style.dialog);
      View contentView    = getLayoutInflater().inflate(R.layout.user_photo_dialog, null);
      dialog.setContentView(contentView);
      ViewGroup.LayoutParams cursorParams = contentView.getLayoutParams();
      // The dialog content is stretched to the full screen width.
      cursorParams.width                  = getResources().getDisplayMetrics().widthPixels;
      contentView.setLayoutParams(cursorParams);
      dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
      dialog.show();
      TextView album = (TextView)dialog.findViewById(R.id.avatar_album);
      TextView photograph = (TextView)dialog.findViewById(R.id.avatar_photograph);
      TextView cancel     = (TextView)dialog.findViewById(R.id.avatar_cancel);
      album.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
      photograph.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
      cancel.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
      album.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // For a gallery pick, the chosen image's content URI comes back as the data of the
            // result intent.
            Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent,actionTypeAlbum);
        }
      });
      photograph.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           dialog.dismiss();
           // The camera folder is created once and reused for later captures.
           if(mPhotographFile == null){
           mPhotographFile = new File(AppStoragePath.getCachePath() + "/img/");
           if (!mPhotographFile.exists()) {
             mPhotographFile.mkdirs();
           }
         }
           // Each capture gets a new file name from UserAppConst.imageName. The path is committed
           // to preferences before the camera starts, because onActivityResult reads it back from
           // there and not from the field.
           mPhotographPath    = mPhotographFile + "/" + UserAppConst.imageName();
           mEditor.putString(UserAppConst.PHOTO_PATH, mPhotographPath);
           mEditor.commit();
           File file          = new File(mPhotographPath);
           Uri imageuri       = Uri.fromFile(file);
           Intent intent      = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
           // The camera writes the full image to that file, so for camera requests the result
           // intent is not read.
           intent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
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
   * 开始裁切图片，返回裁切后图片的保存路径
   */
  private String  startPhotoZoom(Uri uri,int aspectX,int aspectY,int actionType) {
   // Crop output goes into the same img folder as camera shots, with a fresh file name each time.
   if(mAlbumFile == null){
        mAlbumFile = new File(AppStoragePath.getCachePath() + "/img/");
        if (!mAlbumFile.exists()) {
          mAlbumFile.mkdirs();
        }
      }
      String fileName    = "/" + UserAppConst.imageName();
      String filePath    = mAlbumFile + fileName;
      File loadingFile   = new File(filePath);
      // The crop writes a PNG to filePath and returns no bitmap. The caller stores the returned
      // path before the crop has run, and the crop's result arrives later under actionType.
      Intent intent      = new Intent("com.android.camera.action.CROP");
       intent.setDataAndType(uri, "image/*");
       intent.putExtra("crop", "true");
       intent.putExtra("aspectX", aspectX);
       intent.putExtra("aspectY", aspectY);
       intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(loadingFile));
       intent.putExtra("outputFormat", "PNG");
       intent.putExtra("noFaceDetection", true);
       intent.putExtra("return-data", false);
       startActivityForResult(intent, actionType);
       return filePath;
  }
  /**
   * 图片裁切完成后进行相应的上传等操作
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result other than RESULT_OK is ignored, so a cancelled pick, capture or crop leaves the
    // stored paths as they were and uploads nothing.
    if (resultCode == Activity.RESULT_OK){
       if(requestCode ==LOGO_PHOTOGRAPH) {
          // Camera results carry no path, so it is read back from preferences; a missing entry or
          // a missing file ends the chain here.
          mPhotographPath = mShared.getString(UserAppConst.PHOTO_PATH, null);
          if(mPhotographPath != null)
          {
             File files = new File(mPhotographPath);
             if (files.exists()) {
               mImagePathLogo = mPhotographPath;
               Uri selectedImage = Uri.fromFile(new File(mImagePathLogo));
               // Example: for a logo photo, mImagePathLogo first names the camera file, then the
               // new crop output file, and the crop result comes back under LOGO_ZOOM.
               mImagePathLogo = startPhotoZoom(selectedImage, LOGO_ZOOM_X, LOGO_ZOOM_Y, LOGO_ZOOM);
             }
           }
       }else if(requestCode == LOGO_ALBUM){
          // Gallery results take the URI straight from the returned intent and go on to the crop
          // step.
          final Uri selectedImage = data.getData();
          mImagePathLogo = startPhotoZoom(selectedImage,LOGO_ZOOM_X,LOGO_ZOOM_Y,LOGO_ZOOM);
       }else if(requestCode ==BACKGROUND_PHOTOGRAPH){
          mPhotographPath = mShared.getString(UserAppConst.PHOTO_PATH, null);
          if(mPhotographPath != null){
              File files = new File(mPhotographPath);
              if (files.exists()) {
                mImagePathBackground = mPhotographPath;
                Uri selectedImage = Uri.fromFile(new File(mImagePathBackground));
                // Same as the logo photo case, but cropped at 2:1 and returning under
                // BACKGROUND_ZOOM.
                mImagePathBackground = startPhotoZoom(selectedImage, BACKGROUND_ZOOM_X, BACKGROUND_ZOOM_Y, BACKGROUND_ZOOM);

              }
            }
       }else if(requestCode == BACKGROUND_ALBUM){
          final Uri selectedImage = data.getData();
          mImagePathBackground     = startPhotoZoom(selectedImage,BACKGROUND_ZOOM_X,BACKGROUND_ZOOM_Y,BACKGROUND_ZOOM);
       }else if(requestCode == LOGO_ZOOM){
         // Null or empty paths are skipped. Otherwise the cropped file goes through zoomImage with
         // 400, and the returned path is both uploaded and decoded again when the reply arrives.
         if (mImagePathLogo != null && mImagePathLogo.length() > 0) {
           mImagePathLogo = ImageUtil.zoomImage(mImagePathLogo, LOGO_ZOOM_X);
           // The server reply arrives in OnHttpResponse. Without a shop no id is sent, and the
           // server's refusal is shown there.
           mShopUpdateProfileModel.updateShopInfo(this, mSupplier == null ? null : mSupplier.id, SHOP_LOGO, mImagePathLogo, 1, mProDialog.mDialog);
         }

       }else if(requestCode == BACKGROUND_ZOOM){
          if (mImagePathBackground != null && mImagePathBackground.length() > 0) {
            // Same as the logo, with 960 passed to zoomImage and the background field code sent.
            mImagePathBackground = ImageUtil.zoomImage(mImagePathBackground, BACKGROUND_ZOOM_X);
            mShopUpdateProfileModel.updateShopInfo(this, mSupplier == null ? null : mSupplier.id, SHOP_BACKGROUND, mImagePathBackground, 1, mProDialog.mDialog);
          }
       }else if(requestCode == SHOP_NAME){
          // Only the local copy (if any) and its label are updated here.
          String name = data.getStringExtra(ModifyCommonInfoActivity.FIELD_VALUE);
          // The edited name is written into the local SHOP when there is one and always shown in
          // the label.
          if (mSupplier != null) mSupplier.name = name;
          mNameView.setText(name);
      }else if(requestCode == SHOP_TEL){
        String tel = data.getStringExtra(ModifyCommonInfoActivity.FIELD_VALUE);
        // The returned phone value is handled the same way as the name.
        if (mSupplier != null) mSupplier.tel = tel;
        mTelView.setText(tel);
      }else if(requestCode == SHOP_DESC){
          String desc = data.getStringExtra(ModifyCommonInfoActivity.FIELD_VALUE);
          // The returned description is handled the same way as the name.
          if (mSupplier != null) mSupplier.desc = desc;
          mDescView.setText(desc);
      }
    }
  }
  @Override
  public void OnHttpResponse(HttpApi api) {
    // Only replies from the shop update API are handled here; any other API type does nothing.
    if(api.getClass() == EcapiShopUpdateApi.class){
       EcapiShopUpdateApi mEcapiShopUpdateApi = (EcapiShopUpdateApi)api;
       // A non-zero error code shows the server's description and leaves the displayed images
       // unchanged.
       if(mEcapiShopUpdateApi.response.error_code !=0){
          ToastUtil.toastShow(this,mEcapiShopUpdateApi.response.error_desc);
       }else {
         ToastUtil.toastShow(this,R.string.modify_success);
         // On success the image is redrawn from the local file and not reloaded from the server;
         // the logo is converted to a round bitmap first.
         if(mEcapiShopUpdateApi.request.field_code == SHOP_LOGO){
           Bitmap bm = BitmapFactory.decodeFile(mImagePathLogo);
           mLogoView.setImageBitmap(ImageLoaderUtils.getInstance().toRoundBitmap(bm));
         }
         if(mEcapiShopUpdateApi.request.field_code == SHOP_BACKGROUND){
           Bitmap bm = BitmapFactory.decodeFile(mImagePathBackground);
           // The background is shown exactly as decoded from the stored path, without rounding.
           mBackgroundView.setImageBitmap(bm);
         }
       }
    }
  }
}
