/*
 * Shows suppliers as list rows with logo, name and address, and opens a shop's home page when its
 * row is tapped. getView inflates and themes a row once, keeps its views in a ViewHolder tag for
 * reuse, and rebinds the supplier at each position. The preferences opened in the constructor
 * supply the image-quality flag read during binding.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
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

import foundation.eventbus.EventBus;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.tradecore.TradeCore;

import brarilia.protocol.SUPPLIER;

public class ShopsAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context mContext;
	public ArrayList<SUPPLIER> list;
	private SharedPreferences shared;
    
	public ShopsAdapter(Context context, ArrayList<SUPPLIER> list) {
		this.mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		// Private user-data preferences, read on every bind for the IS_HD flag.
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// Text sizes, colours and the more icon are applied only when a row is inflated, since
		// recycled rows keep them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.shops_item, null);
			
			holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.shops_item_image);
			
			holder.mCredit1 = (ImageView) convertView.findViewById(R.id.shops_item_fav1);
			holder.mCredit2 = (ImageView) convertView.findViewById(R.id.shops_item_fav2);
			holder.mCredit3 = (ImageView) convertView.findViewById(R.id.shops_item_fav3);
			holder.mCredit4 = (ImageView) convertView.findViewById(R.id.shops_item_fav4);
			holder.mCredit5 = (ImageView) convertView.findViewById(R.id.shops_item_fav5);
			holder.mName = (TextView) convertView.findViewById(R.id.shops_item_name);
			holder.mAddress = (TextView) convertView.findViewById(R.id.shops_item_address);
			holder.mMore = (ImageView) convertView.findViewById(R.id.shops_item_more);

			holder.mName.setTextSize(ThemeCenter.getInstance().getH3Size());
			holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());

			holder.mAddress.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mAddress.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

			holder.mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SUPPLIER shop = list.get(position);
		
		
		// IS_HD defaults to true when unset; in either case a non-empty logo URL is handed to
		// ImageLoaderUtils.
		if (shared.getBoolean(UserAppConst.IS_HD, true)) {
			// A null or empty logo falls back to the theme's default picture, centred without
			// upscaling, so a recycled row doesn't keep the previous shop's image.
			if (shop.logo!=null&&shop.logo.length()>0) {
				ImageLoaderUtils.getInstance().setImage(holder.mImage, shop.logo);
				
			}else{
				holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
				holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		}else {
			if (shop.logo!=null&&shop.logo.length()>0) {
				ImageLoaderUtils.getInstance().setImage(holder.mImage, shop.logo);
				
			}else{
				holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
				holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		}

		
		holder.mName.setText(shop.name);
		holder.mAddress.setText(shop.address);
		
		// A listener is set on each bind so the click captures this position's shop; it posts a
		// 20004 message carrying "click/shop" on the EventBus, then asks TradeCore to open the
		// shop home for shop.id.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Message leancMsg = new Message();
				leancMsg.what = 20004;
				leancMsg.obj = "click/shop";
				EventBus.getDefault().post(leancMsg);
				TradeCore.getInstance().toShopHome(mContext,shop.id);
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's child views so getView skips findViewById on recycled rows.
	 */
	public static class ViewHolder{
		private SimpleDraweeView mImage;
		private ImageView mCredit1;
		private ImageView mCredit2;
		private ImageView mCredit3;
		private ImageView mCredit4;
		private ImageView mCredit5;
		private TextView mName;
		private TextView mAddress;
		private ImageView mMore;
	}
}
