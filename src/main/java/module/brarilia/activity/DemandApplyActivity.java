package module.brarilia.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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

import java.math.BigDecimal;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import module.brarilia.adapter.DemandPhotoGridAdapter;

import brarilia.model.DemandApplyModel;
import brarilia.protocol.DEMAND_USER_APPLY_INFO;
import brarilia.protocol.ENUM_DEMAND_SHIPPING_TYPE;
import brarilia.protocol.EcapiApplyModifyApi;
import brarilia.protocol.EcapiApplyPhotoDeleteApi;
import brarilia.protocol.EcapiDemandApplyApi;
import brarilia.protocol.EcapiDemandUserApplyInfoApi;
import brarilia.protocol.PHOTO;

import uikit.component.BaseActivity;
import uikit.component.ClearEditText;
import uikit.component.MyProgressDialog;
import uikit.component.NoScrollLineGridView;
import uikit.component.ToastUtil;

//需求申请
public class DemandApplyActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    // demand's id
    public static final String DEMAND_ID = "demand_id";

    /**
     * Boolean extra. When true, the page loads the existing apply, shows the modify title and
     * button text, and submits through modifyApply.
     */
    public static final String DEMAND_APPLY_MODIFY = "apply_modify";

    // demand's type
    public static final String DEMAND_TYPE = "demand_type";

    // demand's shipping type
    public static final String DEMAND_SHIPPING_TYPE = "demand_shipping_type";


    // demand's type
    public int demandType;

    /**
     * Unit string shown after the amount and after the price, for example the currency unit + "/"
     * + unit.
     */
    public static final String DEMAND_AMOUNT_UNIT = "demand_amount_unit";



    // the max photo numbers of an apply
    public static final int PHOTO_MAX_SIZE = 9;

    // ui: back to the page activity
    private ImageView mBack;

    // ui: the page's title
    private TextView mTitle;

    // ui: the product's price title
    private TextView mProductPriceTitle;

    // ui: the product's price unit
    private TextView mProductPriceUnit;

    // ui: the product's amount title
    private TextView mProductStockTitle;

    // ui: the product's amount unit
    private TextView mProductStockUnit;

    // ui: the product's shippingfee title
    private TextView mProductShippingFeeTitle;

    // ui: the product's shippingfee unit
    private TextView mProductShippingFeeUnit;

    // ui: the product's shippingfee layout
    private LinearLayout mProductShippingFeeLayout;

    // ui: the product's total price title
    private TextView mProductTotalPriceTitle;

    // ui: the product's total price unit
    private TextView mProductTotalPriceUnit;

    // ui: the product's photo title
    private TextView mProductPhotoTitle;

    // ui: the product's add photo title
    private TextView mProductAddPhotoTitle;

    // ui: the product's price
    private ClearEditText mProductPrice;

    // ui: the product's stock
    private ClearEditText mProductStock;

    // ui: the product's desc
    private ClearEditText mProductDesc;

    // ui: the product's shippingfee
    private ClearEditText mProductShippingFee;

    // ui: the product's total price
    private ClearEditText mProductTotalPrice;

    // ui: the product's photo
    private NoScrollLineGridView mProductPhoto;

    // ui: the product's add photo
    private NoScrollLineGridView mProductAddPhoto;

    // ui: submit
    private Button mSubmit;

    // adapter: the gridview of product photo
    private DemandPhotoGridAdapter mGridPhotoAdapter;

    // adapter: the gridview of product photo add
    private DemandPhotoGridAdapter mGridPhotoAddAdapter;

    /**
     * Thumbnail paths of photos already stored with the apply. The list is only ever cleared and
     * refilled from the server response, never reassigned, and these paths are not sent on submit.
     */
    private ArrayList<String> mProductphotos;

    /**
     * Local paths picked in this session. Only this list is sent with apply or modifyApply.
     */
    private ArrayList<String> mProductAddphotos;

    private DemandApplyModel mDemandApplyModel;

    // progress dialog
    private MyProgressDialog mProDialog;

    private String mProductPriceStr;

    private String mProductStockStr;

    private String mProductShippingFeeStr;

    private String mProductTotalPriceStr;

    private String mProductDescStr;

    private String mDemandId;

    private boolean isModify = false;

    /**
     * Null until an apply info or photo delete response brings the apply. The server photo
     * grid's click handler reads its photos.
     */
    private DEMAND_USER_APPLY_INFO mApply = null;

    /**
     * Defaults to 0 when the caller passes no shipping type. Self pickup hides the fee row and
     * counts the fee as "0" everywhere.
     */
    private  int shippingType =0;

    private String mDemandUnit;

    /**
     * Create
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_apply);
        // The order matters. initView reads shippingType set by initData, and bindData needs both
        // the views and the adapters.
        initData();
        initView();
        bindData();
    }

    /**
     * Init data
     */
    private void initData() {
        isModify = getIntent().getBooleanExtra(DEMAND_APPLY_MODIFY,false);
        mDemandId = getIntent().getStringExtra(DEMAND_ID);
        // demandType is only read when posting the back message. It defaults to 0.
        demandType = getIntent().getIntExtra(DEMAND_TYPE, 0);

        shippingType = getIntent().getIntExtra(DEMAND_SHIPPING_TYPE, 0);

        mDemandUnit = getIntent().getStringExtra(DEMAND_AMOUNT_UNIT);

        // init the product photo data
        mProductphotos = new ArrayList<>();
        // The true flag marks the grid of already uploaded photos, and false marks the grid of
        // newly added ones.
        mGridPhotoAdapter = new DemandPhotoGridAdapter(this, mProductphotos, true);

        // init the add product photo data
        mProductAddphotos = new ArrayList<>();
        mGridPhotoAddAdapter = new DemandPhotoGridAdapter(this, mProductAddphotos,false);

        mDemandApplyModel = new DemandApplyModel(this);
    }

    /**
     * Init ui all
     */
    private void initView() {
        // Init title
        mTitle = (TextView) findViewById(R.id.user_top_view_title);

        // init back
        mBack = (ImageView) findViewById(R.id.user_top_view_back);

        // init product price title
        mProductPriceTitle = (TextView) findViewById(R.id.demand_quote_price_title);

        // init product amount title
        mProductStockTitle = (TextView) findViewById(R.id.demand_apply_amount_title);

        // init product total price title
        mProductTotalPriceTitle = (TextView) findViewById(R.id.demand_apply_totalprice_title);

        // init product shippingfee title
        mProductShippingFeeTitle = (TextView) findViewById(R.id.demand_apply_shippingfee_title);

        // init product photo title
        mProductPhotoTitle = (TextView) findViewById(R.id.demand_apply_photo_title);

        // init product add photo title
        mProductAddPhotoTitle = (TextView) findViewById(R.id.demand_apply_add_photo_title);

        // init product price unit
        mProductPriceUnit = (TextView) findViewById(R.id.demand_quote_price_unit);

        // init product total price unit
        mProductTotalPriceUnit = (TextView) findViewById(R.id.product_total_price_unit);

        // init product shippingfee unit
        mProductShippingFeeUnit = (TextView) findViewById(R.id.demand_apply_shippingfee_unit);

        // init product amount unit
        mProductStockUnit = (TextView) findViewById(R.id.demand_apply_amount_unit);

        // init the byer's price
        mProductPrice = (ClearEditText) findViewById(R.id.demand_quote_price);

        // init the byer's amount
        mProductStock = (ClearEditText) findViewById(R.id.demand_apply_amount);

        // init the byer's desc
        mProductDesc = (ClearEditText) findViewById(R.id.demand_apply_desc);

        // init the byer's shippingfee
        mProductShippingFee = (ClearEditText) findViewById(R.id.demand_apply_shippingfee);

        mProductShippingFeeLayout = (LinearLayout) findViewById(R.id.demand_apply_shippingfee_layout);


        // no shipping fee when the buyer picks up the goods
        if(shippingType == ENUM_DEMAND_SHIPPING_TYPE.SHIPPING_BY_SELF.value())
            mProductShippingFeeLayout.setVisibility(View.GONE);




        // init byer's total price
        mProductTotalPrice = (ClearEditText) findViewById(R.id.demand_apply_totalprice);

        // init product photo grid
        mProductPhoto = (NoScrollLineGridView) findViewById(R.id.demand_apply_photo_gridview);

        // init product add photo grid
        mProductAddPhoto = (NoScrollLineGridView) findViewById(R.id.demand_apply_add_gridview);

        // init submit
        mSubmit = (Button) findViewById(R.id.demand_apply_submit);

        // ================================================================
        // set theme: title
        mProductPriceTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductPriceTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

        // set theme: data
        mProductStockTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductStockTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

        // set theme: data
        mProductShippingFeeTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductShippingFeeTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

        // set theme: data
        mProductTotalPriceTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductTotalPriceTitle.setTextColor(ThemeCenter.getInstance().getTextColor());


        // set theme: data
        mProductPhotoTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductPhotoTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

        // set theme: data
        mProductAddPhotoTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductAddPhotoTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

        // set theme: data
        mProductPriceUnit.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductPriceUnit.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        // set theme: data
        mProductTotalPriceUnit.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductTotalPriceUnit.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        // set theme: data
        mProductShippingFeeUnit.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductShippingFeeUnit.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        // set theme: data
        mProductStockUnit.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProductStockUnit.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        // set theme: button
        int roundRadius = 8; // corner radius
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();//Theme color

        GradientDrawable gd = new GradientDrawable();//Create a new object, do not create shareable
        gd.setColor(fillColor);
        // GradientDrawable takes the radius in pixels, so 8 is not scaled for screen density.
        gd.setCornerRadius(roundRadius);
        mSubmit.setBackground(gd);
        mSubmit.setText(getResources().getString(R.string.demand_submit));
        mSubmit.setTextSize(ThemeCenter.getInstance().getH2Size());
        mSubmit.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
        // init the progress
        mProDialog = new MyProgressDialog(this);

        // bind click event
        mBack.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        // The three watchers are identical. Each one reads all three fields rather than the edited
        // text, so it does not matter which field changed. For example, price 12.5, amount 4 and
        // fee 10 give a total of 60.0. With self pickup the fee counts as "0". If any field is
        // empty or not yet a number, the total keeps its previous text.
        mProductPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {//recalculate the total price of the input box
                double total_price;
                String str_quote_price=mProductPrice.getText().toString().trim();
                String quota_stock=mProductStock.getText().toString().trim();
                String str_quota_shipfee;

                if(shippingType == ENUM_DEMAND_SHIPPING_TYPE.SHIPPING_BY_SELF.value()){
                    str_quota_shipfee="0";
                }else {
                    str_quota_shipfee= mProductShippingFee.getText().toString().trim();
                }
                if (s == null || s.length() == 0 || str_quote_price==null||str_quote_price.length()<=0||
                        quota_stock==null||quota_stock.length()<=0||str_quota_shipfee==null||str_quota_shipfee.length()<=0)
                {return;//if an inputbox is empty, the total price will not be changed
                }else {
                    try {
                        BigDecimal stock=new BigDecimal(quota_stock);
                        BigDecimal quote_price= new BigDecimal(str_quote_price);
                        BigDecimal quota_shipfee=new BigDecimal(str_quota_shipfee);
                        // Reckoned in decimals, so 12.1 x 3 + 20 is 56.3. String.valueOf of the
                        // double always shows a decimal part, so a total of 60 is written as "60.0".
                        total_price=stock.multiply(quote_price).add(quota_shipfee).doubleValue();
                        mProductTotalPrice.setText(String.valueOf(total_price));
                    } catch (NumberFormatException e) {
                        return;//a partial number such as a lone "." leaves the total unchanged too
                    }
                }
            }
        });

        mProductStock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {//recalculate the total price of the input box
                double total_price;
                String str_quote_price=mProductPrice.getText().toString().trim();
                String quota_stock=mProductStock.getText().toString().trim();
                String str_quota_shipfee;

                if(shippingType == ENUM_DEMAND_SHIPPING_TYPE.SHIPPING_BY_SELF.value()){
                    str_quota_shipfee="0";
                }else {
                    str_quota_shipfee= mProductShippingFee.getText().toString().trim();
                }
                if (s == null || s.length() == 0 || str_quote_price==null||str_quote_price.length()<=0||
                        quota_stock==null||quota_stock.length()<=0||str_quota_shipfee==null||str_quota_shipfee.length()<=0)
                {return;//if an inputbox is empty, the total price will not be changed
                }else {
                    try {
                        BigDecimal stock=new BigDecimal(quota_stock);
                        BigDecimal quote_price= new BigDecimal(str_quote_price);
                        BigDecimal quota_shipfee=new BigDecimal(str_quota_shipfee);
                        total_price=stock.multiply(quote_price).add(quota_shipfee).doubleValue();
                        mProductTotalPrice.setText(String.valueOf(total_price));
                    } catch (NumberFormatException e) {
                        return;//a partial number such as a lone "." leaves the total unchanged too
                    }
                }
            }
        });

        mProductShippingFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {//recalculate the total price of the input box
                double total_price;
                String str_quote_price=mProductPrice.getText().toString().trim();
                String quota_stock=mProductStock.getText().toString().trim();
                String str_quota_shipfee;

                if(shippingType == ENUM_DEMAND_SHIPPING_TYPE.SHIPPING_BY_SELF.value()){
                    str_quota_shipfee="0";
                }else {
                    str_quota_shipfee= mProductShippingFee.getText().toString().trim();
                }
                if (s == null || s.length() == 0 || str_quote_price==null||str_quote_price.length()<=0||
                        quota_stock==null||quota_stock.length()<=0||str_quota_shipfee==null||str_quota_shipfee.length()<=0)
                {return;//if an inputbox is empty, the total price will not be changed
                }else {
                    try {
                        BigDecimal stock=new BigDecimal(quota_stock);
                        BigDecimal quote_price= new BigDecimal(str_quote_price);
                        BigDecimal quota_shipfee=new BigDecimal(str_quota_shipfee);
                        total_price=stock.multiply(quote_price).add(quota_shipfee).doubleValue();
                        mProductTotalPrice.setText(String.valueOf(total_price));
                    } catch (NumberFormatException e) {
                        return;//a partial number such as a lone "." leaves the total unchanged too
                    }
                }
            }
        });

        // set the grid view item click
        mProductPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // set intent for the image detail
                Intent intent = new Intent(DemandApplyActivity.this, ImagesDetailActivity.class);
                intent.putExtra(ImagesDetailActivity.IMAGES, mApply.photos);
                intent.putExtra(ImagesDetailActivity.POSITION, position);
                startActivity(intent);
            }
        });

        // set add gridview item click
        mProductAddPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position one past the last added photo is the extra add cell and opens the
                // picker. Any lower position previews the newly added photos.
                if (position == mProductAddphotos.size()) {
                    int photoCount = mProductphotos.size();
                    int photoAddCount = mProductAddphotos.size();
                    // Server photos and newly added photos share the 9-photo limit. For example, 3
                    // uploaded and 2 added leave 4 to pick.
                    int avaliableCount = PHOTO_MAX_SIZE - photoCount - photoAddCount;

                    PhotoPicker.builder()
                            .setPhotoCount(avaliableCount)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(DemandApplyActivity.this, 233);
                } else {
                    PhotoPreview.builder()
                            .setPhotos(mProductAddphotos)
                            .setCurrentItem(position)
                            .setShowDeleteButton(false)
                            .start(DemandApplyActivity.this);
                }
            }
        });
    }

    /**
     * Bind data for ui
     */
    private void bindData() {

        if(isModify)
        {
            mTitle.setText(R.string.apply_modify);
            mSubmit.setText(R.string.apply_modify);
            // The total is editable only when modifying. For a new apply it is filled only by the
            // watchers.
            mProductTotalPrice.setFocusable(true);
        }
        else {
            mTitle.setText(R.string.demands_apply);
            mSubmit.setText(R.string.demands_apply);
            mProductTotalPrice.setFocusable(false);
        }
        if(isModify)
        {
            // Modify mode fetches the user's existing apply. Its response, handled in
            // OnHttpResponse, fills the form through setData.
            mDemandApplyModel.userApplyInfo(this, mDemandId, mProDialog.mDialog);
        }

        mProductStockUnit.setText(mDemandUnit);
        mProductPriceUnit.setText(getString(R.string.RMB_unit) + "/" + mDemandUnit);
        mProductPhoto.setAdapter(mGridPhotoAdapter);
        mProductAddPhoto.setAdapter(mGridPhotoAddAdapter);
    }

    private void setData(DEMAND_USER_APPLY_INFO apply)
    {
        // The price, amount and fee are set before the total, and each of them fires a watcher
        // that recomputes the total. Setting the total last lets the server's stored total win
        // over the recomputed one.
        mProductPrice.setText(apply.quote_price);
        // The amount is numeric in the response and is turned into text for the field.
        mProductStock.setText(String.valueOf(apply.amount));
        mProductShippingFee.setText(apply.shipping_fee);
        mProductTotalPrice.setText(apply.total_price);
        mProductDesc.setText(apply.desc);

        mProductphotos.clear();
        if(apply.photos != null && apply.photos.size() > 0)
        {
            for(PHOTO mPhoto : apply.photos)
            {
                // Only the thumb path is kept, and deletePhoto sends that same string as the photo
                // to delete.
                mProductphotos.add(mPhoto.thumb);
            }
        }
        mGridPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * check the info
     */
    private void doCheckAndSubmit() {
        //read the price
        mProductPriceStr = mProductPrice.getText().toString().trim();

        //read the stock
        mProductStockStr = mProductStock.getText().toString().trim();

        //read the desc
        mProductDescStr = mProductDesc.getText().toString().trim();

        //read the shippingfee
        if (shippingType == ENUM_DEMAND_SHIPPING_TYPE.SHIPPING_BY_SELF.value())
        {
            mProductShippingFeeStr = "0";
        }else {
            mProductShippingFeeStr = mProductShippingFee.getText().toString().trim();
        }

        //read the total price
        mProductTotalPriceStr = mProductTotalPrice.getText().toString().trim();

        // Only the first empty field gets a toast and focus, and nothing is sent until all fields
        // pass. With self pickup the fee check always passes because the fee is "0".
        if (mProductPriceStr == null || mProductPriceStr.length() == 0)
        {
            ToastUtil.toastShow(DemandApplyActivity.this, R.string.demand_price_hint);
            mProductPrice.requestFocus();
        }
        else if (mProductStockStr == null || mProductStockStr.length() == 0)
        {
            ToastUtil.toastShow(DemandApplyActivity.this, R.string.demand_amount_hint);
            mProductStock.requestFocus();
        }
        else if (mProductStockStr == null || mProductStockStr.length() == 0)
        {
            ToastUtil.toastShow(DemandApplyActivity.this, R.string.demand_amount_hint);
            mProductStock.requestFocus();
        }
        else if (mProductShippingFeeStr == null || mProductShippingFeeStr.length() == 0)
        {
            ToastUtil.toastShow(DemandApplyActivity.this, R.string.demand_apply_shipping_hint);
            mProductShippingFee.requestFocus();
        }
        else if (mProductTotalPriceStr == null || mProductTotalPriceStr.length() == 0)
        {
            ToastUtil.toastShow(DemandApplyActivity.this, R.string.demand_apply_totalprice_hint);
            mProductTotalPrice.requestFocus();
        }
        else
        {
            // Server photos are not resent. They change only through deletePhoto, while the newly
            // added paths go with the submit.
            if(isModify)
            {
                mDemandApplyModel.modifyApply(this, mDemandId, mProductPriceStr, mProductStockStr, mProductShippingFeeStr,
                        mProductTotalPriceStr,mProductDescStr, mProductAddphotos, mProDialog.mDialog);
            }
            else {
                mDemandApplyModel.apply(this, mDemandId, mProductPriceStr, mProductStockStr, mProductShippingFeeStr,
                        mProductTotalPriceStr,mProductDescStr, mProductAddphotos, mProDialog.mDialog);
            }
        }
    }

    /**
     * delete an uploaded photo on the server
     * @param  position position of the photo
     */
    public void deletePhoto(int position) {
        // The local list is not changed here. It is rebuilt from the apply returned in the delete
        // response.
        String photoPath = mProductphotos.get(position);
        mDemandApplyModel.deleteApplyPhoto(this, mDemandId, photoPath, mProDialog.mDialog);
    }

    /**
     * delete a newly added photo
     * @param  position position of the photo
     */
    public void deleteAddPhoto(int position) {
        // A position at or past the end is ignored, so nothing is removed and no error is raised.
        if (position >= mProductAddphotos.size()) {
            return;
        }
        mProductAddphotos.remove(position);
        mGridPhotoAddAdapter.notifyDataSetChanged();
    }

    /**
     * the http api response
     * @param  api the http api
     */
    @Override
    public void OnHttpResponse(HttpApi api) {

        // The response types are matched by exact class, so a subclass of any of these APIs falls
        // through every branch.
        if (api.getClass() == EcapiDemandUserApplyInfoApi.class) {
            EcapiDemandUserApplyInfoApi mEcapiDemandUserApplyInfoApi = (EcapiDemandUserApplyInfoApi)api;
            // A failed load brings no apply and leaves the form as it is.
            if (mEcapiDemandUserApplyInfoApi.response.apply != null) {
                mApply = mEcapiDemandUserApplyInfoApi.response.apply;
                setData(mApply);
            }
        }
        else if (api.getClass() == EcapiDemandApplyApi.class) {
            // handle the api respond
            EcapiDemandApplyApi mEcapiDemandApplyApi = (EcapiDemandApplyApi) api;

            // check the error
            if (mEcapiDemandApplyApi.response.error_code != 0) {
                // the error
                ToastUtil.toastShow(this, mEcapiDemandApplyApi.response.error_desc);
            } else {
                // submit success
                ToastUtil.toastShow(this, R.string.submit_success);
                // RESULT_OK tells the starting activity that the apply was saved.
                setResult(RESULT_OK);
                finish();
            }
        }
        else if (api.getClass() == EcapiApplyModifyApi.class)
        {
            // handle the api respond
            EcapiApplyModifyApi mEcapiApplyModifyApi = (EcapiApplyModifyApi) api;

            // check the error
            if (mEcapiApplyModifyApi.response.error_code != 0) {
                // the error
                ToastUtil.toastShow(this, mEcapiApplyModifyApi.response.error_desc);
            } else {
                // submit success
                ToastUtil.toastShow(this, R.string.submit_success);
                setResult(RESULT_OK);
                finish();
            }
        }
        else if(api.getClass() == EcapiApplyPhotoDeleteApi.class)
        {
            EcapiApplyPhotoDeleteApi mEcapiApplyPhotoDeleteApi = (EcapiApplyPhotoDeleteApi)api;
            // The delete response carries the whole apply, so setData rebuilds the form. Any
            // price, amount, fee, total or description typed since the last load is replaced by
            // the server's values. A failed delete brings no apply and leaves the form as it is.
            if (mEcapiApplyPhotoDeleteApi.response.apply != null) {
                mApply = mEcapiApplyPhotoDeleteApi.response.apply;
                setData(mApply);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                Message msg = new Message();
                // Both back paths post this same message with demandType before finishing. Keep
                // onClick and onKeyDown in step.
                msg.what = 10083;
                msg.arg1 = demandType;
                EventBus.getDefault().post(msg);

                finish();
                break;
            case R.id.demand_apply_submit:
                doCheckAndSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 233) {
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                // Picks are appended, so repeated trips to the picker accumulate photos in the add
                // list.
                mProductAddphotos.addAll(selectedPhotos);
                mGridPhotoAddAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so this override never consumes a key event, even after
        // finishing on back.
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
