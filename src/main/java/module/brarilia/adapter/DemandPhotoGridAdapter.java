/*
 * Feeds a photo grid for a purchase demand in one of two modes fixed at construction. With isUrl
 * true, every cell is a remote image loaded through ImageLoaderUtils. Otherwise, cells are local
 * files loaded with Glide, plus a trailing add tile while there is room. Delete taps go back to
 * the hosting DemandApplyActivity or EditDemandActivity by position: deletePhoto for remote images
 * and deleteAddPhoto for local files.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import java.io.File;
import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.activity.DemandApplyActivity;
import module.brarilia.activity.EditDemandActivity;

/**
 * 发采购所选图片的适配器
 * 
 */
public class DemandPhotoGridAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The caller's list is kept as given; its size and entries are read on every getCount and
	 * getView.
	 */
	private ArrayList<String> photoDatas;
	/**
	 * Static and public, so a change applies to every instance at once.
	 */
	public static int maxPosition = 8;
	private boolean isUrl;

	public DemandPhotoGridAdapter(Context context, ArrayList<String> datas, boolean isUrl) {
		this.mContext = context;
		this.photoDatas = datas;
		this.isUrl = isUrl;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (isUrl) {
			return photoDatas.size();
		}
		// Local mode adds one cell for the add tile until the list reaches maxPosition + 1
		// entries. With the default of 8, three photos give four cells, and nine photos give nine
		// cells with no add tile.
		return photoDatas.size() < maxPosition + 1 ? photoDatas.size() + 1 : photoDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the photo path.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.photo_grid_item, null);
			holder.photo = (SimpleDraweeView) convertView.findViewById(R.id.photo_image);
			holder.delete = (ImageView) convertView.findViewById(R.id.photo_delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (isUrl) {
			holder.delete.setVisibility(View.VISIBLE);
			String photoPath = photoDatas.get(position);
			ImageLoaderUtils.getInstance().setImage(holder.photo, photoPath);

			holder.delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dispatch matches the context's exact class, so for a subclass of either
					// activity, or any other context, the tap does nothing.
					if (mContext.getClass() == DemandApplyActivity.class) {
						((DemandApplyActivity) mContext).deletePhoto(position);
					} else if (mContext.getClass() == EditDemandActivity.class) {
						((EditDemandActivity) mContext).deletePhoto(position);
					}
				}
			});
		} else {
			// Positions past the end of the list are the add tile, which hides the delete icon and
			// shows the add drawable centred without cropping.
			if (position < photoDatas.size()) {
				holder.delete.setVisibility(View.VISIBLE);
				String photoPath = photoDatas.get(position);
				holder.photo.setScaleType(ScaleType.CENTER_CROP);
				Glide.with(mContext).load(new File(photoPath)).placeholder(R.drawable.default_image)
						.error(R.drawable.default_image).crossFade().into(holder.photo);

				holder.delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same exact-class dispatch as the remote branch, but it calls
						// deleteAddPhoto, the method used for local files.
						if (mContext.getClass() == DemandApplyActivity.class) {
							((DemandApplyActivity) mContext).deleteAddPhoto(position);
						} else if (mContext.getClass() == EditDemandActivity.class) {
							((EditDemandActivity) mContext).deleteAddPhoto(position);
						}
					}
				});
			} else {
				Glide.with(mContext).load(R.drawable.add).placeholder(R.drawable.default_image)
						.error(R.drawable.default_image).crossFade().into(holder.photo);
				holder.photo.setScaleType(ScaleType.CENTER_INSIDE);
				holder.delete.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	class ViewHolder {
		SimpleDraweeView photo;
		ImageView delete;
	}

}
