/*
 * Lists a supplier's products with image, stock warning, price, review rate and sales, plus
 * buttons to edit a product and flip its on-sale status. getView inflates and themes a row once,
 * caches its views in a ViewHolder tag, then binds the product at the position and reattaches
 * click listeners that capture it. Status changes go through SupplierProductsActivity when that is
 * the adapter's context, editing opens SupplierEditProductActivity, and tapping the row opens
 * GoodsDetailActivity. The IS_HD preference chooses between large and thumbnail photos.
 */
package module.tradecore.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.UserAppConst;
import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.tradecore.activity.GoodsDetailActivity;
import module.user.activity.SupplierEditProductActivity;
import module.user.activity.SupplierProductsActivity;

import brarilia.protocol.ENUM_SALE_STATUS;
import brarilia.protocol.PRODUCT;

public class SupplierGoodsListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	public ArrayList<PRODUCT> list;

	/**
	 * Private user-data preferences, read on every bind for the IS_HD image-quality flag.
	 */
	public SharedPreferences shared;

	public SupplierGoodsListAdapter(Context context,
			ArrayList<PRODUCT> list) {
		this.mContext = context;
		this.list = list;

		inflater = LayoutInflater.from(context);

		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA,
				Context.MODE_PRIVATE);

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

	/**
	 * View.setBackground, used for the status button, exists from API 16; the annotation tells
	 * lint this method targets that level.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.goods_list_item, null);

			holder.mResidue = (TextView) convertView
					.findViewById(R.id.goods_item_image_residue);
			holder.mImage = (SimpleDraweeView) convertView
					.findViewById(R.id.goods_item_image);
			holder.mName = (TextView) convertView.findViewById(R.id.goods_item_name);
			holder.mReview = (TextView) convertView
					.findViewById(R.id.goods_item_review);
			holder.mPrice = (TextView) convertView.findViewById(R.id.goods_item_price);
			holder.mCommentCount = (TextView) convertView
					.findViewById(R.id.goods_item_comment_count);
			holder.mLine = convertView.findViewById(R.id.goods_list_item_line);
			holder.mListView = (LinearLayout) convertView
					.findViewById(R.id.list_view);
			holder.mModify = (Button) convertView
					.findViewById(R.id.goods_item_modify);
			holder.mSetSaleStatus = (Button) convertView
					.findViewById(R.id.goods_item_status);

			holder.mResidue.setTextSize(ThemeCenter.getInstance().getH6Size());
			holder.mResidue.setTextColor(ThemeCenter.getInstance().getProminentColor());

			holder.mName.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());

			holder.mPrice.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mPrice.setTextColor(ThemeCenter.getInstance().getProminentColor());

			holder.mReview.setTextSize(ThemeCenter.getInstance().getH6Size());
			holder.mReview.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

			holder.mCommentCount.setTextSize(ThemeCenter.getInstance().getH6Size());
			holder.mCommentCount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

			int roundRadius = 8; // 8px not dp
			int fillColor = ThemeCenter.getInstance().getPrimaryColor();
			// A new drawable per inflated row gives each status button its own rounded background
			// in the theme's primary colour.
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(fillColor);
			gd.setCornerRadius(roundRadius);
			holder.mSetSaleStatus.setBackground(gd);
			holder.mSetSaleStatus.setTextSize(ThemeCenter.getInstance().getH3Size());
			holder.mSetSaleStatus.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PRODUCT product = list.get(position);
		// A product with no id keeps its row but hides the whole content container, and no
		// listeners are set for it.
		if (product.id == null) {
			holder.mListView.setVisibility(View.GONE);
		} else {
			holder.mListView.setVisibility(View.VISIBLE);

			// IS_HD defaults to true and picks the first photo's large URL, otherwise its thumb
			// URL; an empty photo list, null first photo or empty URL shows the default picture
			// centred without upscaling.
			if (shared.getBoolean(UserAppConst.IS_HD, true)) {
				if (product.photos.size() > 0 && product.photos.get(0) != null
						&& product.photos.get(0).large.length() > 0) {
					ImageLoaderUtils.getInstance().setImage(holder.mImage,
							product.photos.get(0).large);
				} else {
					holder.mImage
							.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			} else {
				if (product.photos.size() > 0 && product.photos.get(0) != null
						&& product.photos.get(0).thumb.length() > 0) {
					ImageLoaderUtils.getInstance().setImage(holder.mImage,
							product.photos.get(0).thumb);
				} else {
					holder.mImage
							.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}

			// Stock under 11 shows the warning: 0 shows the no-product text, any other value shows
			// only_left, the count and a_unit, e.g. 3 gives only_left + "3" + a_unit; 11 or more
			// hides it.
			if (product.good_stock < 11) {
				holder.mResidue.setVisibility(View.VISIBLE);
				if (product.good_stock == 0) {
					holder.mResidue.setText(R.string.no_product_one);
					holder.mResidue.setTextColor(ThemeCenter.getInstance().getTextLightColor());
				} else {
					holder.mResidue.setText(mContext.getResources().getString(
							R.string.only_left)
							+ product.good_stock
							+ mContext.getString(R.string.a_unit));
					holder.mResidue
							.setTextColor(ThemeCenter.getInstance().getTextLightColor());
				}
			} else {
				holder.mResidue.setVisibility(View.GONE);
			}

			holder.mName.setText(product.name);

			// The price comes from getPrice, is formatted by Utils.formatBalance and prefixed with
			// the currency string.
			holder.mPrice.setText(mContext.getResources().getString(
					R.string.RMB_one)
					+ Utils.formatBalance(getPrice(product)));
			holder.mReview.setText(product.review_rate
					+ mContext.getResources().getString(
							R.string.account_review));
			holder.mCommentCount.setText(mContext.getResources().getString(
					R.string.account_sales)
					+ product.sales_count);
			
			// An off-sale product shows the edit button and a button that puts it on sale; any
			// other status hides editing and offers taking it off sale. Listeners are replaced on
			// each bind so a recycled row acts on its current product.
			if (product.is_on_sale == ENUM_SALE_STATUS.OFFSALE.value()) {
				holder.mModify.setVisibility(View.VISIBLE);
				holder.mSetSaleStatus.setVisibility(View.VISIBLE);
				holder.mSetSaleStatus.setText(mContext.getResources().getString(R.string.set_on_sale));
				holder.mSetSaleStatus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The context's exact class must match, so a subclass of
						// SupplierProductsActivity or any other context makes the tap do nothing.
						if (mContext.getClass() == SupplierProductsActivity.class) {
							((SupplierProductsActivity)mContext).setProductSaleStatus(product.id, ENUM_SALE_STATUS.ONSALE.value());
						}
					}
				});
			}else {
				holder.mModify.setVisibility(View.GONE);
				holder.mSetSaleStatus.setVisibility(View.VISIBLE);
				holder.mSetSaleStatus.setText(mContext.getResources().getString(R.string.set_off_sale));
				holder.mSetSaleStatus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same exact-class check as the on-sale button, here requesting the
						// off-sale status.
						if (mContext.getClass() == SupplierProductsActivity.class) {
							((SupplierProductsActivity)mContext).setProductSaleStatus(product.id, ENUM_SALE_STATUS.OFFSALE.value());
						}
					}
				});
			}
			
			holder.mModify.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the modify flag as true and the product id to the editor.
					Intent intent = new Intent(mContext, SupplierEditProductActivity.class);
					intent.putExtra(SupplierEditProductActivity.PRODUCT_MODIFY, true);
					intent.putExtra(SupplierEditProductActivity.PRODUCT_ID, product.id);
					mContext.startActivity(intent);
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Posts a 20003 message carrying "click/product" on the EventBus before
					// opening the product's detail page by id.
					Message msg = new Message();
					msg.what = 20003;
					msg.obj = "click/product";
					EventBus.getDefault().post(msg);
					
					Intent intent = new Intent(mContext, GoodsDetailActivity.class);
					intent.putExtra(GoodsDetailActivity.PRODUCT_ID, product.id);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Uses current_price when it is non-null and non-empty, otherwise price; e.g. current_price ""
	 * with price "99.00" returns "99.00".
	 */
	public String getPrice(PRODUCT product) {
		String result;
		if (product.current_price != null && product.current_price.length() > 0) {
			result = product.current_price;
		}else {
			result = product.price;
		}
		
		return result; 
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		private SimpleDraweeView mImage;
		private TextView mName;
		private TextView mPrice;
		private TextView mReview;
		private TextView mCommentCount;
		private TextView mResidue;
		private View mLine;
		private LinearLayout mListView;
		private Button mModify;
		private Button mSetSaleStatus;
	}
}
