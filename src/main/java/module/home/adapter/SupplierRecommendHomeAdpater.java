/*
 * Adapter for a home-screen grid of recommended suppliers that shows at most four entries from a
 * list the caller owns and may replace through the public mSuppliers field. getView inflates or
 * reuses a cell through the ViewHolder pattern and styles it once with ThemeCenter sizes and
 * colours. It then fills the cell for its position. A supplier without an id shows only the
 * default placeholder image, while one with an id shows its logo and name and opens
 * ShopHomeActivity when tapped. A SharedPreferences handle is opened once in the constructor and
 * read on each bind.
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

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.tradecore.activity.ShopHomeActivity;

import brarilia.protocol.PRODUCT;
import brarilia.protocol.SUPPLIER;

public class SupplierRecommendHomeAdpater extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private SharedPreferences shared;
	/**
	 * Read live by getCount and getView, so whoever replaces or changes it must call
	 * notifyDataSetChanged afterwards.
	 */
	public ArrayList<SUPPLIER> mSuppliers;

	public SupplierRecommendHomeAdpater(Context context,ArrayList<SUPPLIER> suppliers) {
		mContext = context;
		mSuppliers = suppliers;
		inflater = LayoutInflater.from(context);
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// Caps the grid at four cells: a list of 7 suppliers shows indexes 0 to 3, and a list of 2
		// shows both.
		return mSuppliers.size()>4?4:mSuppliers.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId carry no data; getView looks up mSuppliers by position directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// The setup below runs only when a cell is first created; recycled cells keep that styling
		// and their hidden price view, and their holder comes back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.product_recommend_home_item,
						null);
			holder.defaultImage = (SimpleDraweeView) convertView.findViewById(R.id.product_recommend_home_item_default_image);
			holder.item_layout = convertView.findViewById(R.id.product_recommend_home_item);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.product_recommend_home_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.product_recommend_home_item_title);
			holder.price = (TextView) convertView.findViewById(R.id.product_recommend_home_item_price);
			// The price view stays hidden in every supplier cell, since nothing below makes it
			// visible again.
			holder.price.setVisibility(View.GONE);

			holder.title.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.price.setTextSize(ThemeCenter.getInstance().getH6Size());
			holder.defaultImage .setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
			holder.defaultImage .setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final SUPPLIER supplier = mSuppliers.get(position);
		// A null id marks a filler cell: clearing the listener stops a recycled cell from still
		// opening the previous supplier's shop, and only the placeholder shows.
		if (supplier.id == null) {
			convertView.setOnClickListener(null);
			holder.item_layout.setVisibility(View.GONE);
			holder.defaultImage.setVisibility(View.VISIBLE);
		} else {
			holder.item_layout.setVisibility(View.VISIBLE);
			holder.defaultImage.setVisibility(View.GONE);
			if (shared.getBoolean("isHD", true)) {
				// A null or empty logo falls back to the theme's default picture, centred and only
				// scaled down if it is larger than the view.
				if (supplier.logo!=null&&supplier.logo.length()>0) {
					ImageLoaderUtils.getInstance().setImage(holder.image,
							supplier.logo);
				} else {
					holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			} else {
				if (supplier.logo!=null&&supplier.logo.length()>0) {
					ImageLoaderUtils.getInstance().setImage(holder.image,
							supplier.logo);
				} else {
					holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}
			holder.title.setText(supplier.name);
			
			// The listener captures this position's supplier, so each rebind replaces it with one
			// for the new position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The shop screen gets the supplier id as shop_id; the cast below requires
					// mContext to be an Activity so the slide transition can follow the launch.
					Intent intent = new Intent(mContext,	ShopHomeActivity.class);
					intent.putExtra("shop_id", supplier.id);
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}
		return convertView;
	}

	/**
	 * Example: current_price "8.00" with price "10.00" returns "8.00", while a null or empty
	 * current_price returns "10.00", and that can itself be null.
	 */
	public String getPrice(PRODUCT product) {
		String price = "";
		if(product.current_price!=null&&product.current_price.length()>0){
			//如果有折扣显示折扣价
			price = product.current_price;
		}else{
			//如果没有就显示原价
			price = product.price;
		}
		return price;
	}
	
	/**
	 * Child views of one cell, stored as the cell's tag so recycled cells skip the findViewById
	 * calls.
	 */
	public class ViewHolder {
		public SimpleDraweeView defaultImage;
		public View item_layout;
		public SimpleDraweeView image;
		public TextView title;
		public TextView price;
	}
}
