/*
 * Builds the home-page purchase-demand grid, capped at four cells. A cell either shows a default
 * placeholder picture or the demand's avatar, title and price line, and opens the demand detail
 * screen when tapped. A demand with a null id counts as a placeholder: its item layout is hidden,
 * the default image is shown and clicks are cleared. Theme sizes and colors and the default image
 * are applied once, when a cell is inflated. A tagged ViewHolder then carries them over to
 * recycled cells.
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
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.UserAppConst;
import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import foundation.helper.Utils;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.activity.DemandDetailActivity;

import brarilia.protocol.DEMAND_HOME;
import brarilia.protocol.PRODUCT;

/**
 * 类说明：首页购买广场的Adapter
 */
public class DemandRecommandHomeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this default with the caller's list, which getCount and getView
	 * read directly.
	 */
	public ArrayList<DEMAND_HOME> mDemands = new ArrayList<DEMAND_HOME>();
	private SharedPreferences shared;

	public DemandRecommandHomeAdapter(Context context, ArrayList<DEMAND_HOME> demands) {
		mContext = context;
		mDemands = demands;
		inflater = LayoutInflater.from(context);
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// Caps the grid at four cells, e.g. 7 demands give 4 cells and 3 give 3.
		return mDemands.size() < 4 ? mDemands.size() : 4;
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are not exposed; getView reads mDemands by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.demand_recommand_home_item, null);
			holder.defaultImage = (SimpleDraweeView) convertView.findViewById(R.id.product_recommend_home_item_default_image);
			holder.item_layout = convertView.findViewById(R.id.product_recommend_home_item);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.product_recommend_home_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.product_recommend_home_item_title);
			holder.price = (TextView) convertView.findViewById(R.id.product_recommend_home_item_price);

			holder.title.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.price.setTextSize(ThemeCenter.getInstance().getH6Size());
			holder.price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			holder.defaultImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
			holder.defaultImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//如果是默认数据源，则加载
		final DEMAND_HOME demand = mDemands.get(position);
		// Both visibilities are set in each branch so that a recycled cell switching between
		// placeholder and real demand shows only the right layer.
		if (demand.id == null){
			convertView.setOnClickListener(null);
			holder.item_layout.setVisibility(View.GONE);
			holder.defaultImage.setVisibility(View.VISIBLE);
		}else {
			holder.item_layout.setVisibility(View.VISIBLE);
			holder.defaultImage.setVisibility(View.GONE);
			//如果有数据，则展示
			if (shared.getBoolean("isHD", true)) {
				if (demand.user_info != null && demand.user_info.avatar != null && demand.user_info.avatar.length() > 0) {
					ImageLoaderUtils.getInstance().setImage(holder.image, demand.user_info.avatar);
				} else {
					holder.image.setImageResource(R.drawable.f0_personal_center_people);
				}
			} else {
				if (demand.user_info != null && demand.user_info.avatar != null && demand.user_info.avatar.length() > 0) {
					ImageLoaderUtils.getInstance().setImage(holder.image, demand.user_info.avatar);
				} else {
					holder.image.setImageResource(R.drawable.f0_personal_center_people);
				}
			}
			//处理title
			holder.title.setText(demand.title);
			//展示价格
			holder.price.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(demand.price) + mContext.getResources().getString(R.string.RMB_unit) + "×" + demand.amount
					+ demand.amount_unit);

			// Opens DemandDetailActivity with the demand id, then applies a slide transition,
			// which needs mContext to be an Activity.
			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(mContext, DemandDetailActivity.class);
					intent.putExtra("demand_id", demand.id);
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}


		return convertView;
	}

	/**
	 * Returns the current price when it is non-empty, otherwise the list price. For example,
	 * current_price "" and price "10" give "10", and current_price "8" gives "8".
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
		public SimpleDraweeView defaultImage;
		public View item_layout;
		public SimpleDraweeView image;
		public TextView title;
		public TextView price;
	}
}
