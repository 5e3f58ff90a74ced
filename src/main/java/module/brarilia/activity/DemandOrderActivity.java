/*
 * Shows one demand's details and lets the user confirm a delivery for it. onCreate reads the
 * demand id from the intent, builds the views and asks DemandInfoModel for the detail.
 * OnHttpResponse dispatches replies by their API class: a detail reply is stored in mDemand and
 * drawn by setUpData into a list header, and a delivery reply either closes the screen or shows
 * the server's error text. Pull-to-refresh and the no-network reload both request the detail
 * again. The delivery button opens a confirm dialog, and only its positive button sends the
 * delivery request.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.helper.TimeUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.math.BigDecimal;

import module.ImageLoaderUtils;

import brarilia.model.DemandInfoModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.DEMAND_DETAIL;
import brarilia.protocol.DEMAND_USERINFO;
import brarilia.protocol.DEMAND_USER_APPLY_INFO;
import brarilia.protocol.EcapiDemandDeliveryApi;
import brarilia.protocol.EcapiDemandGetApi;
import brarilia.protocol.REGION;

import uikit.component.BaseActivity;
import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class DemandOrderActivity extends BaseActivity implements View.OnClickListener, IXListViewListener, HttpApiResponse {

    /**
     * Intent extra key under which a caller passes the demand id as a String; initData reads it.
     */
    public final static String DEMAND_ID = "demand_id";
    private XListView mXListView;
    private View mHeaderView;
    private TextView mDemandTitle;
    private TextView mDemandTotalPrice;
    private TextView mDemandPublishTimeTip;
    private TextView mDemandPublishTime;
    private TextView mDemandPrice;
    private TextView mDemandPriceTip;
    private TextView mDemandPriceUnit;
    private TextView mDemandAmount;
    private TextView mDemandAmountTip;
    private TextView mDemandAmountUnit;
    private SimpleDraweeView mLogo;
    private TextView mUserName;
    private TextView mUserRank;
    private TextView mOnDemandTip;
    private TextView mOnDemandCount;
    private TextView mSelectedDemandTip;
    private TextView mSelectedDemandCount;
    private TextView mName;
    private TextView mMobile;
    private TextView mAddress;
    private View mNonetLayout;
    private TextView mReload;
    private Button mChartButton;
    private Button mApplyButton;
    private View mWorkApplyLayout;
    private TextView mTitle;
    private TextView mDemandDescTip;
    private TextView mDemandDesc;
    private TextView mDemandApplyTip;
    private View mDemandApplyInfoLayout;
    private SimpleDraweeView mApplyGoodsPhoto;
    private TextView mApplyDesc;
    private TextView mApplyPriceTip;
    private TextView mApplyPrice;
    private TextView mApplyAmountTip;
    private TextView mApplyAmount;
    private TextView mApplyTotalPriceTip;
    private TextView mApplyTotalPrice;
    private Button mModifyButton;
    private ImageView mBack;
    /**
     * Stays null until a detail reply arrives; setUpData and onRefresh both branch on whether it
     * is set.
     */
    private DEMAND_DETAIL mDemand;
    /**
     * The id from the intent. fetchData and the delivery request both use it, even after a detail
     * reply has set mDemand.
     */
    private String mDemandId;
    private DemandInfoModel mDemandInfoModel;
    private TextView mOtherTip;
    private TextView mShippingFeeTitle;
    private TextView mShippingFee;
    private TextView mApplyDiscount;
    /**
     * Its inner mDialog is handed to every model request, both detail and deliverDemand.
     */
    private MyProgressDialog mProDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData creates the model and reads the id, and initView creates
        // mProDialog, so both must finish before fetchData. setUpData only fills views when
        // mDemand is non-null, and OnHttpResponse calls it again once a detail reply is stored.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_detail);
        initData();
        initView();
        fetchData();
        setUpData();
    }

    private void initData() {
        // getStringExtra returns null when the extra is absent, and that null is then passed on as
        // the demand id.
        mDemandId = getIntent().getStringExtra(DEMAND_ID);
        mDemandInfoModel = new DemandInfoModel(DemandOrderActivity.this);
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mTitle.setText(R.string.demand_detail);
        mWorkApplyLayout = findViewById(R.id.workorder_layout);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        mXListView = (XListView) findViewById(R.id.listView_orders);

        // The header is inflated with no parent, so it joins the hierarchy only through
        // addHeaderView below. The fields after it are looked up inside this header, except the
        // two buttons, which come from the activity layout.
        mHeaderView = View.inflate(DemandOrderActivity.this, R.layout.demand_order_header, null);
        mDemandTitle = (TextView) mHeaderView.findViewById(R.id.goods_category_name);
        mDemandTotalPrice = (TextView) mHeaderView.findViewById(R.id.demand_total_price);
        mDemandPublishTimeTip = (TextView) mHeaderView.findViewById(R.id.demand_publish_time_tip);
        mDemandPublishTime = (TextView) mHeaderView.findViewById(R.id.demand_publish_time);
        mDemandPrice = (TextView) mHeaderView.findViewById(R.id.demand_price);
        mDemandPriceTip = (TextView) mHeaderView.findViewById(R.id.demand_price_tip);
        mDemandPriceUnit = (TextView) mHeaderView.findViewById(R.id.demand_price_unit);
        mDemandAmount = (TextView) mHeaderView.findViewById(R.id.demand_amount);
        mDemandAmountTip = (TextView) mHeaderView.findViewById(R.id.demand_amount_tip);
        mDemandAmountUnit = (TextView) mHeaderView.findViewById(R.id.demand_amount_unit);
        mLogo = (SimpleDraweeView) mHeaderView.findViewById(R.id.user_photo);
        mUserName = (TextView) mHeaderView.findViewById(R.id.user_name);
        mUserRank = (TextView) mHeaderView.findViewById(R.id.user_rank);
        mOtherTip = (TextView) mHeaderView.findViewById(R.id.user_demand_more_tip);
        mOnDemandTip = (TextView) mHeaderView.findViewById(R.id.on_demand_tip);
        mOnDemandCount = (TextView) mHeaderView.findViewById(R.id.on_demand_count);
        mSelectedDemandTip = (TextView) mHeaderView.findViewById(R.id.already_demand_tip);
        mSelectedDemandCount = (TextView) mHeaderView.findViewById(R.id.already_demand_count);
        mName = (TextView) mHeaderView.findViewById(R.id.address_header_name);
        mMobile = (TextView) mHeaderView.findViewById(R.id.address_header_mobile);
        mAddress = (TextView) mHeaderView.findViewById(R.id.address_header_address);
        mDemandDescTip = (TextView) mHeaderView.findViewById(R.id.drag_tip);
        mDemandDesc = (TextView) mHeaderView.findViewById(R.id.demand_desc);
        mChartButton = (Button) findViewById(R.id.demand_chart);
        mApplyButton = (Button) findViewById(R.id.demand_apply);
        mDemandApplyTip = (TextView) mHeaderView.findViewById(R.id.apply_drag_tip);
        mDemandApplyInfoLayout = mHeaderView.findViewById(R.id.demand_apply_info);
        // The apply-quote widgets are looked up inside the nested apply-info layout, not directly
        // in the header.
        mApplyGoodsPhoto = (SimpleDraweeView) mDemandApplyInfoLayout.findViewById(R.id.demand_apply_image);
        mApplyDesc = (TextView) mDemandApplyInfoLayout.findViewById(R.id.demand_apply_desc);
        mApplyPriceTip = (TextView) mDemandApplyInfoLayout.findViewById(R.id.demand_apply_price_tip);
        mApplyPrice = (TextView) mDemandApplyInfoLayout.findViewById(R.id.demand_apply_price);
        mApplyAmountTip = (TextView) mDemandApplyInfoLayout.findViewById(R.id.demand_apply_amount_tip);
        mApplyAmount = (TextView) mDemandApplyInfoLayout.findViewById(R.id.demand_apply_amount);
        mModifyButton = (Button) mDemandApplyInfoLayout.findViewById(R.id.demand_apply_modify);
        mApplyTotalPriceTip = (TextView) mDemandApplyInfoLayout.findViewById(R.id.demand_apply_totalprice_tip);
        mApplyTotalPrice = (TextView) mDemandApplyInfoLayout.findViewById(R.id.demand_apply_totalprice);
        mApplyDiscount = (TextView) mDemandApplyInfoLayout.findViewById(R.id.demand_apply_discount);
        mShippingFeeTitle = (TextView) mDemandApplyInfoLayout.findViewById(R.id.demand_apply_shippingfee_tip);
        mShippingFee = (TextView) mDemandApplyInfoLayout.findViewById(R.id.demand_apply_shippingfee);


        // This screen only confirms delivery, so the quote's modify button is hidden.
        mModifyButton.setVisibility(View.GONE);

        // Each text widget takes its size and color from the ThemeCenter singleton. Headings use
        // the H1 size and labels the smaller H4 to H6 sizes.
        mDemandTitle.setTextSize(ThemeCenter.getInstance().getH1Size());
        mDemandTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

        mDemandTotalPrice.setTextSize(ThemeCenter.getInstance().getH4Size());
        mDemandTotalPrice.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        mDemandPublishTimeTip.setTextSize(ThemeCenter.getInstance().getH5Size());
        mDemandPublishTimeTip.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mDemandPublishTime.setTextSize(ThemeCenter.getInstance().getH5Size());
        mDemandPublishTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mDemandPriceTip.setTextSize(ThemeCenter.getInstance().getH4Size());
        mDemandPriceTip.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mDemandPrice.setTextSize(ThemeCenter.getInstance().getH1Size());
        mDemandPrice.setTextColor(ThemeCenter.getInstance().getTextColor());
        mDemandPriceUnit.setTextSize(ThemeCenter.getInstance().getH6Size());
        mDemandPriceUnit.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        mDemandAmountTip.setTextSize(ThemeCenter.getInstance().getH4Size());
        mDemandAmountTip.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mDemandAmountUnit.setTextSize(ThemeCenter.getInstance().getH6Size());
        mDemandAmountUnit.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mDemandAmount.setTextSize(ThemeCenter.getInstance().getH1Size());
        mDemandAmount.setTextColor(ThemeCenter.getInstance().getTextColor());

        mUserName.setTextSize(ThemeCenter.getInstance().getH4Size());
        mUserName.setTextColor(ThemeCenter.getInstance().getTextColor());

        mOtherTip.setTextSize(ThemeCenter.getInstance().getH4Size());
        mOtherTip.setTextColor(ThemeCenter.getInstance().getTextColor());

        mUserRank.setTextSize(ThemeCenter.getInstance().getH5Size());
        mUserRank.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mOnDemandTip.setTextSize(ThemeCenter.getInstance().getH5Size());
        mOnDemandTip.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mSelectedDemandTip.setTextSize(ThemeCenter.getInstance().getH5Size());
        mSelectedDemandTip.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mOnDemandCount.setTextSize(ThemeCenter.getInstance().getH4Size());
        mOnDemandCount.setTextColor(ThemeCenter.getInstance().getTextColor());
        mSelectedDemandCount.setTextSize(ThemeCenter.getInstance().getH4Size());
        mSelectedDemandCount.setTextColor(ThemeCenter.getInstance().getTextColor());

        mDemandDesc.setTextSize(ThemeCenter.getInstance().getH4Size());
        mDemandDesc.setTextColor(ThemeCenter.getInstance().getTextColor());

        mDemandDescTip.setTextSize(ThemeCenter.getInstance().getH4Size());
        mDemandDescTip.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mDemandDesc.setTextSize(ThemeCenter.getInstance().getH4Size());
        mDemandDesc.setTextColor(ThemeCenter.getInstance().getTextColor());

        mDemandApplyTip.setTextSize(ThemeCenter.getInstance().getH4Size());
        mDemandApplyTip.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mApplyDesc.setTextSize(ThemeCenter.getInstance().getH4Size());
        mApplyDesc.setTextColor(ThemeCenter.getInstance().getTextColor());

        mApplyTotalPriceTip.setTextSize(ThemeCenter.getInstance().getH4Size());
        mApplyTotalPriceTip.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mApplyTotalPrice.setTextSize(ThemeCenter.getInstance().getH4Size());
        mApplyTotalPrice.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        mShippingFeeTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mShippingFeeTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mShippingFee.setTextSize(ThemeCenter.getInstance().getH4Size());
        mShippingFee.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        mApplyDiscount.setTextSize(ThemeCenter.getInstance().getH5Size());
        mApplyDiscount.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        mApplyPriceTip.setTextSize(ThemeCenter.getInstance().getH4Size());
        mApplyPriceTip.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mApplyPrice.setTextSize(ThemeCenter.getInstance().getH4Size());
        mApplyPrice.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mApplyAmountTip.setTextSize(ThemeCenter.getInstance().getH4Size());
        mApplyAmountTip.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mApplyAmount.setTextSize(ThemeCenter.getInstance().getH4Size());
        mApplyAmount.setTextColor(ThemeCenter.getInstance().getPrimaryColor());


        // The main button is relabelled as the delivery action and styled with the primary color.
        // Its click goes to checkAndSubmit.
        mApplyButton.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mApplyButton.setTextSize(ThemeCenter.getInstance().getH2Size());
        mApplyButton.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
        mApplyButton.setText(R.string.delivery);

        mChartButton.setBackgroundColor(ThemeCenter.getInstance().getPrimaryLightColor());
        mChartButton.setTextSize(ThemeCenter.getInstance().getH2Size());
        mChartButton.setTextColor(ThemeCenter.getInstance().getPrimaryLightBtnTextColor());
        // The chart button is hidden, and onClick has no case for its id.
        mChartButton.setVisibility(View.GONE);

        // The header is added before setAdapter, which older ListView versions require.
        mXListView.addHeaderView(mHeaderView);

        // Registers this activity for pull events with id 0, so a pull calls onRefresh(0).
        mXListView.setXListViewListener(this, 0);
        mXListView.setPullRefreshEnable(true);

        mReload.setOnClickListener(this);
        mChartButton.setOnClickListener(this);
        mApplyButton.setOnClickListener(this);
        // There is no adapter, so the list holds no rows and all content lives in the header.
        mXListView.setAdapter(null);

        mBack.setOnClickListener(this);

        // Created last in initView; fetchData reads mProDialog.mDialog, so this must exist before
        // any request.
        mProDialog = new MyProgressDialog(this);
    }

    private void fetchData() {
        // Always requests by the intent id, passing this activity along with the progress dialog.
        mDemandInfoModel.detail(DemandOrderActivity.this, mDemandId, mProDialog.mDialog);
    }

    /**
     * Copies mDemand into the header views. A field that is null leaves its view's previous text
     * in place, so a refresh that returns fewer fields keeps the older values on screen.
     */
    private void setUpData() {
        if (mDemand != null) {

            if (mDemand.title != null) {
                mDemandTitle.setText(mDemand.title);
            }

            if (mDemand.total_price != null) {
                // The text is the total-price label, then the value, then the currency unit. For
                // example, "120" appears between the two resource strings.
                mDemandTotalPrice.setText(getResources().getString(R.string.total_price) + mDemand.total_price + getResources().getString(R.string.RMB_unit));
            }

            if (mDemand.created_at != null) {
                mDemandPublishTime.setText(TimeUtil.formatTime2(mDemand.created_at));
            }


            if (mDemand.price != null) {
                mDemandPrice.setText(mDemand.price);
            }
            // Built as the currency unit, a slash and the amount unit. For example, an amount_unit
            // of "kg" gives the unit string followed by "/kg".
            mDemandPriceUnit.setText(getResources().getString(R.string.RMB_unit) + "/" + mDemand.amount_unit);


            if (mDemand.amount != null) {
                mDemandAmount.setText(mDemand.amount);
            }
            if (mDemand.amount_unit != null) {
                mDemandAmountUnit.setText(mDemand.amount_unit);
            }

            if (mDemand.user_info != null) {
                // The counts arrive as strings and are shown unchanged.
                DEMAND_USERINFO mUserInfo = mDemand.user_info;

                if (mUserInfo.user_name != null) {
                    mUserName.setText(mUserInfo.user_name);
                }

                if (mUserInfo.rank_name != null) {
                    mUserRank.setText(mUserInfo.rank_name);
                }

                if (mUserInfo.demand_count != null) {
                    mOnDemandCount.setText(mUserInfo.demand_count);
                }

                if (mUserInfo.success_count != null) {
                    mSelectedDemandCount.setText(mUserInfo.success_count);
                }

            }

            if (mDemand.consignee != null) {
                CONSIGNEE consignee = mDemand.consignee;

                mName.setText(consignee.name);
                mMobile.setText(consignee.mobile);

                // Region names are joined with no separator, then two spaces and the street
                // address are added. For example, regions "A", "B", "C" and the address "No. 5"
                // give "ABC  No. 5".
                String address = "";
                for (int i = 0; i < consignee.regions.size(); i++) {
                    REGION region = consignee.regions.get(i);
                    address += region.name;
                }
                mAddress.setText(address + "  " + consignee.address);

            }

            if (mDemand.desc != null) {
                mDemandDesc.setText(mDemand.desc);
            }

            // The applicant's quote. Its fields are displayed only when they are non-null and
            // non-empty, which is stricter than the null-only checks above.
            DEMAND_USER_APPLY_INFO applyInfo = mDemand.apply_info;

            // Only the first photo's large image is used. With no usable photo, the theme's
            // default icon is shown, centered without being enlarged.
            if (applyInfo.photos != null && applyInfo.photos.size() > 0 && applyInfo.photos.get(0) != null) {
                ImageLoaderUtils.getInstance().setImage(mApplyGoodsPhoto, applyInfo.photos.get(0).large);
            } else {
                mApplyGoodsPhoto.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                mApplyGoodsPhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }


            if(applyInfo.desc!= null&&applyInfo.desc.length() > 0 ){
                mApplyDesc.setText(applyInfo.desc);
            }

            if(applyInfo.quote_price != null&&applyInfo.quote_price.length() > 0){
                // For example, a quote_price of "12.5" with unit "kg" shows "12.5", then the
                // currency unit, then "/kg".
                mApplyPrice.setText(applyInfo.quote_price+getString(R.string.RMB_unit)+"/"+mDemand.amount_unit);
            }

            if(applyInfo.amount != null&&applyInfo.amount.length() > 0){
                // The unit follows the amount directly, so "4" with "kg" shows "4kg".
                mApplyAmount.setText(applyInfo.amount+mDemand.amount_unit);
            }

            if(applyInfo.shipping_fee != null&&applyInfo.shipping_fee.length() > 0){
                mShippingFee.setText(applyInfo.shipping_fee+getString(R.string.RMB_unit));
            }

            // The total and the discount appear only when all four strings are non-empty, because
            // each one is an operand in the BigDecimal discount below.
            if(applyInfo.total_price != null&&applyInfo.total_price.length() > 0  && applyInfo.amount !=null&&applyInfo.amount.length() > 0  && applyInfo.shipping_fee !=null&&applyInfo.shipping_fee.length() > 0
                    && applyInfo.quote_price != null && applyInfo.quote_price.length() > 0){
                mApplyTotalPrice.setText(applyInfo.total_price+getString(R.string.RMB_unit));
                // discount = quote_price × amount + shipping_fee − total_price. For example, 12.5
                // × 4 + 10 − 55 = 5.0. It is reckoned in decimals. Any value that is not numeric
                // throws NumberFormatException. A total above the sum gives a negative discount.
                double discount = new BigDecimal(applyInfo.quote_price).multiply(new BigDecimal(applyInfo.amount)).add(new BigDecimal(applyInfo.shipping_fee)).subtract(new BigDecimal(applyInfo.total_price)).doubleValue();
                // The double prints through its default string form, so 5 shows as "5.0", wrapped
                // in fixed label text.
                mApplyDiscount.setText("(已优惠"+discount+"元)");
            }

        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id. The demand_apply, back and reload ids each have a case, and
        // any other id does nothing.
        switch (view.getId()) {
            case R.id.demand_apply:
                checkAndSubmit();
                break;
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.not_network_reload:
                // Reloads only when the network check passes. In that case it shows the work
                // layout again, hides the no-network view and refetches by the intent id;
                // otherwise it shows a network-error toast.
                if (NetUtil.checkNet(this)) {
                    mWorkApplyLayout.setVisibility(View.VISIBLE);
                    mNonetLayout.setVisibility(View.GONE);
                    fetchData();
                } else {
                    ToastUtil.toastShow(this, R.string.netword_error);
                }
                break;


        }
    }

    /**
     * Does no local validation before the confirm dialog opens.
     */
    private void checkAndSubmit() {

        showMyDialog();

    }

    /**
     * The dialog is shown with the delivery confirmation text. Either button dismisses it first,
     * and only the positive button continues on to the delivery request.
     */
    private void showMyDialog() {
        final MyDialog mDialog = new MyDialog(this, this.getResources().getString(R.string.sure_for_the_delivery));
        mDialog.positive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
                // A Message with what 20005 and obj "click/confirm" is posted to the default
                // EventBus. It is posted before the delivery call, so it goes out whatever the
                // outcome.
                Message leancMsg = new Message();
                leancMsg.what = 20005;
                leancMsg.obj = "click/confirm";
                EventBus.getDefault().post(leancMsg);
                // The delivery request uses mDemandId from the intent, not mDemand.id. Its reply
                // is handled in the EcapiDemandDeliveryApi branch of OnHttpResponse.
                mDemandInfoModel.deliverDemand(DemandOrderActivity.this, mDemandId, mProDialog.mDialog);
            }
        });

        // Cancel only closes the dialog, and no request is sent.
        mDialog.negative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }


    /**
     * Reloads by the id of the demand already loaded, and by the intent extra before the first
     * load or after a failed one.
     */
    @Override
    public void onRefresh(int id) {
        if (mDemand != null) {
            mDemandInfoModel.detail(DemandOrderActivity.this, mDemand.id, mProDialog.mDialog);
        } else {
            fetchData();
        }
    }

    /**
     * Left empty: the list has no rows, so there is nothing to page.
     */
    @Override
    public void onLoadMore(int id) {

    }

    /**
     * Matches the reply by its exact runtime class with ==, so a subclass of either API type falls
     * through both branches.
     */
    @Override
    public void OnHttpResponse(HttpApi api) {

        if (api.getClass() == EcapiDemandGetApi.class) {
            // Both pull indicators are stopped before the data is applied, so the list leaves its
            // loading state.
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            EcapiDemandGetApi mEcapiDemandGetApi = (EcapiDemandGetApi) api;
            // This replaces any earlier demand. If the reply carries no demand, mDemand becomes
            // null and setUpData changes nothing.
            mDemand = mEcapiDemandGetApi.response.demand;
            setUpData();
        } else if (api.getClass() == EcapiDemandDeliveryApi.class) {
            EcapiDemandDeliveryApi mEcapiDemandDeliveryApi = (EcapiDemandDeliveryApi) api;
            // An error_code of 0 means success: a success toast is shown and the screen closes.
            // Any other code shows the server's error_desc and keeps the screen open.
            if (mEcapiDemandDeliveryApi.response.error_code == 0) {
                ToastUtil.toastShow(DemandOrderActivity.this, getResources().getString(R.string.delivery_success));
                finish();
            } else {
                ToastUtil.toastShow(DemandOrderActivity.this, mEcapiDemandDeliveryApi.response.error_desc);
            }
        }
    }
}
