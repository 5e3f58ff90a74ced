/*
 * Runs a form screen that either publishes a new demand or edits an existing one, chosen by a
 * boolean intent extra. onCreate runs initData, initView and bindData in that order. Later steps
 * rely on the lists, adapters, models and views that earlier steps create. bindData starts the
 * consignee list load and, when editing, the demand load. Every network result comes back through
 * OnHttpResponse, which picks a branch by the exact API class and fills the address block or the
 * form fields. Picked photos, category and address come back through onActivityResult.
 * doCheckAndSubmit validates the fields in a fixed order and hands them, with the added photo
 * paths, the consignee id, the category id and the shipping type, to DemandInfoModel.
 */
package module.brarilia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import module.brarilia.adapter.DemandPhotoGridAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ConsigneeListModel;
import brarilia.model.DemandInfoModel;
import brarilia.protocol.CATEGORY;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.DEMAND_VIEW;
import brarilia.protocol.ENUM_DEMAND_SHIPPING_TYPE;
import brarilia.protocol.EcapiConsigneeListApi;
import brarilia.protocol.EcapiDemandModifyApi;
import brarilia.protocol.EcapiDemandPhotoDeleteApi;
import brarilia.protocol.EcapiDemandPublishApi;
import brarilia.protocol.EcapiDemandViewApi;
import brarilia.protocol.PHOTO;
import brarilia.protocol.REGION;

import uikit.component.BaseActivity;
import uikit.component.ClearEditText;
import uikit.component.MyProgressDialog;
import uikit.component.NoScrollLineGridView;
import uikit.component.ToastUtil;

/**
 * Handles clicks from every view it registers with one onClick switch on the view id, and receives
 * every network response through the single OnHttpResponse callback.
 */
public class EditDemandActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    /**
     * Intent extra key for the demand id. initData reads it only when DEMAND_MODIFY is true, so in
     * publish mode mDemandId stays null.
     */
    public final static String DEMAND_ID = "demand_id";
    /**
     * Intent extra key read as an int into demandType, defaulting to 0 when absent, and sent back
     * as arg1 of the message posted when the screen is left.
     */
    public final static String DEMAND_TYPE = "demand_type";
    /**
     * Intent extra key for a boolean: true loads the demand and submits through modifyDemand,
     * while false or absent submits through publish.
     */
    public final static String DEMAND_MODIFY = "demand_modify";
    /**
     * Request code for the category screen, matched in onActivityResult to read the chosen
     * CATEGORY.
     */
    public final static int REQUEST_CATEGORY = 11;
    /**
     * Cap on photos across both grids together. The picker is offered nine minus the server photos
     * minus the already added ones.
     */
    public static final int PHOTO_MAX_SIZE = 9;
    /**
     * One request code shared by the address selection screen and the add-address screen, so a
     * single onActivityResult branch reads the returned consignee from either.
     */
    private final static int ADDRESS_REQUEST = 0x01;

    /**
     * Only selectShippingBySelf and selectShippingBySupplier write this, so it always matches the
     * highlighted button and is sent as-is with publish or modify.
     */
    private int mShippingType = ENUM_DEMAND_SHIPPING_TYPE.SHIPPING_BY_SELF.value();
    private TextView mProductNameTitle;
    private TextView mProductCategoryTitle;
    private TextView mProductPriceTitle;
    private TextView mProductStockTitle;
    private TextView mProductPhotoTitle;
    private TextView mProductAddPhotoTitle;
    private TextView mProductTotalPriceTitle;
    private TextView mShippingTypeTitle;
    private TextView mProductPriceUnit;
    private TextView mProductTotalPriceUnit;
    /**
     * Set from the loaded demand's cat_id or from the category screen's result, and passed
     * unchanged to publish or modify.
     */
    private String mCategoryId;
    private ImageView mBack;
    private Button mSubmit;
    private TextView mTitle;
    /**
     * Its mDialog is handed to every model request in this screen, so all loads and submits share
     * one progress dialog.
     */
    private MyProgressDialog mProDialog;

    //产品信息
    private ClearEditText mProductName;
    private String mProductNameStr;
    private ClearEditText mProductPrice;
    private String mProductPriceStr;
    private ClearEditText mProductStock;
    private String mProductStockStr;
    private NoScrollLineGridView mProductPhoto;
    private NoScrollLineGridView mProductAddPhoto;
    /**
     * Thumb URLs of photos already stored with the demand. setData rebuilds this list in place,
     * and its positions line up with the first grid, so deletePhoto can index it by grid position.
     */
    private ArrayList<String> mProductphotos;
    /**
     * Local paths picked in this session. They are the only photos passed to publish or modify,
     * and this list is changed in place because the second adapter holds the same object.
     */
    private ArrayList<String> mProductAddphotos;
    private ClearEditText mProductDesc;
    private String mProductDescStr;
    private TextView mProductCategory;
    private TextView mProductTotalPrice;
    private TextView mProductStockUnit;
    private String mProductStockUnitStr;
    /**
     * Set once in initData from DEMAND_MODIFY. It decides the title and button text, whether the
     * demand is loaded, and which submit call is made.
     */
    private boolean isModify = false;
    private String mDemandId;
    /**
     * Built over mProductphotos. Since the adapter keeps that list, the list is cleared and
     * refilled, never reassigned, and each change is followed by notifyDataSetChanged.
     */
    private DemandPhotoGridAdapter mGridPhotoAdapter;
    /**
     * Built over mProductAddphotos with the opposite flag. The same in-place rule applies: addAll
     * and remove, then notifyDataSetChanged.
     */
    private DemandPhotoGridAdapter mGridPhotoAddAdapter;
    /**
     * Single model used for the demand load, publish, modify and server photo delete. Each call
     * passes this activity as the response target.
     */
    private DemandInfoModel mDemandInfoModel;
    /**
     * Stays null in publish mode and until a demand view response brings the demand.
     */
    private DEMAND_VIEW mDemand = null;

    /**
     * Copied from DEMAND_TYPE and only echoed back in the message posted by the back button and
     * the back key.
     */
    public int demandType;

    private View mProductCategoryLayout;
    private LinearLayout mStockUnitLayout;

    private TextView mShippingBySelf;
    private TextView mShippingBySupplier;

    private ImageView mUnitArrow;
    /**
     * The three steps must stay in this order. initView reads the unit default set by initData,
     * and bindData attaches the adapters from initData to the grids found by initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_edit);
        initData();
        initView();
        bindData();
    }

    /**
     * Reads the mode and ids from the intent and creates the photo lists, their adapters and the
     * two models before any view exists.
     */
    private void initData() {
        isModify = getIntent().getBooleanExtra(DEMAND_MODIFY, false);

        if (isModify) {
            mDemandId = getIntent().getStringExtra(DEMAND_ID);
        }
        demandType = getIntent().getIntExtra(DEMAND_TYPE, 0);
        mProductphotos = new ArrayList<>();
        mGridPhotoAdapter = new DemandPhotoGridAdapter(this, mProductphotos, true);

        mProductAddphotos = new ArrayList<>();
        mGridPhotoAddAdapter = new DemandPhotoGridAdapter(this, mProductAddphotos, false);

        mDemandInfoModel = new DemandInfoModel(this);
        mConsigneeListModel = new ConsigneeListModel(this);
        // Default unit is the ton label. initView copies it into the unit view so a new demand has
        // a unit even if the user never opens the unit dialog.
        mProductStockUnitStr = getResources().getString(R.string.demand_amount_unit_ton);
    }

    /**
     * Finds every view, applies ThemeCenter sizes and colours, and wires the click, text-change
     * and grid listeners. All click listeners point to this activity's onClick.
     */
    private void initView() {
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);

        mAddressView = (LinearLayout) findViewById(R.id.order_confirm_address_view);
        mName = (TextView) findViewById(R.id.order_confirm_name);
        mMobile = (TextView) findViewById(R.id.order_confirm_mobile);
        mAddress = (TextView) findViewById(R.id.order_confirm_address);

        mNoAddressView = (LinearLayout) findViewById(R.id.order_confirm_no_address);
        mNoAddress_image = (ImageView) findViewById(R.id.addres_icon);
        mNoAddress_text = (TextView) findViewById(R.id.address_text);

        mUnitArrow = (ImageView) findViewById(R.id.demand_unit_arrow);

        mProductCategoryLayout = findViewById(R.id.product_category_layout);
        mStockUnitLayout = (LinearLayout) findViewById(R.id.demand_unit_layout);

        mProductNameTitle = (TextView) findViewById(R.id.product_name_title);
        mProductCategoryTitle = (TextView) findViewById(R.id.product_category_title);
        mProductPriceTitle = (TextView) findViewById(R.id.product_price_title);
        mProductStockTitle = (TextView) findViewById(R.id.product_stock_title);
        mProductPhotoTitle = (TextView) findViewById(R.id.product_photo_title);
        mProductAddPhotoTitle = (TextView) findViewById(R.id.product_add_photo_title);
        mProductTotalPriceTitle = (TextView) findViewById(R.id.product_total_price_title);
        mShippingTypeTitle = (TextView) findViewById(R.id.shipping_type_title);

        mProductPriceUnit = (TextView) findViewById(R.id.product_price_unit);
        mProductTotalPriceUnit = (TextView) findViewById(R.id.product_total_price_unit);

        mProductName = (ClearEditText) findViewById(R.id.product_name);
        mProductPrice = (ClearEditText) findViewById(R.id.product_price);
        mProductStock = (ClearEditText) findViewById(R.id.product_stock);
        mProductDesc = (ClearEditText) findViewById(R.id.product_desc);
        mProductCategory = (TextView) findViewById(R.id.product_category);
        mProductTotalPrice = (TextView) findViewById(R.id.product_total_price);
        mProductStockUnit = (TextView) findViewById(R.id.demand_unit);
        // doCheckAndSubmit reads the unit back from this label, so it starts with initData's default.
        mProductStockUnit.setText(mProductStockUnitStr);

        mShippingBySelf = (TextView)findViewById(R.id.shipping_by_self);
        mShippingBySupplier = (TextView)findViewById(R.id.shipping_by_supplier);

        // Called only after both shipping views are found, because it styles both of them. It also
        // resets mShippingType to the self value, matching the field's initial value.
        selectShippingBySelf();

        mProductPhoto = (NoScrollLineGridView) findViewById(R.id.product_photo_gridview);
        mProductAddPhoto = (NoScrollLineGridView) findViewById(R.id.product_photo_add_gridview);
        mSubmit = (Button) findViewById(R.id.product_submit);


        mName.setTextSize(ThemeCenter.getInstance().getH3Size());
        mName.setTextColor(ThemeCenter.getInstance().getTextColor());
        mMobile.setTextSize(ThemeCenter.getInstance().getH3Size());
        mMobile.setTextColor(ThemeCenter.getInstance().getTextColor());
        mAddress.setTextSize(ThemeCenter.getInstance().getH4Size());
        mAddress.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        mNoAddress_image.setImageBitmap(ThemeCenter.getInstance().getPoiIcon());

        mNoAddress_text.setTextSize(ThemeCenter.getInstance().getH4Size());
        mNoAddress_text.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mProductNameTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductNameTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

        mProductCategoryTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductCategoryTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

        mProductPriceTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductPriceTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

        mProductStockTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductStockTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

        mProductStockUnit.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductStockUnit.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        mProductTotalPriceTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductTotalPriceTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

        mProductTotalPrice.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductTotalPrice.setTextColor(ThemeCenter.getInstance().getTextColor());

        mShippingTypeTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mShippingTypeTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

        mProductPriceUnit.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductPriceUnit.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        mProductTotalPriceUnit.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductTotalPriceUnit.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        mProductPhotoTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductPhotoTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

        mProductAddPhotoTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductAddPhotoTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

        int roundRadius = 8; // 圆角半径
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();//内部填充颜色
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        // The submit button gets a filled rounded background in the primary colour. Its text is
        // replaced again in bindData according to the mode.
        mSubmit.setBackground(gd);
        mSubmit.setText(getResources().getString(R.string.demand_submit));
        mSubmit.setTextSize(ThemeCenter.getInstance().getH2Size());
        mSubmit.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());

        // Created once here. bindData and every later request pass its mDialog, so it must exist
        // before bindData runs.
        mProDialog = new MyProgressDialog(this);

        mBack.setOnClickListener(this);
        mAddressView.setOnClickListener(this);
        mNoAddressView.setOnClickListener(this);
        mProductCategoryLayout.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mStockUnitLayout.setOnClickListener(this);

        mShippingBySupplier.setOnClickListener(this);
        mShippingBySelf.setOnClickListener(this);
        // Price watcher. Both fields are read fresh on every change, so typing in either field
        // gives the same total.
        mProductPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String quotePriceStr = mProductPrice.getText().toString().trim();
                String amountStr = mProductStock.getText().toString().trim();
                // The total is recomputed only when both price and amount are non-empty numbers.
                // Otherwise the previous total stays on screen.
                if (s != null && s.length() != 0 && quotePriceStr != null && quotePriceStr.length() > 0 && amountStr != null && amountStr.length() > 0) {
                    try {
                        float amount = Float.valueOf(amountStr);
                        float quotePrice = Float.valueOf(quotePriceStr);
                        // Example: price "12.5" and amount "4" give 50.0f, shown as "50.0". The
                        // product is a float, so large or long decimal inputs are rounded to float
                        // precision.
                        float totalPrice = amount * quotePrice;
                        mProductTotalPrice.setText(String.valueOf(totalPrice));
                    } catch (NumberFormatException e) {
                        // A partial number such as a lone "." leaves the total as it is, like an
                        // empty field.
                    }
                }
            }
        });
        // Amount watcher. Same check and formula as the price watcher, so the total follows
        // whichever field changed last.
        mProductStock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String quotePriceStr = mProductPrice.getText().toString().trim();
                String amountStr = mProductStock.getText().toString().trim();
                if (s != null && s.length() != 0 && quotePriceStr != null && quotePriceStr.length() > 0 && amountStr != null && amountStr.length() > 0) {
                    try {
                        float amount = Float.valueOf(amountStr);
                        float quotePrice = Float.valueOf(quotePriceStr);
                        float totalPrice = amount * quotePrice;
                        mProductTotalPrice.setText(String.valueOf(totalPrice));
                    } catch (NumberFormatException e) {
                        // Same as above: the total stays as it is.
                    }
                }
            }
        });
        // Tapping a stored photo opens the full-size viewer with the demand's PHOTO list and the
        // tapped index. The index matches because setData builds mProductphotos from demand.photos
        // in the same order.
        mProductPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(EditDemandActivity.this,ImagesDetailActivity.class);
                intent.putExtra(ImagesDetailActivity.IMAGES, mDemand.photos);
                intent.putExtra(ImagesDetailActivity.POSITION, position);
                startActivity(intent);
            }
        });

        // Grid of photos added in this session. Taps on existing photos open a read-only preview,
        // and a tap at the position just past them opens the picker.
        mProductAddPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with two added photos, positions 0 and 1 preview and position 2 starts
                // the picker.
                if (position == mProductAddphotos.size()) {
                    int photoCount = mProductphotos.size();
                    int photoAddCount = mProductAddphotos.size();
                    // Example: 3 stored photos and 2 added ones leave 9 - 3 - 2 = 4 more to pick.
                    int avaliableCount = PHOTO_MAX_SIZE - photoCount - photoAddCount;
                    // Request code 233 is the value onActivityResult checks to append the picked
                    // paths to mProductAddphotos.
                    PhotoPicker.builder()
                            .setPhotoCount(avaliableCount)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(EditDemandActivity.this, 233);
                } else {
                    // The preview has its delete button turned off, so added photos leave the list
                    // only through deleteAddPhoto.
                    PhotoPreview.builder()
                            .setPhotos(mProductAddphotos)
                            .setCurrentItem(position)
                            .setShowDeleteButton(false)
                            .start(EditDemandActivity.this);
                }

            }
        });
    }

    /**
     * Marks self shipping as chosen. It stores the value, gives this button a filled primary
     * background with button-coloured text, and gives the other button a white fill with a 3-pixel
     * primary stroke and primary text. New drawables are built on every call.
     */
    private void selectShippingBySelf(){
        mShippingType = ENUM_DEMAND_SHIPPING_TYPE.SHIPPING_BY_SELF.value();
        //买家包邮
        int roundRadius = 8; // 圆角半径
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();//内部填充颜色
        GradientDrawable selectedBackground = new GradientDrawable();//创建drawable
        selectedBackground.setColor(fillColor);
        selectedBackground.setCornerRadius(roundRadius);
        mShippingBySelf.setBackground(selectedBackground);
        mShippingBySelf.setTextSize(ThemeCenter.getInstance().getH4Size());
        mShippingBySelf.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());

        int unselectedRadius = 8; // 圆角半径
        int unselectedFillColor = ThemeCenter.getInstance().getWhiteColor();//内部填充颜色
        int strokeColor = ThemeCenter.getInstance().getPrimaryColor();
        int strokeWidth = 3; // 边框宽度
        GradientDrawable unselectedBackground = new GradientDrawable();//创建drawable
        unselectedBackground.setColor(unselectedFillColor);
        unselectedBackground.setCornerRadius(unselectedRadius);
        unselectedBackground.setStroke(strokeWidth, strokeColor);
        mShippingBySupplier.setBackground(unselectedBackground);
        mShippingBySupplier.setTextSize(ThemeCenter.getInstance().getH4Size());
        mShippingBySupplier.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
    }

    /**
     * Mirror of selectShippingBySelf with the roles swapped: stores the supplier value and fills
     * the supplier button while outlining the self button.
     */
    private void selectShippingBySupplier(){
        mShippingType = ENUM_DEMAND_SHIPPING_TYPE.SHIPPING_BY_SUPPLIER.value();
        //卖家包邮
        int roundRadius = 8; // 圆角半径
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();//内部填充颜色
        GradientDrawable selectedBackground = new GradientDrawable();//创建drawable
        selectedBackground.setColor(fillColor);
        selectedBackground.setCornerRadius(roundRadius);
        mShippingBySupplier.setBackground(selectedBackground);
        mShippingBySupplier.setTextSize(ThemeCenter.getInstance().getH4Size());
        mShippingBySupplier.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());

        int unselectedRadius = 8; // 圆角半径
        int unselectedFillColor = ThemeCenter.getInstance().getWhiteColor();//内部填充颜色
        int strokeColor = ThemeCenter.getInstance().getPrimaryColor();
        int strokeWidth = 3; // 边框宽度
        GradientDrawable unselectedBackground = new GradientDrawable();//创建drawable
        unselectedBackground.setColor(unselectedFillColor);
        unselectedBackground.setCornerRadius(unselectedRadius);
        unselectedBackground.setStroke(strokeWidth, strokeColor);
        mShippingBySelf.setBackground(unselectedBackground);
        mShippingBySelf.setTextSize(ThemeCenter.getInstance().getH4Size());
        mShippingBySelf.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
    }

    /**
     * Sets title and button text for the mode, starts the network loads, and attaches the
     * adapters. The responses arrive later in OnHttpResponse.
     */
    private void bindData() {
        if (isModify) {
            mTitle.setText(R.string.demand_modify);
            mSubmit.setText(R.string.demand_modify);
        } else {
            mTitle.setText(R.string.demand_submit);
            mSubmit.setText(R.string.demand_submit);
        }
        if (isModify) {
            // Only modify mode has a demand to load. Its response fills the form through the
            // EcapiDemandViewApi branch.
            mDemandInfoModel.view(this, mDemandId, mProDialog.mDialog);
        }
        // The consignee list is requested in both modes. Its response picks the default address,
        // or shows the no-address view when the list is empty.
        mConsigneeListModel.getConsigneeLists(this, mProDialog.mDialog, false);
        mProductPhoto.setAdapter(mGridPhotoAdapter);
        mProductAddPhoto.setAdapter(mGridPhotoAddAdapter);
    }

    /**
     * Replaces every form field with the server copy, so unsaved edits in the text fields are lost
     * each time a demand view or photo-delete response brings the demand.
     */
    private void setData(DEMAND_VIEW demand) {
        mProductName.setText(demand.title);
        mProductPrice.setText(demand.price);
        mProductStock.setText(String.valueOf(demand.amount));
        mProductDesc.setText(demand.desc);
        mProductCategory.setText(demand.cat_name);
        mProductStockUnit.setText(demand.amount_unit);
        mProductTotalPrice.setText(demand.total_price);

        // Any shipping_type other than the self value, including unknown values, selects supplier
        // shipping.
        if(demand.shipping_type == ENUM_DEMAND_SHIPPING_TYPE.SHIPPING_BY_SELF.value()){
            selectShippingBySelf();
        }else{
            selectShippingBySupplier();
        }

        // Cleared first so a reload or a delete response replaces the stored photos instead of
        // appending. A null or empty photo list leaves the grid empty.
        mProductphotos.clear();
        if (demand.photos != null && demand.photos.size() > 0) {
            for (PHOTO mPhoto : demand.photos) {
                mProductphotos.add(mPhoto.thumb);
            }
        }

        mGridPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Checks run in a fixed order, and only the first failure is reported. Example: with no
     * address and an empty name, only the address toast shows. Fields are only tested for being
     * non-empty, and price and amount are sent as the trimmed strings.
     */
    private void doCheckAndSubmit() {
        mProductNameStr = mProductName.getText().toString().trim();
        mProductPriceStr = mProductPrice.getText().toString().trim();
        mProductStockStr = mProductStock.getText().toString().trim();
        mProductDescStr = mProductDesc.getText().toString().trim();
        // The unit is taken from the label text, so it is whatever setData, the unit dialog or the
        // initial default last wrote there.
        mProductStockUnitStr = mProductStockUnit.getText().toString().trim();

        if (mConsignee == null) {
            ToastUtil.toastShow(this, getResources().getString(R.string.please_input_address));
        } else if (mProductNameStr == null || mProductNameStr.length() == 0) {
            ToastUtil.toastShow(this, R.string.product_name_hint);
            mProductName.requestFocus();
        } else if (mProductPriceStr == null || mProductPriceStr.length() == 0) {
            ToastUtil.toastShow(this, R.string.demand_price_hint);
            mProductPrice.requestFocus();
        } else if (mProductStockStr == null || mProductStockStr.length() == 0) {
            ToastUtil.toastShow(this, R.string.demand_amount_hint);
            mProductStock.requestFocus();
        } else if (mProductDescStr == null || mProductDescStr.length() == 0) {
            ToastUtil.toastShow(this, R.string.demand_input_desc);
            mProductDesc.requestFocus();
        } else if (mProductCategory == null || mProductCategory.getText().length() == 0) {
            ToastUtil.toastShow(this, R.string.product_category_hint);
        } else if (mProductStockUnitStr == null || mProductStockUnitStr.length() == 0) {
            ToastUtil.toastShow(this, R.string.product_amount_unit_hint);
        }else {
            // Both calls pass mProductAddphotos only. Stored photos are not resent; they are
            // removed on their own through deletePhoto.
            if (isModify) {
                mDemandInfoModel.modifyDemand(this, mConsignee.id, mDemandId, mProductNameStr, mProductPriceStr, mProductStockStr, mProductDescStr, mCategoryId, mProductAddphotos, mProductStockUnitStr, mShippingType,mProDialog.mDialog);
            } else {
                mDemandInfoModel.publish(this, mConsignee.id, mProductNameStr, mProductPriceStr, mProductStockStr, mProductDescStr, mCategoryId, mProductAddphotos, mProductStockUnitStr,mShippingType,mProDialog.mDialog);
            }
        }

    }

    /**
     * Sends the thumb URL at this grid position to the server delete call without touching the
     * list. The delete response carries the updated demand and setData rebuilds the grid from it.
     * The position must be within mProductphotos.
     */
    public void deletePhoto(int position) {
        String photoPath = mProductphotos.get(position);
        mDemandInfoModel.deleteDemandPhoto(this, mDemandId, photoPath, mProDialog.mDialog);
    }

    /**
     * Removes an added photo locally, with no network call. A position at or past the list size is
     * ignored.
     */
    public void deleteAddPhoto(int position) {
        if (position < mProductAddphotos.size()) {
            mProductAddphotos.remove(position);
            mGridPhotoAddAdapter.notifyDataSetChanged();
        }
    }

    private ConsigneeListModel mConsigneeListModel;
    /**
     * Null until the consignee list response or an address screen result sets it. doCheckAndSubmit
     * blocks submission while it is null.
     */
    private CONSIGNEE mConsignee;
    private LinearLayout mAddressView;
    private TextView mName;
    private TextView mMobile;
    private TextView mAddress;
    private LinearLayout mNoAddressView;
    private ImageView mNoAddress_image;
    private TextView mNoAddress_text;

    /**
     * Dispatches on the response's exact runtime class, so each API type reaches only its own
     * branch. Types not listed are ignored.
     */
    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass().equals(EcapiConsigneeListApi.class)) {
            if (mConsigneeListModel.consignees.size() > 0) {
                mAddressView.setVisibility(View.VISIBLE);
                mNoAddressView.setVisibility(View.GONE);
                int i;
                // The first consignee flagged is_default wins, and the loop stops there.
                for (i = 0; i < mConsigneeListModel.consignees.size(); i++) {
                    if (mConsigneeListModel.consignees.get(i).is_default) {
                        mConsignee = mConsigneeListModel.consignees.get(i);
                        break;
                    }
                }
                // With no default flagged, the first consignee in the list is used.
                if (mConsignee == null && mConsigneeListModel.consignees.size() > 0) {
                    mConsignee = mConsigneeListModel.consignees.get(0);
                }

                mName.setText(mConsignee.name);
                mMobile.setText(mConsignee.mobile);
                String address = "";
                // Region names are joined with no separator, then two spaces and the street
                // address. Example: regions "A" and "B" with address "C" show "AB  C".
                for (i = 0; i < mConsignee.regions.size(); i++) {
                    REGION region = mConsignee.regions.get(i);
                    address += region.name;
                }
                mAddress.setText(address + "  " + mConsignee.address);

            } else {
                mAddressView.setVisibility(View.GONE);
                mNoAddressView.setVisibility(View.VISIBLE);
            }
        } else if (api.getClass() == EcapiDemandViewApi.class) {
            // Stores the loaded demand so the stored-photo grid can open its PHOTO list. It also
            // keeps its category id so resubmitting without picking a category still sends it.
            EcapiDemandViewApi mEcapiDemandViewApi = (EcapiDemandViewApi) api;
            // A failed load brings no demand and leaves the form as it is.
            if (mEcapiDemandViewApi.response.demand != null) {
                mDemand = mEcapiDemandViewApi.response.demand;
                mCategoryId = mDemand.cat_id;
                setData(mDemand);
            }
        } else if (api.getClass() == EcapiDemandPublishApi.class) {
            EcapiDemandPublishApi mEcapiDemandPublishApi = (EcapiDemandPublishApi) api;
            // A non-zero error_code shows the server's error_desc and keeps the form open for
            // another try. Zero toasts success and closes the screen.
            if (mEcapiDemandPublishApi.response.error_code != 0) {
                ToastUtil.toastShow(this, mEcapiDemandPublishApi.response.error_desc);
            } else {
                ToastUtil.toastShow(this, R.string.submit_success);
                finish();
            }
        } else if (api.getClass() == EcapiDemandModifyApi.class) {
            // Same outcome handling as publish, for the modify response.
            EcapiDemandModifyApi mEcapiDemandModifyApi = (EcapiDemandModifyApi) api;
            if (mEcapiDemandModifyApi.response.error_code != 0) {
                ToastUtil.toastShow(this, mEcapiDemandModifyApi.response.error_desc);
            } else {
                ToastUtil.toastShow(this, R.string.submit_success);
                finish();
            }
        } else if (api.getClass() == EcapiDemandPhotoDeleteApi.class) {
            // The delete response carries the full updated demand, and the form is rebuilt from it
            // the same way as the initial view. A failed delete brings none.
            EcapiDemandPhotoDeleteApi mEcapiDemandPhotoDeleteApi = (EcapiDemandPhotoDeleteApi) api;
            if (mEcapiDemandPhotoDeleteApi.response.demand != null) {
                mDemand = mEcapiDemandPhotoDeleteApi.response.demand;
                mCategoryId = mDemand.cat_id;
                setData(mDemand);
            }
        }
    }

    /**
     * Routes every registered click by view id. Ids not listed do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // Posts a Message with this what value and demandType as arg1 before closing.
                // onKeyDown posts the identical message for the back key.
                Message msg = new Message();
                msg.what = 10083;
                msg.arg1 = demandType;
                EventBus.getDefault().post(msg);
                finish();
                break;
            case R.id.order_confirm_address_view:
                // Records an analytics event for the address tap before opening the selector.
                LeancloudUtil.onEvent(this, "/checkout", "click/address");
                intent = new Intent(this, AddressSelectActivity.class);
                if (mConsignee != null) {
                    // The current consignee is passed only when one exists, so the selector
                    // receives no consignee extra before an address is set.
                    intent.putExtra("consignee", mConsignee);
                }
                startActivityForResult(intent, ADDRESS_REQUEST);
                break;
            case R.id.order_confirm_no_address:
                intent = new Intent(this, AddAddressActivity.class);
                // The add-address screen is opened with isUse set, and its result is read through
                // the same ADDRESS_REQUEST branch as the selector.
                intent.putExtra("isUse", true);
                startActivityForResult(intent, ADDRESS_REQUEST);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.product_category_layout:
                intent = new Intent(this, GoodsCategoryActivity.class);
                // Asks the category screen to return its choice as a result, read under
                // REQUEST_CATEGORY.
                intent.putExtra("isActivityResult", true);
                startActivityForResult(intent, REQUEST_CATEGORY);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.demand_unit_layout:
                chooseUnit();
                break;
            case R.id.shipping_by_self:
                selectShippingBySelf();
                break;
            case R.id.shipping_by_supplier:
                selectShippingBySupplier();
                break;
            case R.id.product_submit:
                doCheckAndSubmit();
                break;
        }

    }

    /**
     * Shows a bottom-style dialog of four units. Each choice writes its label into the unit view,
     * which doCheckAndSubmit later reads, and turns the arrow image back. Cancel only dismisses
     * the dialog and leaves the unit unchanged.
     */
    private void chooseUnit(){
        mUnitArrow.setImageResource(R.drawable.xiangshang);

        final Dialog dialog = new Dialog(EditDemandActivity.this, R.style.dialog);

        View contentView = getLayoutInflater().inflate(R.layout.demand_amount_unit_dialog, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        // The content view is widened to the full screen width in pixels before the dialog is
        // shown.
        contentParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(contentParams);

        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        dialog.show();

        TextView ton = (TextView) dialog.findViewById(R.id.demand_amount_unit_ton);
        TextView kg = (TextView) dialog.findViewById(R.id.demand_amount_unit_kg);
        TextView bag_50 = (TextView) dialog.findViewById(R.id.demand_amount_unit_bag_50kg);
        TextView bag_25 = (TextView) dialog.findViewById(R.id.demand_amount_unit_bag_25kg);
        TextView cancel = (TextView) dialog.findViewById(R.id.demand_amount_unit_cancel);

        ton.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        kg.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        bag_50.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        bag_25.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        cancel.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        ton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mProductStockUnit.setText(R.string.demand_amount_unit_ton);
                mUnitArrow.setImageResource(R.drawable.xiangxia);
            }
        });

        kg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mProductStockUnit.setText(R.string.demand_amount_unit_kg);
                mUnitArrow.setImageResource(R.drawable.xiangxia);
            }
        });

        bag_50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mProductStockUnit.setText(R.string.demand_amount_unit_bag_50kg);
                mUnitArrow.setImageResource(R.drawable.xiangxia);
            }
        });

        bag_25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mProductStockUnit.setText(R.string.demand_amount_unit_bag_25kg);
                mUnitArrow.setImageResource(R.drawable.xiangxia);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker, category or address screen leaves the
        // form unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 233) {
                // Picked paths are appended after those already added, so repeated picks
                // accumulate up to the limit given to the picker.
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                mProductAddphotos.addAll(selectedPhotos);
                mGridPhotoAddAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CATEGORY) {
                // The category id and label change only when the result carries a CATEGORY.
                // Otherwise the previous choice stays.
                if (data.getSerializableExtra(GoodsCategoryActivity.PRODUCT_CATEGORY) != null) {
                    CATEGORY mCategoty = (CATEGORY) data.getSerializableExtra(GoodsCategoryActivity.PRODUCT_CATEGORY);
                    mCategoryId = mCategoty.id;
                    mProductCategory.setText(mCategoty.name);
                }
            } else if (requestCode == ADDRESS_REQUEST) {
                mAddressView.setVisibility(View.VISIBLE);
                mNoAddressView.setVisibility(View.GONE);
                // The returned consignee replaces any default chosen from the list, and the
                // address block is rebuilt with the same region-joining format as the list
                // response.
                mConsignee = (CONSIGNEE) data.getSerializableExtra("consignee");
                mName.setText(mConsignee.name);
                mMobile.setText(mConsignee.mobile);
                String address = "";
                for (int i = 0; i < mConsignee.regions.size(); i++) {
                    REGION region = mConsignee.regions.get(i);
                    address += region.name;
                }
                mAddress.setText(address + "  " + mConsignee.address);
            }
        }
    }

    /**
     * The back key posts the same message as the back button and closes the screen. The method
     * returns false for every key, including back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Message msg = new Message();
            msg.what = 10083;
            msg.arg1 = demandType;
            EventBus.getDefault().post(msg);
            finish();
        }
        return false;
    }

}
