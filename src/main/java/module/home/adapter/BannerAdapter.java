/*
 * Supplies banner pages to a LoopViewPager, building one image view per banner on demand and
 * removing it when the pager discards it. The shared-preferences flag "isHD" decides whether each
 * banner loads its large or its thumb photo. Tapping a banner opens its link through the deep-link
 * handler with a slide-in transition.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import appcore.utility.UserAppConst;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import java.util.List;

import module.ImageLoaderUtils;

import brarilia.protocol.BANNER;

import uikit.component.viewPager.LoopViewPager;

/**
 * 类说明：首页Banner滚动Adapter
 */
public class BannerAdapter extends PagerAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<BANNER> list;
	/**
	 * User-data preferences, read on each instantiateItem for the "isHD" image quality flag.
	 */
	public SharedPreferences shared;


	public BannerAdapter(Context context, List<BANNER> arrayList) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		list = arrayList;
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * The container is cast to LoopViewPager, so this adapter only works inside that pager.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((LoopViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned by instantiateItem is the page view itself, so identity of view and
		// key is enough here.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		ViewHolder holder = new ViewHolder();
		View imageLayout = mInflater.inflate(R.layout.banner_item, null);
		holder.image = (SimpleDraweeView) imageLayout.findViewById(R.id.banner_image);
		final BANNER banner = list.get(position);
		// A banner without a photo gets an empty page with no image and no click handler.
		if (banner.photo != null) {
			// "isHD" defaults to true when it was never stored, so large photos are used unless
			// the user turned it off.
			if (shared.getBoolean("isHD", true)) {
				ImageLoaderUtils.getInstance().setImage(holder.image, banner.photo.large);
			} else {
				ImageLoaderUtils.getInstance().setImage(holder.image, banner.photo.thumb);
			}
			holder.image.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					DeepLinkingUtils.showDeepLinking(mContext, banner.link);
					((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}
		((LoopViewPager) view).addView(imageLayout, 0);
		// The inflated layout is returned as the page key that isViewFromObject and destroyItem
		// later receive.
		return imageLayout;
	}

	class ViewHolder {
		private SimpleDraweeView image;
	}
}
