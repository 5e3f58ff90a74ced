/*
 * Drives a screen where a supplier creates a new product or edits an existing one, chosen by
 * intent extras read in onCreate. In edit mode the product is fetched first, and every server
 * reply arrives in OnHttpResponse, which dispatches on the reply's class. Replies that carry a
 * product refresh the shared state (mProduct, mCategoryId, mCurrentType, mCurrentProperty) and
 * then repaint through setData. Type, property and attribute are picked in list dialogs; rows
 * added with addProperty collect new attribute combinations that doCheckAndSubmit validates and
 * sends. Existing stock rows are modified or deleted one at a time, each with its own request.
 * Saved photos and newly picked photos are kept in two separate lists and share a single limit.
 */
package module.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import module.brarilia.activity.GoodsCategoryActivity;
import module.brarilia.activity.ImagesDetailActivity;
import module.user.adapter.PhotoGridAdapter;
import module.user.adapter.StringListAdapter;

import brarilia.model.ProductInfoModel;
import brarilia.model.ProductTypeModel;
import brarilia.protocol.CATEGORY;
import brarilia.protocol.EcapiProductGetApi;
import brarilia.protocol.EcapiProductModifyApi;
import brarilia.protocol.EcapiProductPhotoDeleteApi;
import brarilia.protocol.EcapiProductPublishApi;
import brarilia.protocol.EcapiPropertyDeleteApi;
import brarilia.protocol.EcapiPropertyModifyApi;
import brarilia.protocol.EcapiTypeListApi;
import brarilia.protocol.GOODS_PROPERTY_ADD_DATA;
import brarilia.protocol.PHOTO;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_ATTRIBUTE;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_STOCK;
import brarilia.protocol.PRODUCT_TYPE;

import uikit.component.BaseActivity;
import uikit.component.ClearEditText;
import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;
import uikit.component.NoScrollLineGridView;
import uikit.component.ToastUtil;

/**
 * Listens to its own clicks through onClick, and is passed as the callback to the product and type
 * models, so every request they make reports back through OnHttpResponse.
 */
public class SupplierEditProductActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    /**
     * Intent extra key for a boolean; when it is absent or false the screen publishes a new
     * product instead of modifying one.
     */
    public static final String PRODUCT_MODIFY = "product_modify";
    /**
     * Intent extra key for the product id; it is read only when the modify flag is true, so in
     * publish mode mProductId stays null.
     */
    public static final String PRODUCT_ID = "product_id";
    /**
     * Request code for the category screen, matched in onActivityResult to tell its result apart
     * from the photo picker's.
     */
    public static final int REQUEST_CATEGORY = 11;
    /**
     * Limit on saved and newly picked photos together; for example, with 3 saved and 2 picked, the
     * picker is opened allowing 9 - 3 - 2 = 4 more.
     */
    public static final int PHOTO_MAX_SIZE = 9;

    // request code used with PhotoPicker
    private static final int REQUEST_PHOTO = 233;

    private ImageView mBack;
    private TextView mTitle;

    /**
     * Tappable rows: the category row opens the category screen for a result, and the type row
     * requests the type list.
     */
    private View mProductCategoryLayout;
    private View mProductTypeLayout;

    /**
     * The wrapper is shown only when the loaded product has stock rows; mPropertyContainer holds
     * one row per existing stock entry, and mPropertyAddContainer holds rows added on this screen,
     * which are the only ones read on submit.
     */
    private LinearLayout mPropertyWrapper;
    private LinearLayout mPropertyContainer;
    private LinearLayout mPropertyAddContainer;

    private Button mSubmit;

    private TextView mProductNameTitle;
    private TextView mProductCategoryTitle;
    private TextView mProductPriceTitle;
    private TextView mProductStockTitle;
    private TextView mProductPropertyTitle;
    private TextView mProductTypeTitle;
    private TextView mProductPropertyAddTitle;
    private TextView mProductPhotoTitle;
    private TextView mProductAddPhotoTitle;

    /**
     * Free-text inputs, read and trimmed only when submit is pressed.
     */
    private ClearEditText mProductName;
    private ClearEditText mProductPrice;
    private ClearEditText mProductStock;
    private ClearEditText mProductDesc;

    /**
     * Besides showing the category name, the text of this label is what submit checks to decide
     * whether a category was chosen.
     */
    private TextView mProductCategory;
    private TextView mProductType;
    /**
     * Shows the name of the current property; tapping it opens the property dialog for the current
     * type.
     */
    private TextView mProductProperty;

    /**
     * The first grid lists saved photos from the server, and the second lists photos picked on
     * this screen, with an add cell after them.
     */
    private NoScrollLineGridView mProductPhoto;
    private NoScrollLineGridView mProductAddPhoto;
    private Button mAddPropertyBtn;

    /**
     * Trimmed snapshots of the inputs, filled at the start of doCheckAndSubmit and passed to the
     * publish or modify request.
     */
    private String mProductNameStr;
    private String mProductPriceStr;
    private String mProductStockStr;
    private String mProductDescStr;

    /**
     * mCurrentType comes from the loaded product or from the type dialog; mCurrentProperty is the
     * property that new rows from addProperty are built on, and while either is null, addProperty
     * adds nothing.
     */
    private PRODUCT_TYPE mCurrentType;
    private PRODUCT_PROPERTY mCurrentProperty;

    /**
     * Category id sent on submit, set from the loaded product or from the category screen's
     * result.
     */
    private String mCategoryId;

    /**
     * mProductphotos holds thumb URLs of the saved photos and is rebuilt by setData;
     * mProductAddphotos holds paths picked through PhotoPicker, appended in onActivityResult and
     * sent with the submit.
     */
    private ArrayList<String> mProductphotos;
    private ArrayList<String> mProductAddphotos;

    /**
     * Each adapter is built around one of the two lists above, so changing a list and then calling
     * notifyDataSetChanged is enough to redraw its grid.
     */
    private PhotoGridAdapter mGridPhotoAdapter;
    private PhotoGridAdapter mGridPhotoAddAdapter;

    /**
     * Both models are given this activity as their callback; their replies arrive in
     * OnHttpResponse.
     */
    private ProductInfoModel mProductInfoModel;
    private ProductTypeModel mProductTypeModel;

    /**
     * A single progress dialog whose inner dialog is handed to every request, so each request can
     * show and hide it.
     */
    private MyProgressDialog mProDialog;

    /**
     * Selects the title, whether the product is loaded on start, and whether submit calls modify
     * or publish.
     */
    private boolean isModify = false;
    private String mProductId;
    /**
     * The product from the latest reply that carried one; it is null until the first load, and in
     * publish mode it is never set.
     */
    private PRODUCT mProduct = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initData must run before
        // bindData because bindData uses the adapters and models that initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_product_edit);
        initData();
        initView();
        bindData();
    }

    private void initData() {
        // A missing extra counts as false, so a plain launch opens the publish screen.
        isModify = getIntent().getBooleanExtra(PRODUCT_MODIFY, false);
        if (isModify) {
            mProductId = getIntent().getStringExtra(PRODUCT_ID);
        }

        // The lists are created here and handed to the adapters; later code changes these same
        // list objects and never replaces them.
        mProductphotos = new ArrayList<String>();
        mGridPhotoAdapter = new PhotoGridAdapter(this, mProductphotos,true);

        mProductAddphotos = new ArrayList<String>();
        mGridPhotoAddAdapter = new PhotoGridAdapter(this, mProductAddphotos,false);

        mProductInfoModel = new ProductInfoModel(this);
        mProductTypeModel = new ProductTypeModel(this);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);

        mProductCategoryLayout = findViewById(R.id.product_category_layout);
        mProductTypeLayout = findViewById(R.id.product_type_layout);

        mPropertyWrapper = (LinearLayout) findViewById(R.id.product_property_wrapper);
        mPropertyContainer = (LinearLayout) findViewById(R.id.product_properties);
        mPropertyAddContainer = (LinearLayout) findViewById(R.id.product_add_properties);

        mProductNameTitle = (TextView) findViewById(R.id.product_name_title);
        mProductCategoryTitle = (TextView) findViewById(R.id.product_category_title);
        mProductPriceTitle = (TextView) findViewById(R.id.product_price_title);
        mProductStockTitle = (TextView) findViewById(R.id.product_stock_title);
        mProductPropertyTitle = (TextView) findViewById(R.id.product_property_title);
        mProductTypeTitle = (TextView) findViewById(R.id.product_type_title);
        mProductPropertyAddTitle = (TextView) findViewById(R.id.product_property_add_title);
        mProductPhotoTitle = (TextView) findViewById(R.id.product_photo_title);
        mProductAddPhotoTitle = (TextView) findViewById(R.id.product_add_photo_title);

        mProductName = (ClearEditText) findViewById(R.id.product_name);
        mProductPrice = (ClearEditText) findViewById(R.id.product_price);
        mProductStock = (ClearEditText) findViewById(R.id.product_stock);
        mProductDesc = (ClearEditText) findViewById(R.id.product_desc);

        mProductCategory = (TextView) findViewById(R.id.product_category);
        mProductType = (TextView) findViewById(R.id.product_type);
        mProductProperty = (TextView) findViewById(R.id.product_property_add);

        mProductPhoto = (NoScrollLineGridView) findViewById(R.id.product_photo_gridview);
        mProductAddPhoto = (NoScrollLineGridView) findViewById(R.id.product_photo_add_gridview);
        mAddPropertyBtn = (Button) findViewById(R.id.product_property_add_btn);

        mSubmit = (Button) findViewById(R.id.product_submit);

        // Every section title gets the theme's H3 size and text color, so all titles look alike.
        mProductNameTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductNameTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mProductCategoryTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductCategoryTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mProductPriceTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductPriceTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mProductStockTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductStockTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mProductPropertyTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductPropertyTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mProductTypeTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductTypeTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mProductPropertyAddTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductPropertyAddTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mProductPhotoTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductPhotoTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mProductAddPhotoTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductAddPhotoTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

        // GradientDrawable.setCornerRadius takes pixels, so this radius does not scale with screen
        // density.
        int roundRadius = 8; // 圆角半径
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();//内部填充颜色
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);

        // The submit button is drawn as a rounded rectangle filled with the theme's primary color,
        // instead of using a drawable resource.
        mSubmit.setBackground(gd);
        mSubmit.setTextSize(ThemeCenter.getInstance().getH2Size());
        mSubmit.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());

        mProDialog = new MyProgressDialog(SupplierEditProductActivity.this);

        // All of these views are handled by the single onClick switch further down, keyed on view
        // id.
        mBack.setOnClickListener(this);
        mProductCategoryLayout.setOnClickListener(this);
        mProductTypeLayout.setOnClickListener(this);
        mProductProperty.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mAddPropertyBtn.setOnClickListener(this);

        // Opens the full image viewer on the product's PHOTO list; the grid position matches that
        // list because setData builds mProductphotos from product.photos in the same order.
        mProductPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SupplierEditProductActivity.this, ImagesDetailActivity.class);
                intent.putExtra(ImagesDetailActivity.IMAGES, mProduct.photos);
                intent.putExtra(ImagesDetailActivity.POSITION, position);
                startActivity(intent);
            }
        });

        mProductAddPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the number of picked photos, one past the last of them, is
                // the add cell; every smaller position is a picked photo.
                if (position == mProductAddphotos.size()) {
                    int photoCount = mProductphotos.size();
                    int photoAddCount = mProductAddphotos.size();
                    // The picker is allowed only what remains of the limit; for example, 9 - 4
                    // saved - 1 picked = 4.
                    int avaliableCount = PHOTO_MAX_SIZE - photoCount - photoAddCount;
                    PhotoPicker.builder()
                            .setPhotoCount(avaliableCount)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(SupplierEditProductActivity.this, REQUEST_PHOTO);
                } else {
                    // Tapping a picked photo only previews it; those photos are removed through
                    // deleteAddPhoto, not from this preview.
                    PhotoPreview.builder()
                            .setPhotos(mProductAddphotos)
                            .setCurrentItem(position)
                            .setShowDeleteButton(false)
                            .start(SupplierEditProductActivity.this);
                }
            }
        });



    }

    private void bindData() {

        // The title reflects the mode chosen in initData.
        if (isModify) {
            mTitle.setText(R.string.product_modify);
        } else {
            mTitle.setText(R.string.product_submit);
        }

        //取商品详情
        if (isModify) {
            // Only edit mode loads the product; the reply comes back in OnHttpResponse, which
            // stores it and calls setData.
            mProductInfoModel.info(this, mProductId, 1, mProDialog.mDialog);
        }

        // The adapters are attached last, after the title is set and the load has been requested.
        mProductPhoto.setAdapter(mGridPhotoAdapter);
        mProductAddPhoto.setAdapter(mGridPhotoAddAdapter);
    }

    /**
     * Fills every field from the product. Name, price, stock and description edits not yet
     * submitted are overwritten whenever a photo or property delete or modify response arrives.
     */
    private void setData(PRODUCT product) {
        // Every field is overwritten from the product, so edits not yet submitted are lost
        // whenever this runs again.
        mProductName.setText(product.name);
        mProductPrice.setText(product.current_price);
        // good_stock is turned into a String because TextView.setText(int) would treat the number
        // as a resource id.
        mProductStock.setText(String.valueOf(product.good_stock));
        mProductDesc.setText(product.good_desc);
        mProductCategory.setText(product.category_name);

        // The existing rows are removed and rebuilt each time, so repeated replies do not stack
        // duplicate rows.
        if (product.stock != null && product.stock.size() > 0) {
            mPropertyWrapper.setVisibility(View.VISIBLE);
            mPropertyContainer.removeAllViews();
            // Each stock entry gets its own holder and view; both are final so the click listeners
            // below can capture them.
            for (final PRODUCT_STOCK stock : product.stock) {
                final ViewHolder holder = new ViewHolder();
                // The row is inflated without a parent and only added to mPropertyContainer after
                // it is fully set up.
                View view = getLayoutInflater().inflate(R.layout.product_property_item, null);

                holder.propertyName = (TextView) view.findViewById(R.id.product_property_title);
                holder.attrWrapper = (LinearLayout) view.findViewById(R.id.product_property_wrapper);
                holder.attrName = (TextView) view.findViewById(R.id.product_property);
                holder.attrPriceTitle = (TextView) view.findViewById(R.id.product_property_price_title);
                holder.attrPrice = (EditText) view.findViewById(R.id.product_property_price);
                holder.attrStockTitle = (TextView) view.findViewById(R.id.product_property_stock_title);
                holder.attrStock = (EditText) view.findViewById(R.id.product_properties_edit);
                holder.stockSubtract = (ImageView) view.findViewById(R.id.product_properties_subtract);
                holder.stockAdd = (ImageView) view.findViewById(R.id.product_properties_add);
                holder.delete = (ImageView) view.findViewById(R.id.delete);
                holder.modify = (ImageView) view.findViewById(R.id.modify);

                holder.propertyName.setTextSize(ThemeCenter.getInstance().getH5Size());
                holder.propertyName.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                holder.attrPriceTitle.setTextSize(ThemeCenter.getInstance().getH5Size());
                holder.attrPriceTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                holder.attrStockTitle.setTextSize(ThemeCenter.getInstance().getH5Size());
                holder.attrStockTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

                // Existing combinations are read-only until their modify button opens them.
                holder.attrPrice.setEnabled(false);
                holder.attrStock.setEnabled(false);

                // Each label is the attribute name followed by a colon, with the chosen value
                // shown beside it.
                holder.propertyName.setText(stock.attr_name + ":");
                holder.attrName.setText(stock.goods_attr_name);
                holder.attrPrice.setText(stock.goods_attr_price_individual);
                // Concatenation turns the number into text for the same reason as good_stock
                // above.
                holder.attrStock.setText(stock.stock_number + "");
                // The stock row's identifiers are kept on the holder next to its views.
                holder.goodsAttrId = stock.goods_attr;
                holder.productId = stock.id;

                holder.modify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap opens price and stock for editing, the next one sends them.
                        if (!holder.attrStock.isEnabled()) {
                            ToastUtil.toastShow(SupplierEditProductActivity.this, "修改属性");
                            holder.attrPrice.setEnabled(true);
                            holder.attrStock.setEnabled(true);
                        } else if (holder.attrStock.getText().toString().trim().length() == 0) {
                            ToastUtil.toastShow(SupplierEditProductActivity.this, "请输入属性组合商品的库存");
                        } else {
                            // The request carries the stock's own goods_attr and name together
                            // with the trimmed price and stock; its reply holds no product, so
                            // OnHttpResponse fetches the product again.
                            mProductTypeModel.modifyProperty(SupplierEditProductActivity.this, stock.goods_attr, stock.goods_attr_name,
                                    holder.attrPrice.getText().toString().trim(), holder.attrStock.getText().toString().trim(), mProDialog.mDialog);
                        }
                    }
                });

                // Deleting asks for confirmation first; the request is sent only from the dialog's
                // positive button.
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMyDialog(stock);
                    }
                });

                // The holder is stored as the view's tag so that code holding only the view can
                // get to its fields.
                view.setTag(holder);
                mPropertyContainer.addView(view);
            }
        } else {
            // A product without stock entries hides the whole section, and any old rows stay in
            // the hidden container.
            mPropertyWrapper.setVisibility(View.GONE);
        }

        // The type label is set only when the product has a named type; otherwise whatever it
        // showed before stays.
        if (product.type != null) {
            PRODUCT_TYPE type = product.type;
            if (type.name != null) {
                mProductType.setText(type.name);
            }
        }

        // The property label follows mCurrentProperty, which OnHttpResponse sets before calling
        // this method.
        if (mCurrentProperty != null) {
            mProductProperty.setText(mCurrentProperty.name);
        }

        // The list is cleared and refilled in place, not replaced, because the grid adapter holds
        // this same list.
        mProductphotos.clear();
        if (product.photos != null && product.photos.size() > 0) {
            for (PHOTO mPhoto : product.photos) {
                // Only the thumb URL of each photo is kept; deletePhoto later sends that same
                // string to the server.
                mProductphotos.add(mPhoto.thumb);
            }
        }
        mGridPhotoAdapter.notifyDataSetChanged();
    }

    private void doCheckAndSubmit() {

        // The inputs are read before the property rows so that the snapshot fields are always
        // refreshed, even when a row fails below.
        mProductNameStr = mProductName.getText().toString().trim();
        mProductPriceStr = mProductPrice.getText().toString().trim();
        mProductStockStr = mProductStock.getText().toString().trim();
        mProductDescStr = mProductDesc.getText().toString().trim();

        //check属性组合
        ArrayList<GOODS_PROPERTY_ADD_DATA> properties = new ArrayList<GOODS_PROPERTY_ADD_DATA>();
        // Only rows added through addProperty are read here. Existing stock rows in
        // mPropertyContainer are sent through their modify button, never on submit.
        int count = mPropertyAddContainer.getChildCount();

        // Rows are checked in order and the first failure shows a toast and returns without
        // sending anything; for example, with two rows where the second has an empty price, the
        // first row is built but discarded.
        if (count > 0) {
            for (int i = 0; i < count; i ++) {
                View child = mPropertyAddContainer.getChildAt(i);
                // A child with no holder tag is skipped instead of causing a failure.
                ViewHolder holder = (ViewHolder)child.getTag();
                if (holder != null) {
                    GOODS_PROPERTY_ADD_DATA property = new GOODS_PROPERTY_ADD_DATA();
                    // The row's property id is the one captured when addProperty created the row.
                    property.attr_id = holder.property_id;
                    if (holder.attrName.getText() != null && holder.attrName.getText().length() > 0) {
                        property.attr_name = holder.attrName.getText().toString();
                    } else {
                        ToastUtil.toastShow(SupplierEditProductActivity.this, "请选择属性");
                        return;
                    }
                    if (holder.attrPrice.getText() != null && holder.attrPrice.getText().length() > 0) {
                        property.attr_price = holder.attrPrice.getText().toString();
                    } else {
                        ToastUtil.toastShow(SupplierEditProductActivity.this, "请输入属性价格");
                        return;
                    }
                    int stockNumber = 0;
                    try {
                        // Text that is empty or not an integer leaves stockNumber at 0.
                        stockNumber = Integer.valueOf(holder.attrStock.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        // A decimal or a number past int's range is refused like a missing stock.
                    }
                    // Stock must be a positive integer; a new row starts with "0", so submitting a
                    // row whose stock was not changed fails here, while its default price "0"
                    // passes the price check above.
                    if (holder.attrStock.getText() != null && holder.attrStock.getText().length() > 0 && stockNumber > 0) {
                        property.attr_stock = holder.attrStock.getText().toString();
                    } else {
                        ToastUtil.toastShow(SupplierEditProductActivity.this, "请输入属性组合商品的库存");
                        return;
                    }
                    properties.add(property);
                }
            }
        }

        // The type id is sent as "0" whenever no type is chosen or its id is null or empty.
        String mTypeId = "0";
        if (mCurrentType != null && mCurrentType.id != null && mCurrentType.id.length() > 0) {
            mTypeId = mCurrentType.id;
        }

        // The fields are checked in the order name, price, stock, description, category; the first
        // empty one shows its hint as a toast and, for the four inputs, takes focus.
        if (mProductNameStr == null || mProductNameStr.length() == 0) {
            ToastUtil.toastShow(SupplierEditProductActivity.this, R.string.product_name_hint);
            mProductName.requestFocus();
            return;
        }

        if (mProductPriceStr == null || mProductPriceStr.length() == 0) {
            ToastUtil.toastShow(SupplierEditProductActivity.this, R.string.product_price_hint);
            mProductPrice.requestFocus();
            return;
        }

        if (mProductStockStr == null || mProductStockStr.length() == 0) {
            ToastUtil.toastShow(SupplierEditProductActivity.this, R.string.product_stock_hint);
            mProductStock.requestFocus();
            return;
        }

        if (mProductDescStr == null || mProductDescStr.length() == 0) {
            ToastUtil.toastShow(SupplierEditProductActivity.this, R.string.product_input_desc);
            mProductDesc.requestFocus();
            return;
        }

        // TextView.length() is the length of the label's text, so this checks that a category name
        // is shown rather than checking mCategoryId.
        if (mProductCategory == null || mProductCategory.length() == 0) {
            ToastUtil.toastShow(SupplierEditProductActivity.this, R.string.product_category_hint);
            return;
        }

        //提交商品信息
        if (isModify) {
            // Both calls send the snapshots, the category and type ids, the picked photo paths and
            // the validated rows; on success the reply closes the screen.
            mProductInfoModel.modify(this, mProductId, mProductNameStr, mProductPriceStr, mProductStockStr, mProductDescStr, mCategoryId, mTypeId, mProductAddphotos, properties, mProDialog.mDialog);
        } else {
            mProductInfoModel.publish(this, mProductNameStr, mProductPriceStr, mProductStockStr, mProductDescStr, mCategoryId, mTypeId, mProductAddphotos, properties, mProDialog.mDialog);
        }

    }

    /**
     * Sends the saved photo's thumb URL with the product id; the grid changes only when the reply
     * brings back the product and setData rebuilds mProductphotos.
     */
    public void deletePhoto(int position) {
        String photoPath = mProductphotos.get(position);
        mProductInfoModel.deletePhoto(SupplierEditProductActivity.this, mProductId, photoPath, mProDialog.mDialog);
    }

    /**
     * Removes a picked photo locally without a request; a position outside the list is ignored.
     */
    public void deleteAddPhoto(int position) {
        if (position < mProductAddphotos.size()) {
            mProductAddphotos.remove(position);
            mGridPhotoAddAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Replies are matched by exact class, so each API type needs its own branch here.
        if (api.getClass() == EcapiProductGetApi.class) {
            EcapiProductGetApi mEcapiProductGetApi = (EcapiProductGetApi) api;
            // A failed load answers with no product; the error handler then tells the user.
            if (mEcapiProductGetApi.response.product == null) return;

            // The loaded product becomes the shared state that the later delete, modify and
            // photo-viewer actions rely on.
            mProduct = mEcapiProductGetApi.response.product;
            // The category id is taken from the product so that submitting without picking a new
            // category keeps the current one.
            mCategoryId = mProduct.category;

            // The type and property are replaced only when the product has a type with an id;
            // otherwise the earlier choice stays.
            if (mProduct.type != null && mProduct.type.id != null) {
                mCurrentType = mProduct.type;
                // The first property of the product's type becomes current, none when the type
                // has none. addProperty does nothing while it is null.
                mCurrentProperty = mCurrentType.properties.size() > 0 ? mCurrentType.properties.get(0) : null;
            }

            // setData repaints everything from the product, including the existing stock rows and
            // the saved photos.
            setData(mProduct);
        } else if (api.getClass() == EcapiProductPublishApi.class) {
            EcapiProductPublishApi mEcapiProductPublishApi = (EcapiProductPublishApi) api;

            // Any non-zero error code shows the server's error_desc, and the screen stays open so
            // the user can retry.
            if (mEcapiProductPublishApi.response.error_code != 0) {
                ToastUtil.toastShow(SupplierEditProductActivity.this, mEcapiProductPublishApi.response.error_desc);
            } else {
                ToastUtil.toastShow(SupplierEditProductActivity.this, R.string.submit_success);
                // On success the screen closes, and picked photos and added rows go with it.
                SupplierEditProductActivity.this.finish();
            }

        } else if (api.getClass() == EcapiProductModifyApi.class) {
            EcapiProductModifyApi mEcapiProductModifyApi = (EcapiProductModifyApi) api;

            if (mEcapiProductModifyApi.response.error_code != 0) {
                ToastUtil.toastShow(SupplierEditProductActivity.this, mEcapiProductModifyApi.response.error_desc);
            } else {
                ToastUtil.toastShow(SupplierEditProductActivity.this, R.string.submit_success);
                SupplierEditProductActivity.this.finish();
            }
        } else if(api.getClass() == EcapiProductPhotoDeleteApi.class) {
            EcapiProductPhotoDeleteApi mEcapiProductPhotoDeleteApi = (EcapiProductPhotoDeleteApi) api;
            // A photo delete reply carries the updated product and is handled like the initial
            // load.
            if (mEcapiProductPhotoDeleteApi.response.product == null) return;
            mProduct = mEcapiProductPhotoDeleteApi.response.product;
            mCategoryId = mProduct.category;

            if (mProduct.type != null && mProduct.type.id != null) {
                mCurrentType = mProduct.type;
                mCurrentProperty = mCurrentType.properties.size() > 0 ? mCurrentType.properties.get(0) : null;
            }
            setData(mProduct);
        } else if (api.getClass() == EcapiPropertyDeleteApi.class) {
            EcapiPropertyDeleteApi mEcapiPropertyDeleteApi = (EcapiPropertyDeleteApi) api;
            // A property delete reply also carries the updated product, so the deleted stock row
            // disappears when setData rebuilds the rows.
            if (mEcapiPropertyDeleteApi.response.product == null) return;
            mProduct = mEcapiPropertyDeleteApi.response.product;
            mCategoryId = mProduct.category;

            if (mProduct.type != null && mProduct.type.id != null) {
                mCurrentType = mProduct.type;
                mCurrentProperty = mCurrentType.properties.size() > 0 ? mCurrentType.properties.get(0) : null;
            }
            setData(mProduct);
        } else if (api.getClass() == EcapiPropertyModifyApi.class) {
            // The answer carries no product, so the product is fetched again to show its new values.
            ToastUtil.toastShow(SupplierEditProductActivity.this, R.string.submit_success);
            // The reload goes through the same request as the initial load, so its reply runs the
            // product branch above.
            mProductInfoModel.info(this, mProductId, 1, mProDialog.mDialog);
        } else if (api.getClass() == EcapiTypeListApi.class) {
            EcapiTypeListApi mEcapiTypeListApi = (EcapiTypeListApi) api;
            // The type list reply opens the type dialog at once; the request was started by
            // tapping the type row.
            final ArrayList<PRODUCT_TYPE> types = mEcapiTypeListApi.response.types;
            chooseType(types);
        }
    }

    /**
     * Lists type names in a bottom dialog; picking one makes it current, updates the type label
     * and resets the current property from the new type.
     */
    private void chooseType(final ArrayList<PRODUCT_TYPE> types) {
        // All three choosers build the same full-width list dialog from list_dialog and differ
        // only in what a pick does.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View contentView = getLayoutInflater().inflate(R.layout.list_dialog, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams cursorParams = contentView.getLayoutParams();
        // The content view is stretched to the screen width in pixels.
        cursorParams.width = getResources().getDisplayMetrics().widthPixels;//横向撑满
        contentView.setLayoutParams(cursorParams);

        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
        ListView loopView = (ListView) dialog.findViewById(R.id.list_view);

        // Names are added in list order, so a tapped position indexes the same entry in types.
        ArrayList<String> datas = new ArrayList<String>();
        for (PRODUCT_TYPE type : types) {
            datas.add(type.name);
        }
        StringListAdapter adapter = new StringListAdapter(this, datas);
        loopView.setAdapter(adapter);

        loopView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCurrentType = types.get(position);
                mProductType.setText(mCurrentType.name);
                if (mCurrentType != null && mCurrentType.properties != null && mCurrentType.properties.size() > 0) {
                    // The label and the property that "add" uses are the type's first property.
                    mCurrentProperty = mCurrentType.properties.get(0);
                    mProductProperty.setText(mCurrentType.properties.get(0).name);
                } else {
                    // A type without properties leaves none for "add", not the previous type's.
                    mCurrentProperty = null;
                    mProductProperty.setText("");
                }
                dialog.dismiss();
            }
        });

        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Lists the current type's properties; a pick changes only the property used by rows added
     * later, because each existing row keeps the property it was created with.
     */
    private void chooseProperty(final ArrayList<PRODUCT_PROPERTY> properties) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View contentView = getLayoutInflater().inflate(R.layout.list_dialog, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams cursorParams = contentView.getLayoutParams();
        cursorParams.width = getResources().getDisplayMetrics().widthPixels;//横向撑满
        contentView.setLayoutParams(cursorParams);

        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
        ListView loopView = (ListView) dialog.findViewById(R.id.list_view);

        ArrayList<String> datas = new ArrayList<String>();
        for (PRODUCT_PROPERTY property : properties) {
            datas.add(property.name);
        }
        StringListAdapter adapter = new StringListAdapter(this, datas);
        loopView.setAdapter(adapter);

        loopView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes properties directly because the names were added in the
                // same order.
                mCurrentProperty = properties.get(position);
                mProductProperty.setText(mCurrentProperty.name);
                dialog.dismiss();
            }
        });

        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the row's property's attributes for one added row. Only that row's label text
     * changes; the chosen attribute's id is not stored, and submit reads attr_name from the label.
     */
    private void chooseAttr(final View itemView, final ArrayList<PRODUCT_ATTRIBUTE> attrs) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View contentView = getLayoutInflater().inflate(R.layout.list_dialog, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams cursorParams = contentView.getLayoutParams();
        cursorParams.width = getResources().getDisplayMetrics().widthPixels;//横向撑满
        contentView.setLayoutParams(cursorParams);

        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();

        ListView loopView = (ListView) dialog.findViewById(R.id.list_view);

        // Attribute names are added in order so the tapped position picks the matching entry from
        // attrs.
        ArrayList<String> datas = new ArrayList<String>();
        for (PRODUCT_ATTRIBUTE attr : attrs) {
            datas.add(attr.attr_name);
        }
        StringListAdapter adapter = new StringListAdapter(this, datas);
        loopView.setAdapter(adapter);

        loopView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PRODUCT_ATTRIBUTE mSelectedAttr = attrs.get(position);
                // The holder is taken from the row view passed in, so only that row's label
                // changes.
                ViewHolder holder = (ViewHolder)itemView.getTag();
                holder.attrName.setText(mSelectedAttr.attr_name);

                // Resets the shared property label to the current property's name (if any) after
                // an attribute is picked.
                if (mCurrentProperty != null) mProductProperty.setText(mCurrentProperty.name);
                dialog.dismiss();
            }
        });

        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Appends an editable combination row built on the current property; when no type or property
     * is current, nothing happens and no message is shown.
     */
    private void addProperty() {

        if (mCurrentType != null && mCurrentProperty != null) {
            final ViewHolder holder = new ViewHolder();
            final View view = getLayoutInflater().inflate(R.layout.add_product_property_item, null);

            holder.propertyName = (TextView) view.findViewById(R.id.product_property_title);
            holder.attrWrapper = (LinearLayout) view.findViewById(R.id.product_property_wrapper);
            holder.attrName = (TextView) view.findViewById(R.id.product_property);
            holder.arrow = (ImageView) view.findViewById(R.id.product_property_arrow);
            holder.attrPriceTitle = (TextView) view.findViewById(R.id.product_property_price_title);
            holder.attrPrice = (EditText) view.findViewById(R.id.product_property_price);
            holder.attrStockTitle = (TextView) view.findViewById(R.id.product_property_stock_title);
            holder.attrStock = (EditText) view.findViewById(R.id.product_properties_edit);
            holder.stockSubtract = (ImageView) view.findViewById(R.id.product_properties_subtract);
            holder.stockAdd = (ImageView) view.findViewById(R.id.product_properties_add);
            holder.delete = (ImageView) view.findViewById(R.id.delete);

            holder.propertyName.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.propertyName.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            holder.attrPriceTitle.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.attrPriceTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            holder.attrStockTitle.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.attrStockTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

            // A new row starts with the first attribute's name, price "0" and stock "0", so on
            // submit the name and price checks pass but the stock check fails until the stock is
            // raised.
            holder.propertyName.setText(mCurrentProperty.name + ":");
            // property_id is what submit sends as attr_id for this row.
            holder.property_id = mCurrentProperty.id;
            holder.attrName.setText(mCurrentProperty.attrs.get(0).attr_name);
            holder.attrPrice.setText("0");
            holder.attrStock.setText("0");

            // The row keeps the property it was created with, whatever is current when it is tapped.
            final PRODUCT_PROPERTY property = mCurrentProperty;
            holder.attrWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseAttr(view, property.attrs);
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing an added row is local only; nothing has been sent for it yet.
                    mPropertyAddContainer.removeView(view);
                }
            });

            view.setTag(holder);
            mPropertyAddContainer.addView(view);
        }
    }

    /**
     * Asks for confirmation before deleting an existing stock row; the request sends the product
     * id with the stock's id and goods_attr.
     */
    private void showMyDialog(final PRODUCT_STOCK stock) {
        final MyDialog mDialog = new MyDialog(SupplierEditProductActivity.this, getResources().getString(R.string.product_property_delete));
        mDialog.positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request is sent; the reply's product then
                // rebuilds the rows.
                mDialog.dismiss();
                mProductTypeModel.deleteProperty(SupplierEditProductActivity.this, mProductId, stock.id, stock.goods_attr, mProDialog.mDialog);
            }
        });

        mDialog.negative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Holds the views of one property row and is stored as that row's tag; existing stock rows
     * fill modify, productId and goodsAttrId, while added rows fill arrow and property_id, so each
     * kind leaves the other kind's fields null.
     */
    public class ViewHolder {
        TextView propertyName;
        LinearLayout attrWrapper;
        TextView attrName;
        ImageView arrow;
        TextView attrPriceTitle;
        EditText attrPrice;
        TextView attrStockTitle;
        EditText attrStock;
        ImageView stockSubtract;
        ImageView stockAdd;
        ImageView delete;
        ImageView modify;

        /**
         * property_id is read on submit; productId and goodsAttrId are stored for existing stock
         * rows.
         */
        String property_id;
        String productId;
        String goodsAttrId;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the view that was clicked; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.product_category_layout:
                Intent intent = new Intent(SupplierEditProductActivity.this, GoodsCategoryActivity.class);
                // The extra asks the category screen to return its pick, which arrives in
                // onActivityResult under REQUEST_CATEGORY.
                intent.putExtra("isActivityResult", true);
                startActivityForResult(intent, REQUEST_CATEGORY);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.product_type_layout:
                // The type list arrives in OnHttpResponse, which opens chooseType with it.
                mProductTypeModel.getTypes(SupplierEditProductActivity.this, mProDialog.mDialog);
                break;
            case R.id.product_property_add_btn:
                addProperty();
                break;
            case R.id.product_property_add:
                // Properties come from the current type, so a type must be picked, or loaded with
                // the product, before this opens.
                if (mCurrentType != null) {
                    chooseProperty(mCurrentType.properties);
                } else {
                    ToastUtil.toastShow(SupplierEditProductActivity.this, "请先选择商品类型");
                }
                break;
            case R.id.product_submit:
                doCheckAndSubmit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PHOTO) {
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                // The picked paths are appended, so each pick adds to earlier ones; the picker's
                // count already keeps the total within PHOTO_MAX_SIZE.
                mProductAddphotos.addAll(selectedPhotos);
                mGridPhotoAddAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CATEGORY) {
                // A result without a category extra leaves both the category id and its label
                // unchanged.
                if(data.getSerializableExtra(GoodsCategoryActivity.PRODUCT_CATEGORY)!=null) {
                    CATEGORY mCategoty = (CATEGORY) data.getSerializableExtra(GoodsCategoryActivity.PRODUCT_CATEGORY);
                    mCategoryId = mCategoty.id;
                    mProductCategory.setText(mCategoty.name);
                }
            }
        }
    }
}
