/*
 * Shows one demand, fetched by the id the launching intent carries, and lets the viewer phone its
 * owner, apply to it, cancel or modify their own apply, or open the owner's other demands.
 * onCreate reads the id, binds and styles the views, starts the detail request and runs a first
 * fill; the request's answer arrives in OnHttpResponse, which stores it in mDemand and fills the
 * views again. mDemand is the one piece of state that every handler reads, and it stays null until
 * a detail answer arrives. A successful cancel, an OK result from the apply screen,
 * pull-to-refresh and the reload button each request the detail again, and the views are refilled
 * from that answer.
 */
package module.brarilia.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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

import module.ImageLoaderUtils;
import module.brarilia.view.ShopDialog;
import module.user.activity.UserLoginActivity;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.model.DemandApplyModel;
import brarilia.model.DemandInfoModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.DEMAND_DETAIL;
import brarilia.protocol.DEMAND_USERINFO;
import brarilia.protocol.DEMAND_USER_APPLY_INFO;
import brarilia.protocol.ENUM_APPLY_STATUS;
import brarilia.protocol.ENUM_DEMAND_SHIPPING_TYPE;
import brarilia.protocol.EcapiApplyCancelApi;
import brarilia.protocol.EcapiDemandGetApi;
import brarilia.protocol.REGION;
import brarilia.protocol.USER;

import uikit.component.BaseActivity;
import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * The list view holds no rows: its adapter is null, so it serves only as a pull-to-refresh frame
 * around the header that carries every demand field.
 */
public class DemandDetailActivity extends BaseActivity implements OnClickListener, IXListViewListener, HttpApiResponse {

	/**
	 * Intent extra key for the demand id, read once in initData.
	 */
	public static final String DEMAND_ID = "demand_id";

	private ImageView mBack;
	private TextView mTitle;
	private TextView mReload;

	private View mWorkApplyLayout;
	private View mNonetLayout;
	/**
	 * fetchData always requests this id, while onRefresh switches to mDemand.id once a demand has
	 * loaded.
	 */
	private String mDemandId;
	private DemandInfoModel mDemandInfoModel;
	private DemandApplyModel mDemandApplyModel;
	/**
	 * Last detail received from the server; each click case that reads it checks it for null
	 * first.
	 */
	private DEMAND_DETAIL mDemand;
	/**
	 * Its inner dialog is handed to every model request, so it must exist before fetchData runs.
	 */
	private MyProgressDialog mProDialog;
	private XListView mXListView;
	private View mHeaderView;

	private TextView mDemandTitle;
	private TextView mDemandTotalPrice;
	private TextView mDemandPublishTime;
	private TextView mDemandPublishTimeTip;

	private TextView mDemandPriceTip;
	private TextView mDemandPrice;
	private TextView mDemandPriceUnit;

	private TextView mDemandAmountTip;
	private TextView mDemandAmount;
	private TextView mDemandAmountUnit;

	private TextView mUserName;
	private TextView mUserRank;
	private TextView mOnDemandTip;
	private TextView mOnDemandCount;
	private TextView mSelectedDemandTip;
	private TextView mSelectedDemandCount;
	private TextView mDemandShippingType;
	private TextView mDemandConsigneeTip;
	private TextView mDemandConsignee;
	private TextView mDemandDescTip;
	private TextView mDemandDesc;

	private SimpleDraweeView mLogo;

	private View bottomButtonLayout;
	private Button mChartButton;
	private Button mApplyButton;
	private Button mModifyButton;


	private TextView mDemandApplyTip;
	private View mDemandApplyInfoLayout;
	private View mDemandApplyTipLayout;

	private SimpleDraweeView mApplyGoodsPhoto;
	private TextView mApplyDesc;
	
	private TextView mApplyPriceTip;
	private TextView mApplyPrice;
	
	private TextView mApplyAmountTip;
	private TextView mApplyAmount;

	private TextView mApplyTotalPriceTip;
	private TextView mApplyTotalPrice;
	private TextView mShippingFeeTitle;
	private TextView mShippingFee;
	private TextView mApplyDiscount;
	private TextView mOtherTip;

	/**
	 * Shared by the new-apply and modify launches; an OK result under this code triggers a fresh
	 * fetch.
	 */
	public static final int APPLY_REQUEST = 666;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demand_detail);
		initData();
		initView();
		fetchData();
		setUpData();
	}

	/**
	 * Until this runs, the id and both models are null.
	 */
	private void initData() {
		mDemandId = getIntent().getStringExtra(DEMAND_ID);
		mDemandInfoModel = new DemandInfoModel(this);
		mDemandApplyModel = new DemandApplyModel(this);
	}

	/**
	 * Binds views and applies theme sizes and colours. Most views live in the separately inflated
	 * header or in its apply-info block, so they are looked up there rather than on the activity.
	 */
	private void initView() {
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mTitle.setText(R.string.demand_detail);
		mWorkApplyLayout = findViewById(R.id.workorder_layout);
		mNonetLayout = findViewById(R.id.no_network);
		mReload = (TextView) findViewById(R.id.not_network_reload);
		mXListView = (XListView) findViewById(R.id.listView_orders);

		// Inflated without a parent; it is not part of the activity's tree until addHeaderView, so
		// its children must be found through mHeaderView.
		mHeaderView = View.inflate(this, R.layout.demand_detail_header, null);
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
		
		mDemandShippingType = (TextView) mHeaderView.findViewById(R.id.shipping_type);
		
		mDemandConsigneeTip = (TextView) mHeaderView.findViewById(R.id.consignee_drag_tip);
		mDemandConsignee = (TextView) mHeaderView.findViewById(R.id.demand_consignee);

		mDemandDescTip = (TextView) mHeaderView.findViewById(R.id.drag_tip);
		mDemandDesc = (TextView) mHeaderView.findViewById(R.id.demand_desc);

		bottomButtonLayout = findViewById(R.id.select_button_layout);
		mChartButton = (Button) findViewById(R.id.demand_chart);
		mApplyButton = (Button) findViewById(R.id.demand_apply);
		
		mDemandApplyTipLayout = mHeaderView.findViewById(R.id.apply_drag_tip_layout);
		mDemandApplyTip = (TextView) mHeaderView.findViewById(R.id.apply_drag_tip);
		mDemandApplyInfoLayout = mHeaderView.findViewById(R.id.demand_apply_info);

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

		// Text sizes and colours come from the ThemeCenter singleton at bind time, not from the
		// layout files.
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

		mDemandAmount.setTextSize(ThemeCenter.getInstance().getH1Size());
		mDemandAmount.setTextColor(ThemeCenter.getInstance().getTextColor());
		mDemandAmountTip.setTextSize(ThemeCenter.getInstance().getH4Size());
		mDemandAmountTip.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mDemandAmountUnit.setTextSize(ThemeCenter.getInstance().getH6Size());
		mDemandAmountUnit.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		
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
		mDemandShippingType.setTextSize(ThemeCenter.getInstance().getH5Size());
		mDemandShippingType.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		
		mDemandConsigneeTip.setTextSize(ThemeCenter.getInstance().getH4Size());
		mDemandConsigneeTip.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mDemandConsignee.setTextSize(ThemeCenter.getInstance().getH4Size());
		mDemandConsignee.setTextColor(ThemeCenter.getInstance().getTextColor());

		mDemandDesc.setTextSize(ThemeCenter.getInstance().getH4Size());
		mDemandDesc.setTextColor(ThemeCenter.getInstance().getTextColor());
		mDemandDescTip.setTextSize(ThemeCenter.getInstance().getH4Size());
		mDemandDescTip.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

		mDemandDesc.setTextSize(ThemeCenter.getInstance().getH4Size());
		mDemandDesc.setTextColor(ThemeCenter.getInstance().getTextColor());

		mDemandApplyTip.setTextSize(ThemeCenter.getInstance().getH4Size());
		mDemandApplyTip.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

		mApplyDesc.setTextSize(ThemeCenter.getInstance().getH5Size());
		mApplyDesc.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		mApplyTotalPriceTip.setTextSize(ThemeCenter.getInstance().getH5Size());
		mApplyTotalPriceTip.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mApplyTotalPrice.setTextSize(ThemeCenter.getInstance().getH5Size());
		mApplyTotalPrice.setTextColor(ThemeCenter.getInstance().getPrimaryColor());	
		
		mShippingFeeTitle.setTextSize(ThemeCenter.getInstance().getH5Size());
		mShippingFeeTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mShippingFee.setTextSize(ThemeCenter.getInstance().getH5Size());
		mShippingFee.setTextColor(ThemeCenter.getInstance().getPrimaryColor());	
		
		mApplyDiscount.setTextSize(ThemeCenter.getInstance().getH6Size());
		mApplyDiscount.setTextColor(ThemeCenter.getInstance().getPrimaryColor());		

		
		mApplyPriceTip.setTextSize(ThemeCenter.getInstance().getH5Size());
		mApplyPriceTip.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mApplyPrice.setTextSize(ThemeCenter.getInstance().getH5Size());
		mApplyPrice.setTextColor(ThemeCenter.getInstance().getPrimaryColor());		
		
		mApplyAmountTip.setTextSize(ThemeCenter.getInstance().getH5Size());
		mApplyAmountTip.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mApplyAmount.setTextSize(ThemeCenter.getInstance().getH5Size());
		mApplyAmount.setTextColor(ThemeCenter.getInstance().getPrimaryColor());	

		mApplyButton.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mApplyButton.setTextSize(ThemeCenter.getInstance().getH2Size());
		mApplyButton.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());

		mChartButton.setBackgroundColor(ThemeCenter.getInstance().getPrimaryLightColor());
		mChartButton.setTextSize(ThemeCenter.getInstance().getH2Size());
		mChartButton.setTextColor(ThemeCenter.getInstance().getPrimaryLightBtnTextColor());

		// The header goes in before the null adapter is set below, leaving the header as the
		// list's only content.
		mXListView.addHeaderView(mHeaderView);
		// Pull-to-refresh calls back into onRefresh; load-more is never enabled here, which is why
		// onLoadMore is empty.
		mXListView.setXListViewListener(this, 0);
		mXListView.setPullRefreshEnable(true);

		mReload.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mOtherTip.setOnClickListener(this);
		mModifyButton.setOnClickListener(this);
		mChartButton.setOnClickListener(this);
		mApplyButton.setOnClickListener(this);
		mXListView.setAdapter(null);

		// Created last in initView, but before onCreate calls fetchData, which passes its mDialog.
		mProDialog = new MyProgressDialog(this);
	}

	/**
	 * The answer does not come back here; it arrives later in OnHttpResponse as an
	 * EcapiDemandGetApi.
	 */
	private void fetchData() {
		mDemandInfoModel.detail(this, mDemandId, mProDialog.mDialog);
	}

	@SuppressWarnings("deprecation")
	private void setUpData() {
		if (mDemand != null) {
			if (mDemand.title != null) {
				mDemandTitle.setText(mDemand.title);
			}

			if (mDemand.total_price != null) {
				// For a total_price of "120" this shows the total label, then "120", then the
				// currency unit text.
				mDemandTotalPrice.setText(getResources().getString(R.string.total_price) + mDemand.total_price + getResources().getString(R.string.RMB_unit));
			}

			if (mDemand.created_at != null) {
				mDemandPublishTime.setText(TimeUtil.formatTime3(mDemand.created_at));
			}

			if (mDemand.price != null) {
				mDemandPrice.setText(mDemand.price);
			}
			mDemandPriceTip.setText(getResources().getString(R.string.price));
			// The unit reads as the currency unit, a slash and the demand's amount unit, e.g.
			// currency "/" "kg".
			mDemandPriceUnit.setText(getResources().getString(R.string.RMB_unit) + "/" + mDemand.amount_unit);

			if (mDemand.amount != null) {
				mDemandAmount.setText(mDemand.amount);
			}
			mDemandAmountTip.setText(getResources().getString(R.string.amount));

			if (mDemand.amount_unit != null) {
				mDemandAmountUnit.setText(mDemand.amount_unit);
			}

			if (mDemand.user_info != null) {
				DEMAND_USERINFO mUserInfo = mDemand.user_info;
				if (mUserInfo.user_name != null) {
					mUserName.setText(mUserInfo.user_name);
				}
				if (mUserInfo.avatar != null) {
					ImageLoaderUtils.getInstance().setImage(mLogo, mUserInfo.avatar);
				} else {
					// Without an avatar the local default portrait is shown instead.
					mLogo.setImageResource(R.drawable.f0_personal_center_people);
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
			// Any shipping_type other than the self-shipping value is shown as shipped by the
			// supplier.
			if (mDemand.shipping_type == ENUM_DEMAND_SHIPPING_TYPE.SHIPPING_BY_SELF.value()) {
				mDemandShippingType.setText("("+getResources().getString(R.string.shipping_by_self)+")");
			} else {
				mDemandShippingType.setText("("+getResources().getString(R.string.shipping_by_supplier)+")");
			}

			if (mDemand.consignee != null) {
				CONSIGNEE consignee = mDemand.consignee;
				// Region names are joined with no separator in list order, then two spaces and the
				// street address; regions "A" and "B" with address "C" give "AB  C".
				String address = "";
				for (int i = 0; i < consignee.regions.size(); i++) {
					REGION region = consignee.regions.get(i);
					address = address + region.name;
				}
				mDemandConsignee.setText(address + "  " + consignee.address);
			}

			if (mDemand.desc != null) {
				mDemandDesc.setText(mDemand.desc);
			}

			// Three outcomes: not applied or canceled shows the apply button with the apply block
			// hidden; applied but not selected, with apply_info present, shows the cancel button
			// and the user's own apply; any other case shows the apply block read-only with the
			// bottom bar and modify button hidden.
			if (mDemand.apply_status == ENUM_APPLY_STATUS.UNSELECT_UNAPPLY.value() || mDemand.apply_status == ENUM_APPLY_STATUS.APPLY_CANECELED.value()) {
				mApplyButton.setText(getResources().getString(R.string.demands_apply));
				mDemandApplyInfoLayout.setVisibility(View.GONE);
				mDemandApplyTipLayout.setVisibility(View.GONE);
			} else if (mDemand.apply_status == ENUM_APPLY_STATUS.UNSELECT_APPLYED.value() && mDemand.apply_info != null) {
				// onClick reads the same status to decide that this button opens the cancel
				// dialog.
				mApplyButton.setText(getResources().getString(R.string.demands_apply_cancel));
				mDemandApplyInfoLayout.setVisibility(View.VISIBLE);
				mDemandApplyTipLayout.setVisibility(View.VISIBLE);

				DEMAND_USER_APPLY_INFO applyInfo = mDemand.apply_info;
				// Only the first photo is shown, in its large form; with no usable photo the
				// theme's default picture is centred inside the view.
				if (applyInfo.photos != null && applyInfo.photos.size() > 0 && applyInfo.photos.get(0) != null) {
					ImageLoaderUtils.getInstance().setImage(mApplyGoodsPhoto, applyInfo.photos.get(0).large);
				} else {
					mApplyGoodsPhoto.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					mApplyGoodsPhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}

				// Each apply field is set only when non-empty, so an empty value leaves the
				// previous text in place.
				if (applyInfo.desc != null && applyInfo.desc.length() > 0) {
					mApplyDesc.setText(applyInfo.desc);
				}
				if (applyInfo.quote_price != null && applyInfo.quote_price.length() > 0) {
					// A quote of "12.5" with unit "kg" reads "12.5", the currency unit, "/kg".
					mApplyPrice.setText(applyInfo.quote_price + getString(R.string.RMB_unit) + "/" + mDemand.amount_unit);
				}
				if (applyInfo.amount != null && applyInfo.amount.length() > 0) {
					mApplyAmount.setText(applyInfo.amount + mDemand.amount_unit);
				}

				if (applyInfo.shipping_fee != null && applyInfo.shipping_fee.length() > 0) {
					mShippingFee.setText(applyInfo.shipping_fee + getString(R.string.RMB_unit));
				}	
				// The total is shown only when total, amount, shipping fee and quote are all
				// present, because the discount below is derived from them.
				if (applyInfo.total_price != null && applyInfo.total_price.length() > 0
					&& applyInfo.amount != null && applyInfo.amount.length() > 0
					&& applyInfo.shipping_fee != null && applyInfo.shipping_fee.length() > 0
					&& applyInfo.quote_price != null && applyInfo.quote_price.length() > 0) {
					
					mApplyTotalPrice.setText(applyInfo.total_price + getString(R.string.RMB_unit));
					// Worked example: quote 12.5 × amount 4 + shipping 10 − total 55 gives a
					// discount of 5.0. It is reckoned in decimals, then printed as a double with
					// its decimal part, e.g. "5.0".
					double discount = new BigDecimal(applyInfo.quote_price).multiply(new BigDecimal(applyInfo.amount)).add(new BigDecimal(applyInfo.shipping_fee)).subtract(new BigDecimal(applyInfo.total_price)).doubleValue();
					mApplyDiscount.setText("(已优惠"+ discount +"元)");
					
				}
								
			}else {
				// Nothing in the other branches of this method makes the bottom bar or the modify
				// button visible again.
				bottomButtonLayout.setVisibility(View.GONE);
				mDemandApplyTipLayout.setVisibility(View.VISIBLE);
				mDemandApplyInfoLayout.setVisibility(View.VISIBLE);
				mModifyButton.setVisibility(View.GONE);

				// Same photo, text and discount handling as the applied branch above, without the
				// cancel button.
				DEMAND_USER_APPLY_INFO applyInfo = mDemand.apply_info;
				if (applyInfo.photos != null && applyInfo.photos.size() > 0 && applyInfo.photos.get(0) != null) {
					ImageLoaderUtils.getInstance().setImage(mApplyGoodsPhoto, applyInfo.photos.get(0).large);
				} else {
					mApplyGoodsPhoto.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					mApplyGoodsPhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}

				if (applyInfo.desc != null && applyInfo.desc.length() > 0) {
					mApplyDesc.setText(applyInfo.desc);
				}
				if (applyInfo.quote_price != null && applyInfo.quote_price.length() > 0) {
					mApplyPrice.setText(applyInfo.quote_price + getString(R.string.RMB_unit) + "/" + mDemand.amount_unit);
				}
				if (applyInfo.amount != null && applyInfo.amount.length() > 0) {
					mApplyAmount.setText(applyInfo.amount + mDemand.amount_unit);
				}

				if (applyInfo.shipping_fee != null && applyInfo.shipping_fee.length() > 0) {
					mShippingFee.setText(applyInfo.shipping_fee + getString(R.string.RMB_unit));
				}	
				if (applyInfo.total_price != null && applyInfo.total_price.length() > 0
					&& applyInfo.amount != null && applyInfo.amount.length() > 0
					&& applyInfo.shipping_fee != null && applyInfo.shipping_fee.length() > 0
					&& applyInfo.quote_price != null && applyInfo.quote_price.length() > 0) {
					
					mApplyTotalPrice.setText(applyInfo.total_price + getString(R.string.RMB_unit));
					// Same reckoning as in the applied branch; a value that is not a plain decimal
					// makes the BigDecimal constructor throw NumberFormatException.
					double discount = new BigDecimal(applyInfo.quote_price).multiply(new BigDecimal(applyInfo.amount)).add(new BigDecimal(applyInfo.shipping_fee)).subtract(new BigDecimal(applyInfo.total_price)).doubleValue();
					mApplyDiscount.setText("(已优惠"+ discount +"元)");
					
				}
			} 
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.demand_chart:
			// The owner's number comes with the detail, so a tap before it has loaded does nothing.
			if (mDemand != null) {
				doChart();
			}
			break;

		case R.id.demand_apply:
			// A new apply is allowed only for the unapplied or canceled status; for
			// applied-but-unselected the same button asks to cancel, and any other status does
			// nothing.
			if (mDemand != null && (mDemand.apply_status == ENUM_APPLY_STATUS.UNSELECT_UNAPPLY.value() || mDemand.apply_status == ENUM_APPLY_STATUS.APPLY_CANECELED.value())) {
				// A logged-out user is sent to the login screen and the click ends there; the
				// apply is not resumed after login, so the user taps again.
				if (!SESSION.getInstance().getIsLogin()) {
					Intent intent = new Intent(this, UserLoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
					break;
				}

				// If the stored JSON fails to parse, the exception is only logged and the owner
				// check below still runs.
				USER user = new USER();
				try {
					user.fromJson(new JSONObject(SESSION.getInstance().getUserInfo()));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Opens the apply screen unless the demand's owner id equals the logged-in user's
				// id; a demand whose owner id is null is treated as someone else's.
				if (mDemand.user_info.user_id == null || user == null || !mDemand.user_info.user_id.equals(user.id)) {
					Intent intent = new Intent(this, DemandApplyActivity.class);
					// These extras are the keys the apply screen reads for a new apply. The modify
					// path sends apply_modify as well.
					intent.putExtra(DemandApplyActivity.DEMAND_ID, mDemand.id);
					intent.putExtra(DemandApplyActivity.DEMAND_SHIPPING_TYPE, mDemand.shipping_type);
					intent.putExtra(DemandApplyActivity.DEMAND_AMOUNT_UNIT, mDemand.amount_unit);
					startActivityForResult(intent, APPLY_REQUEST);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				} else {
					// Users are not allowed to apply to their own demand.
					ToastUtil.toastShow(this, R.string.cannot_apply_own_demand);
				}
			} else if (mDemand != null && mDemand.apply_status == ENUM_APPLY_STATUS.UNSELECT_APPLYED.value()) {
				// The cancel is only sent after the user confirms in the dialog.
				showMyDialog(mDemand.id);
			}

			break;

		case R.id.user_top_view_back:
			finish();
			break;

		case R.id.not_network_reload:
			// Reloading is attempted only when a network is available; it swaps the no-network
			// view back to the main layout before fetching.
			if (NetUtil.checkNet(this)) {
				mWorkApplyLayout.setVisibility(View.VISIBLE);
				mNonetLayout.setVisibility(View.GONE);
				fetchData();
			} else {
				ToastUtil.toastShow(this, R.string.netword_error);
			}
			break;

		case R.id.user_demand_more_tip:
			// This opens the owner's other demands through the shared goods list screen, selected
			// by the isdemans flag and the user_id extra. Before the detail has loaded there is no
			// owner, and a tap does nothing.
			if (mDemand != null) {
				Intent intent = new Intent(this, GoodsListActivity.class);
				intent.putExtra(GoodsListActivity.IS_RECOMMEND, false);
				intent.putExtra(GoodsListActivity.IS_DEMANDS, true);
				intent.putExtra(GoodsListActivity.USER_ID, mDemand.user_info.user_id);
				intent.putExtra(GoodsListActivity.TITLE, getResources().getString(R.string.other_demand));
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			break;

		case R.id.demand_apply_modify:
			// Sends the same extras as a new apply plus the modify flag; an OK result refetches
			// through onActivityResult.
			if(mDemand !=null){
				Intent mIntent = new Intent(this, DemandApplyActivity.class);
				mIntent.putExtra(DemandApplyActivity.DEMAND_ID, mDemand.id);
				mIntent.putExtra(DemandApplyActivity.DEMAND_APPLY_MODIFY, true);
				mIntent.putExtra(DemandApplyActivity.DEMAND_AMOUNT_UNIT, mDemand.amount_unit);
				mIntent.putExtra(DemandApplyActivity.DEMAND_SHIPPING_TYPE, mDemand.shipping_type);
				startActivityForResult(mIntent, APPLY_REQUEST);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the owner's phone number in a confirm dialog; the confirm button places the call
	 * through ACTION_CALL, which dials directly rather than opening the dialer.
	 */
	private void doChart() {
		String tel = mDemand.user_info.tel;
		// Concatenating with "" means a null tel is displayed as the text "null".
		final ShopDialog mDialog = new ShopDialog(this, getResources().getString(R.string.make_a_phone_call), "" + tel, getResources().getString(R.string.cancel),
				getResources().getString(R.string.confirm));
		// The title is shown in bold to set it apart from the number.
		mDialog.dialog_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mDialog.dialog_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.dialog_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// The number is read from mDemand again at tap time, so a refresh between showing
				// and confirming dials the newer value.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mDemand.user_info.tel));
				startActivity(intent);
			}
		});
		mDialog.show();
	}

	/**
	 * Asks for confirmation before cancelling the apply; the cancel result returns through
	 * OnHttpResponse as an EcapiApplyCancelApi.
	 */
	private void showMyDialog(final String demandId) {
		final MyDialog mDialog = new MyDialog(this, getResources().getString(R.string.sure_for_the_apply_or_not));
		mDialog.positive.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
				// The message's what code and obj text are fixed values for subscribers on the
				// default event bus; it is posted before the cancel request, whatever that
				// request's outcome.
				Message leancMsg = new Message();
				leancMsg.what = 20005;
				leancMsg.obj = "click/confirm";
				EventBus.getDefault().post(leancMsg);
				// The demand id is captured when the dialog opens, not read from mDemand at
				// confirm time.
				mDemandApplyModel.canelApply(DemandDetailActivity.this, demandId, mProDialog.mDialog);
			}
		});
		mDialog.negative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	@Override
	public void onRefresh(int id) {
		// This refreshes by mDemand.id once a demand has loaded, and by the intent's id before
		// that or after a failed load.
		if (mDemand != null) {
			mDemandInfoModel.detail(this, mDemand.id, mProDialog.mDialog);
		} else {
			fetchData();
		}
	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcapiDemandGetApi.class) {
			// Both indicators are stopped so a pull-to-refresh spinner ends on every detail
			// answer, including a first load.
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			EcapiDemandGetApi mEcapiDemandGetApi = (EcapiDemandGetApi) api;
			// Replaces the held demand wholesale; if the answer's demand is null, setUpData does
			// nothing, the views keep their old text, and the click cases act as if nothing had
			// loaded.
			mDemand = mEcapiDemandGetApi.response.demand;
			setUpData();
		} else if (api.getClass() == EcapiApplyCancelApi.class) {
			EcapiApplyCancelApi mEcapiApplyCancelApi = (EcapiApplyCancelApi) api;
			// An error_code of 0 means the cancel succeeded; the detail is fetched again so the
			// status and buttons update. Any other code shows the server's error_desc.
			if (mEcapiApplyCancelApi.response.error_code == 0) {
				fetchData();
			} else {
				ToastUtil.toastShow(this, mEcapiApplyCancelApi.response.error_desc);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {			
			case APPLY_REQUEST:
				fetchData();
				break;
			}
		}
	}
}
