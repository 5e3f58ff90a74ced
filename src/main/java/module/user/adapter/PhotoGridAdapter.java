/*
 * Backs a grid over a list of path strings that the caller owns. Cells are reused through a
 * ViewHolder stored in the view tag, and getView treats any position at or past the list size as
 * the add tile. Delete taps pass the tapped position to the activity, which owns the list and
 * decides how it changes.
 */
package module.user.adapter;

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
import module.user.activity.SupplierEditProductActivity;

/**
 * Photo grid of SupplierEditProductActivity. With isUrl it shows the product's photos on the
 * server; otherwise the picked local files followed by an add tile at position list.size(),
 * until the list holds PHOTO_MAX_SIZE photos. Delete buttons call back the activity.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<String> photoDatas;
    private boolean isUrl;

    public PhotoGridAdapter(Context context, ArrayList<String> datas, boolean isUrl) {
        this.mContext = context;
        this.photoDatas = datas;
        this.isUrl = isUrl;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Below the limit, 4 local photos give 5 cells, with the add tile at position 4. Once the
        // list reaches PHOTO_MAX_SIZE, the tile is dropped.
        if (isUrl || photoDatas.size() >= SupplierEditProductActivity.PHOTO_MAX_SIZE) {
            return photoDatas.size();
        }
        return photoDatas.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path; callers that need the path read the list they
        // passed in.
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
        // Each branch sets the scale type, visibility and image again, because a reused cell may
        // have come from the other kind of tile.
        if (position < photoDatas.size()) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.photo.setScaleType(ScaleType.CENTER_CROP);
            String photoPath = photoDatas.get(position);
            if (isUrl) {
                // Server photos go through ImageLoaderUtils. Local files go through Glide, with a
                // default image shown while loading and on failure.
                ImageLoaderUtils.getInstance().setImage(holder.photo, photoPath);
            } else {
                Glide.with(mContext).load(new File(photoPath)).placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image).into(holder.photo);
            }
            // The listener captures this call's position and is replaced each time the cell is
            // bound, so a reused cell deletes the index it now shows.
            holder.delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof SupplierEditProductActivity) {
                        if (isUrl) {
                            ((SupplierEditProductActivity) mContext).deletePhoto(position);
                        } else {
                            ((SupplierEditProductActivity) mContext).deleteAddPhoto(position);
                        }
                    }
                }
            });
        } else {
            // The add tile; a recycled cell may still have a load on its way.
            Glide.clear(holder.photo);
            holder.photo.setImageResource(R.drawable.add);
            holder.photo.setScaleType(ScaleType.CENTER_INSIDE);
            holder.delete.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView photo;
        ImageView delete;
    }
}
