/*
 * Shows the full list of purchase demands on the "more demands" screen, one row each with the
 * requester's avatar and name, the title, the price, the amount and the formatted creation time.
 * Each row is inflated and themed once and then reused through a tagged ViewHolder. Every bind
 * rewrites each field and replaces the click handler, which opens DemandDetailActivity for that
 * row's demand id.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.utility.UserAppConst;
import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import foundation.helper.TimeUtil;
import foundation.helper.Utils;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.activity.DemandDetailActivity;

import brarilia.protocol.DEMAND_HOME;
import brarilia.protocol.PRODUCT;

/**
 * 类说明：更多购买的adapter
 */
public class DemandRecommandListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * The list is kept by reference and may be null; getCount then reports no rows.
	 */
	public ArrayList<DEMAND_HOME> mDemands;
	private SharedPreferences shared;

	public DemandRecommandListAdapter(Context context, ArrayList<DEMAND_HOME> demands) {
		mContext = context;
		mDemands = demands;
		inflater = LayoutInflater.from(context);
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return mDemands != null ? mDemands.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the demand, so callers get an Integer from getItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.demand_recommand_item, null);
			holder.logo = (SimpleDraweeView) convertView.findViewById(R.id.demand_user_logo);
			holder.titleTip = (TextView) convertView.findViewById(R.id.demand_title_tip);
			holder.title = (TextView) convertView.findViewById(R.id.demand_title);
			holder.price = (TextView) convertView.findViewById(R.id.demand_price);
			holder.userNameTip = (TextView) convertView.findViewById(R.id.demand_user_name_tip);
			holder.userName = (TextView) convertView.findViewById(R.id.demand_user_name);
			holder.amount = (TextView) convertView.findViewById(R.id.demand_amount);
			holder.timeTip = (TextView) convertView.findViewById(R.id.demand_publish_time_tip);
			holder.time = (TextView) convertView.findViewById(R.id.demand_publish_time);

			// Theme sizes and colors are applied only when a row is inflated. Labels use H3 with
			// the text or primary color, and the secondary lines use H5 with the gray text color.
			holder.titleTip.setTextSize(ThemeCenter.getInstance().getH3Size());
			holder.titleTip.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.title.setTextSize(ThemeCenter.getInstance().getH3Size());
			holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.price.setTextSize(ThemeCenter.getInstance().getH3Size());
			holder.price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			holder.userNameTip.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.userNameTip.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.userName.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.userName.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.time.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.time.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.timeTip.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.timeTip.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.amount.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.amount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DEMAND_HOME demand = mDemands.get(position);
		if (demand != null) {
			// Each field is written when it is non-null and non-empty, and emptied otherwise, so a
			// recycled row shows nothing of its previous demand.
			if (demand.title != null && demand.title.length() > 0) {
				holder.title.setText(demand.title);
			} else {
				holder.title.setText("");
			}
			if (demand.price != null && demand.price.length() > 0) {
				// The price is shown as the RMB prefix string followed by the balance-formatted
				// price.
				holder.price.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(demand.price));
			} else {
				holder.price.setText("");
			}
			if (demand.user_info != null && demand.user_info.user_name != null && demand.user_info.user_name.length() > 0) {
				holder.userName.setText(demand.user_info.user_name);
			} else {
				holder.userName.setText("");
			}
			if (demand.user_info != null && demand.user_info.avatar != null && demand.user_info.avatar.length() > 0) {
				ImageLoaderUtils.getInstance().setImage(holder.logo, demand.user_info.avatar);
			} else {
				// A missing or empty avatar falls back to the bundled personal-center picture, so
				// a recycled row never keeps the previous user's image.
				holder.logo.setImageResource(R.drawable.f0_personal_center_people);
			}
			if (demand.amount != null && demand.amount.length() > 0) {
				// The amount is prefixed with "×", e.g. "20" is shown as "×20".
				holder.amount.setText("×" + demand.amount);
			} else {
				holder.amount.setText("");
			}

			if (demand.created_at != null && demand.created_at.length() > 0) {
				// The creation timestamp string is converted for display by TimeUtil.formatTime3.
				holder.time.setText(TimeUtil.formatTime3(demand.created_at));
			} else {
				holder.time.setText("");
			}
		}
		// The listener is replaced on every bind so that it captures this row's demand. It needs
		// mContext to be an Activity for the transition.
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(mContext, DemandDetailActivity.class);
				intent.putExtra("demand_id", demand.id);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		return convertView;
	}

	/**
	 * Prefers a non-empty current price over the list price, e.g. current_price "5" and price "9"
	 * give "5", while a null current_price gives "9".
	 */
	public String getPrice(PRODUCT product) {
		String price;
		if (product.current_price != null && product.current_price.length() > 0) {// 有打折商品
			price = product.current_price;
		} else {
			price = product.price;
		}
		return price;
	}

	public class ViewHolder {
		public SimpleDraweeView logo;
		public TextView titleTip;
		public TextView title;
		public TextView price;
		public TextView userNameTip;
		public TextView userName;
		public TextView amount;
		public TextView timeTip;
		public TextView time;
	}
}
