/*
 * Lists shipping vendors as selectable rows showing name, description, formatted fee and a line
 * naming the enabled bonus, score and coupon options. getView inflates and themes a row once,
 * caches its views in a ViewHolder tag, then binds the vendor at the position. Selection is one
 * index field: a row click stores it, rebinds all rows so only that row shows the choice icon, and
 * posts the vendor with the order id on the EventBus.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;

import java.util.ArrayList;

import brarilia.protocol.SHIPPING_VENDOR;

/**
 * 配送方式适配器
 */
public class ShippingAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	public ArrayList<SHIPPING_VENDOR> list;
	/**
	 * Parsed to an int on each click; must be null or a decimal integer string, as Integer.valueOf
	 * throws NumberFormatException otherwise.
	 */
	private String orderId;

	/**
	 * -1 means nothing is selected, since positions start at 0; it is an index, not a vendor, so
	 * replacing the list leaves the mark on the same row number.
	 */
	private int selectedPosition = -1;// 选中的位置

	public ShippingAdapter(Context context, ArrayList<SHIPPING_VENDOR> list,
						   String orderId) {
		this.mContext = context;
		this.list = list;
		this.orderId = orderId;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// Views are found and text sizes and colours applied only when a row is inflated; recycled
		// rows reuse the holder kept as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shipping_item, null);
			holder.mCheck = (ImageView) convertView
					.findViewById(R.id.shipping_item_check);
			holder.mName = (TextView) convertView
					.findViewById(R.id.shipping_item_name);
			holder.mPrice_title = (TextView) convertView
					.findViewById(R.id.shipping_item_fee_title);
			holder.mPrice = (TextView) convertView
					.findViewById(R.id.shipping_item_fee);
			holder.mDesc = (TextView) convertView
					.findViewById(R.id.shipping_item_desc);
			holder.mCash = (TextView) convertView
					.findViewById(R.id.shipping_item_cash);

			holder.mName.setTextSize(ThemeCenter.getInstance().getH2Size());
			holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());

			holder.mPrice_title.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mPrice_title.setTextColor(ThemeCenter.getInstance().getTextColor());

			holder.mPrice.setTextSize(ThemeCenter.getInstance().getH2Size());
			holder.mPrice.setTextColor(ThemeCenter.getInstance().getProminentColor());

			holder.mDesc.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mDesc.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final SHIPPING_VENDOR shipping = list.get(position);

		// The text is a leading string chosen by is_additional, each enabled option label with a
		// "/", then the cash suffix; with only score and coupons enabled it reads lead + score +
		// "/" + coupons + suffix.
		String cashStr = "";
        if (shipping.is_additional) {
			cashStr += mContext.getResources().getString(
					R.string.shipping_is_additional_false);
			if (AppDataCenter.getInstance().isCashgiftEnable()) {
				cashStr += mContext.getResources().getString(R.string.bonus) + "/";
			}
			if (AppDataCenter.getInstance().isScoreEnable()) {
				cashStr += mContext.getResources().getString(R.string.score) + "/";
			}
			if (AppDataCenter.getInstance().isCouponEnable()) {
				cashStr += mContext.getResources().getString(R.string.coupons) + "/";
			}
			// Drops the "/" after the last enabled option, e.g. "A/B/" becomes "A/B", before the
			// suffix is appended; with no option enabled there is none to drop.
			cashStr = cashStr.substring(0, cashStr.length() - (cashStr.endsWith("/") ? 1 : 0));
			cashStr += mContext.getResources().getString(
					R.string.shipping_additional_cash);
			holder.mCash.setText(cashStr);
        } else {
			cashStr += mContext.getResources().getString(
					R.string.shipping_is_additional_true);
			if (AppDataCenter.getInstance().isCashgiftEnable()) {
				cashStr += mContext.getResources().getString(R.string.bonus) + "/";
			}
			if (AppDataCenter.getInstance().isScoreEnable()) {
				cashStr += mContext.getResources().getString(R.string.score) + "/";
			}
			if (AppDataCenter.getInstance().isCouponEnable()) {
				cashStr += mContext.getResources().getString(R.string.coupons) + "/";
			}
			cashStr = cashStr.substring(0, cashStr.length() - (cashStr.endsWith("/") ? 1 : 0));
			cashStr += mContext.getResources().getString(
					R.string.shipping_additional_cash);
			holder.mCash.setText(cashStr);
        }
        
        
        
        // The icon is set in both cases so a recycled row never keeps the choice icon of the row
        // it showed before.
        if (selectedPosition == position) {
			holder.mCheck.setImageBitmap(ThemeCenter.getInstance().getChoiceIcon());
        }else {
			holder.mCheck.setImageBitmap(ThemeCenter.getInstance().getUnChoiceIcon());
        }
		
		holder.mName.setText(shipping.name);
		holder.mDesc.setText(shipping.desc);
		// The fee becomes a string by concatenation, is formatted by Utils.formatBalance, then
		// prefixed with the currency string.
		holder.mPrice.setText(mContext.getResources().getString(
				R.string.RMB_one)
				+ Utils.formatBalance(shipping.fee + ""));

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Storing the index and then calling notifyDataSetChanged rebinds every visible
				// row, moving the choice icon here and clearing it from the previous row.
				setSelectItem(position);
				notifyDataSetChanged();
				// Posted with what 10069, the vendor in obj and the order id in arg1; a null
				// orderId is sent as 0.
				Message msg = new Message();
				msg.what = 10069;
				msg.obj = shipping;
				msg.arg1 = Integer.valueOf(orderId != null ? orderId : "0");
				EventBus.getDefault().post(msg);
			}
		});

		return convertView;
	}
	
	/**
	 * 设置选中的位置
	 */
	public void setSelectItem(int i) {
		// Only stores the index; callers other than the click handler must call
		// notifyDataSetChanged for icons to update.
		selectedPosition = i;
	}

	public static class ViewHolder {
		private ImageView mCheck;
		private TextView mDesc;
		private TextView mName;
		private TextView mPrice_title;
		private TextView mPrice;
		private TextView mCash;
	}

}
