/*
 * Shows at most eight brand logos for the home page and opens the goods list of a tapped brand.
 * Brands with a null id are treated as placeholders: they show the theme's default picture and
 * cannot be clicked. For real brands the "isHD" preference picks the large or the thumb logo, and
 * the default picture is used when the chosen URL is missing or empty. Row views are inflated once
 * and reused through a tagged ViewHolder.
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

import appcore.utility.UserAppConst;
import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.activity.GoodsListActivity;

import brarilia.protocol.BRAND;
import brarilia.protocol.ENUM_SORT_KEY;

/**
 * 类说明：首页铺货广场的Adapter
 */
public class BrandRecommendHomeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this default with the caller's list, which must not be null because
	 * getCount reads its size.
	 */
	public ArrayList<BRAND> mBrands = new ArrayList<BRAND>();
	private SharedPreferences shared;

	public BrandRecommendHomeAdapter(Context context, ArrayList<BRAND> brands) {
		mContext = context;
		mBrands = brands;
		inflater = LayoutInflater.from(context);
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// Caps the grid at eight cells, e.g. 12 brands give 8 cells and 5 brands give 5.
		return mBrands.size() <= 8 ? mBrands.size() : 8;
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is exposed; rows are bound straight from mBrands by position.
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
			convertView = inflater.inflate(R.layout.brand_recommend_home_item, null);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.brand_recommend_home_item_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BRAND brand = mBrands.get(position);
		// A brand with a null id is a placeholder. It shows the theme default picture centered,
		// and a recycled row's click handler is dropped.
		if (brand.id == null){
			//如果是默认数据源，则加载
			holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
			holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			convertView.setOnClickListener(null);
		}else {
			//如果有数据，则展示
			if (shared.getBoolean("isHD", true)) {
				if (brand.logo != null && brand.logo.large != null && brand.logo.large.length() > 0) {
					ImageLoaderUtils.getInstance().setImage(holder.image, brand.logo.large);
				} else {
					holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			} else {
				if (brand.logo != null && brand.logo.thumb != null && brand.logo.thumb.length() > 0) {
					ImageLoaderUtils.getInstance().setImage(holder.image, brand.logo.thumb);
				} else {
					holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}
			// Opens GoodsListActivity for this brand with the default sort key, then applies a
			// slide transition, which requires mContext to be an Activity.
			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(mContext, GoodsListActivity.class);
					intent.putExtra("brand_id", brand.id);
					intent.putExtra("shop_new", ENUM_SORT_KEY.DEFAULT.value());
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}
		return convertView;
	}

	public class ViewHolder {

		SimpleDraweeView image;
	}
}
