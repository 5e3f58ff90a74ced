/*
 * Binds each supplier quote in a purchase demand to a list row showing the shop logo, name, unit
 * price, amount, shipping fee, total and a computed discount. A row is inflated and styled from
 * ThemeCenter only when no recycled view is given, and its views are cached in a ViewHolder tag.
 * Every getView call then rebinds the row from mDemand.shops. While the demand status equals
 * CREATED, each row shows two buttons. One opens a dialog that can phone the shop; the other asks
 * for confirmation, then posts an EventBus message and passes the demand id and supplier id to the
 * hosting DemandApplyListActivity.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import appcore.utility.UserAppConst;
import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;

import java.math.BigDecimal;

import module.ImageLoaderUtils;
import module.brarilia.activity.DemandApplyListActivity;
import module.brarilia.view.ShopDialog;

import brarilia.protocol.DEMAND_SHOP;
import brarilia.protocol.DEMAND_SUPPLIER_APPLY_INFO;
import brarilia.protocol.ENUM_APPLY_STATUS;
import brarilia.protocol.ENUM_DEMAND_STATUS;

import uikit.component.MyDialog;

/**
 * 采购需求的供应商报价列表
 * 
 */
public class DemandApplyListAdapter extends BaseAdapter {

	/**
	 * Used for inflation, string resources, dialogs and starting the call intent; it must be a
	 * DemandApplyListActivity whenever the select button is used, because showMyDialog casts it.
	 */
	private Context mContext;

	private LayoutInflater inflater;

	/**
	 * Supplies the shops list plus the demand-level fields every row reads at bind time:
	 * amount_unit, status and id.
	 */
	private DEMAND_SUPPLIER_APPLY_INFO mDemand;

	private SharedPreferences shared;

	public DemandApplyListAdapter(Context mContext, DEMAND_SUPPLIER_APPLY_INFO mDemand) {
		this.mContext = mContext;
		this.mDemand = mDemand;
		this.inflater = LayoutInflater.from(mContext);

		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE); // 私有数据
	}

	@Override
	public int getCount() {
		// A null demand or a null shops list counts as empty, so the list shows no rows instead of
		// failing.
		if (null == mDemand || null == mDemand.shops) {
			return 0;
		}
		return mDemand.shops.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the DEMAND_SHOP at the position, or null when there is no data; the position
		// itself is not range-checked here.
		if (null == mDemand || null == mDemand.shops) {
			return null;
		}
		return mDemand.shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id belongs to whatever shop currently sits at that index.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.demands_apply_item, null);
			holder.logo = (SimpleDraweeView) convertView.findViewById(R.id.order_confirm_goods_item_image);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.selected_icon);
			holder.mApplyDesc = (TextView) convertView.findViewById(R.id.demand_apply_desc);
			holder.mApplyPriceTip = (TextView) convertView.findViewById(R.id.demand_apply_price_tip);
			holder.mApplyPrice = (TextView) convertView.findViewById(R.id.demand_apply_price);
			holder.mApplyAmountTip = (TextView) convertView.findViewById(R.id.demand_apply_amount_tip);
			holder.mApplyAmount = (TextView) convertView.findViewById(R.id.demand_apply_amount);
			holder.mApplyTotalPriceTip = (TextView) convertView.findViewById(R.id.demand_apply_totalprice_tip);
			holder.mApplyTotalPrice = (TextView) convertView.findViewById(R.id.demand_apply_totalprice);
			holder.mApplyDiscount = (TextView) convertView.findViewById(R.id.demand_apply_discount);

			holder.mShippingFeeTitle = (TextView) convertView.findViewById(R.id.demand_apply_shippingfee_tip);
			holder.mShippingFee = (TextView) convertView.findViewById(R.id.demand_apply_shippingfee);

			holder.chat = (Button) convertView.findViewById(R.id.orders_item_cancel);
			holder.select = (Button) convertView.findViewById(R.id.orders_item_pay);

			{ // 设置字体和颜色
				// Styling runs only for freshly inflated rows; recycled rows keep the sizes and
				// colours set here, so theme values read later do not reach rows already created.
				holder.mApplyDesc.setTextSize(ThemeCenter.getInstance().getH4Size());
				holder.mApplyDesc.setTextColor(ThemeCenter.getInstance().getTextColor());
				
				holder.mApplyTotalPriceTip.setTextSize(ThemeCenter.getInstance().getH5Size());
				holder.mApplyTotalPriceTip.setTextColor(ThemeCenter.getInstance().getTextLightColor());
				holder.mApplyTotalPrice.setTextSize(ThemeCenter.getInstance().getH5Size());
				holder.mApplyTotalPrice.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

				holder.mShippingFeeTitle.setTextSize(ThemeCenter.getInstance().getH5Size());
				holder.mShippingFeeTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
				holder.mShippingFee.setTextSize(ThemeCenter.getInstance().getH5Size());
				holder.mShippingFee.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
				
				holder.mApplyDiscount.setTextSize(ThemeCenter.getInstance().getH6Size());
				holder.mApplyDiscount.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

				holder.mApplyPriceTip.setTextSize(ThemeCenter.getInstance().getH5Size());
				holder.mApplyPriceTip.setTextColor(ThemeCenter.getInstance().getTextLightColor());
				holder.mApplyPrice.setTextSize(ThemeCenter.getInstance().getH5Size());
				holder.mApplyPrice.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

				holder.mApplyAmountTip.setTextSize(ThemeCenter.getInstance().getH5Size());
				holder.mApplyAmountTip.setTextColor(ThemeCenter.getInstance().getTextLightColor());
				holder.mApplyAmount.setTextSize(ThemeCenter.getInstance().getH5Size());
				holder.mApplyAmount.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

				{ // chat button ui
					// The radius goes to setCornerRadius as raw pixels, so it is not scaled for
					// screen density.
					int roundRadius = 8; // 8像素圆角
					int fillColor = ThemeCenter.getInstance().getPrimaryColor();// 内部填充颜色
					GradientDrawable gd = new GradientDrawable();
					gd.setColor(fillColor);
					gd.setCornerRadius(roundRadius);
					holder.chat.setBackground(gd);
					holder.chat.setTextSize(ThemeCenter.getInstance().getH4Size());
					holder.chat.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
				}

				{ // select button ui
					int roundRadius = 8; // 8像素圆角
					// Same shape as the chat button but filled with the light primary colour, so
					// the two actions look different.
					int fillColor = ThemeCenter.getInstance().getPrimaryLightColor();// 内部填充颜色
					GradientDrawable gd = new GradientDrawable();
					gd.setColor(fillColor);
					gd.setCornerRadius(roundRadius);
					holder.select.setBackground(gd);
					holder.select.setTextSize(ThemeCenter.getInstance().getH4Size());
					holder.select.setTextColor(ThemeCenter.getInstance().getPrimaryLightBtnTextColor());
				}
			}

			// Storing the holder in the tag is what lets the else branch recover it for recycled
			// views.
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		// Relies on getView being called only for positions below a positive getCount, so mDemand
		// and shops are non-null here.
		final DEMAND_SHOP shopInfo = mDemand.shops.get(position);

		if (shopInfo != null) {

			{ // logo
				// A null or empty logo falls back to the theme's default bitmap, shown
				// CENTER_INSIDE so it is not cropped; the scale type is set in both branches
				// because rows are recycled.
				if (null != shopInfo.logo && shopInfo.logo.length() > 0) {
					holder.logo.setScaleType(ScaleType.CENTER_CROP);
					ImageLoaderUtils.getInstance().setImage(holder.logo, shopInfo.logo);
				} else {
					holder.logo.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.logo.setScaleType(ScaleType.CENTER_INSIDE);
				}

				// Any status value from SELECTED_GET_UNPAY up to SELECTED_GET_FINISHED, both ends
				// included, counts as selected and shows the mark.
				if (shopInfo.status >= ENUM_APPLY_STATUS.SELECTED_GET_UNPAY.value()
						&& shopInfo.status <= ENUM_APPLY_STATUS.SELECTED_GET_FINISHED.value()) {
					holder.selectIcon.setVisibility(View.VISIBLE);
				} else {
					holder.selectIcon.setVisibility(View.GONE);
				}
			}

			{// name
				if (null != shopInfo.name && shopInfo.name.length() > 0) {
					holder.mApplyDesc.setText(shopInfo.name);
				} else {
					holder.mApplyDesc.setText("");
				}
			}

			{// quote price
				// The unit price reads as price, currency unit, a slash and the demand's unit; for
				// example, "10" with unit "kg" becomes 10 + RMB_unit + "/kg".
				if (null != shopInfo.quote_price && shopInfo.quote_price.length() > 0) {
					holder.mApplyPrice
							.setText(shopInfo.quote_price + mContext.getString(R.string.RMB_unit) + "/" + mDemand.amount_unit);
				} else {
					holder.mApplyPrice.setText("");
				}
			}

			{// amount
				if (null != shopInfo.amount && shopInfo.amount.length() > 0) {
					// The amount is followed directly by the demand's unit, with no space between.
					holder.mApplyAmount.setText(shopInfo.amount + mDemand.amount_unit);
				} else {
					holder.mApplyAmount.setText("");
				}
			}
			
			{// shipping fee
				if (null != shopInfo.shipping_fee && shopInfo.shipping_fee.length() > 0) {
					holder.mShippingFee
							.setText(shopInfo.shipping_fee + mContext.getString(R.string.RMB_unit));
				} else {
					holder.mShippingFee.setText("");
				}
			}

			{// total price
				// Total and discount appear only when all four figures are present, because the
				// discount uses every one of them; if any is missing, both views are cleared.
				if (null != shopInfo.total_price && shopInfo.total_price.length() > 0
						&& null != shopInfo.amount && shopInfo.amount.length() > 0
						&& null != shopInfo.shipping_fee && shopInfo.shipping_fee.length() > 0
						&& null != shopInfo.quote_price && shopInfo.quote_price.length() > 0) {
					holder.mApplyTotalPrice
							.setText(shopInfo.total_price + mContext.getString(R.string.RMB_unit));
					
					// The discount is quote × amount + shipping − total, reckoned in decimals. For
					// example, 10 × 5 + 8 − 50 = 8 shows "(已优惠8.0元)". Non-numeric text in any
					// field throws NumberFormatException here.
					double discount = new BigDecimal(shopInfo.quote_price).multiply(new BigDecimal(shopInfo.amount)).add(new BigDecimal(shopInfo.shipping_fee)).subtract(new BigDecimal(shopInfo.total_price)).doubleValue();
					holder.mApplyDiscount.setText("(已优惠"+discount+"元)");
				} else {
					holder.mApplyTotalPrice.setText("");
					holder.mApplyDiscount.setText("");
				}
			}

			// Both buttons are offered only while the demand status equals CREATED; in any other
			// status they are hidden, which also hides them on recycled rows.
			if (mDemand.status == ENUM_DEMAND_STATUS.CREATED.value()) {
				holder.chat.setVisibility(View.VISIBLE);
				holder.select.setVisibility(View.VISIBLE);
				holder.select.setText("定标");
				holder.chat.setText("交流");

				{// 跟卖家交流
					// Listeners are reassigned on each bind, so a recycled row acts on its current
					// shop, captured through the final shopInfo.
					holder.chat.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final String tel = shopInfo.tel;
							// The dialog shows the shop's phone number, and only its confirm
							// button places the call, using ACTION_CALL, which dials directly
							// instead of opening the dialer.
							final ShopDialog mDialog = new ShopDialog(mContext, mContext.getResources()
									.getString(R.string.make_a_phone_call), "" + tel, mContext.getResources().getString(
									R.string.cancel), mContext.getResources().getString(R.string.confirm));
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
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + shopInfo.tel));
									mContext.startActivity(intent);
								}
							});
							mDialog.show();
						}
					});
				}

				{// 供应商报价确认
					// Only hands the ids to showMyDialog; nothing is sent until the user confirms
					// there.
					holder.select.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showMyDialog(mDemand.id, shopInfo.supplier_id);
						}
					});
				}
			} else {
				holder.chat.setVisibility(View.GONE);
				holder.select.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Caches a row's views so findViewById runs once per inflated row; the private fields are
	 * still reachable from the enclosing adapter because this is a nested class.
	 */
	public static class ViewHolder {
		private SimpleDraweeView logo;
		private ImageView selectIcon;
		private TextView mApplyDesc;
		private TextView mApplyPriceTip;
		private TextView mApplyPrice;
		private TextView mApplyAmountTip;
		private TextView mApplyAmount;
		private TextView mApplyTotalPriceTip;
		private TextView mApplyTotalPrice;
		private TextView mApplyDiscount;

		private TextView mShippingFeeTitle;
		private TextView mShippingFee;
		private Button chat;
		private Button select;
	}

	/**
	 * Asks before choosing a supplier. On confirm it dismisses the dialog, posts a Message to the
	 * default EventBus, and then calls demandConfirm on the context cast to
	 * DemandApplyListActivity. Cancelling only dismisses the dialog.
	 */
	private void showMyDialog(final String demandId, final String supplierId) {
		final MyDialog mDialog = new MyDialog(mContext, mContext.getResources().getString(
				R.string.sure_for_confirm_apply_or_not));
		mDialog.positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();

				{// leanc
					Message leancMsg = new Message();
					leancMsg.what = 20005;
					leancMsg.obj = "click/confirm";
					EventBus.getDefault().post(leancMsg);
				}
				
				((DemandApplyListActivity) mContext).demandConfirm(demandId, supplierId);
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
}
