/*
 * Binds products to rows showing an image, a name and a price. A ViewHolder caches the row's
 * views, and theme styles are applied only on first inflation. The image comes from the first
 * photo's URL, large or thumbnail per the "isHD" preference, or is the theme's default icon when
 * there is none. The price text is the currency prefix plus Utils.formatBalance of the chosen
 * price. Each bind attaches a listener that opens GoodsDetailActivity with the product's id.
 */
package module.home.adapter;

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
import module.tradecore.activity.GoodsDetailActivity;

import brarilia.protocol.PHOTO;
import brarilia.protocol.PRODUCT;

/**
 * 类说明：首页商品列表Adapter. Each row shows a product's first photo, name and price; a tap opens
 * its detail.
 */
public class GoodsHomeListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Public so the section views can swap in a new product list and then notify.
     */
    public ArrayList<PRODUCT> list;
    private SharedPreferences shared;

    /**
     * The caller's list is held by reference; a caller may replace it and notify.
     */
    public GoodsHomeListAdapter(Context context, ArrayList<PRODUCT> list) {
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.goods_home_list_item, null);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.goods_home_item_image);
            holder.name = (TextView) convertView.findViewById(R.id.goods_home_item_name);
            holder.price = (TextView) convertView.findViewById(R.id.goods_home_item_price);

            holder.name.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.name.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.price.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PRODUCT product = list.get(position);
        // "isHD", true when unset, picks the large photo, otherwise the thumbnail.
        String url = null;
        // photos must be non-null; an empty photo list or a null first entry leads to the
        // placeholder.
        if (product.photos.size() > 0 && product.photos.get(0) != null) {
            PHOTO photo = product.photos.get(0);
            url = shared.getBoolean("isHD", true) ? photo.large : photo.thumb;
        }
        if (url != null && url.length() > 0) {
            // Scale type is set on every load because a recycled row may still carry CENTER_INSIDE
            // from an earlier placeholder.
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtils.getInstance().setImage(holder.image, url);
        } else {
            holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        holder.name.setText(product.name);
        // e.g. a current_price of "" and a price of "12.5" give the prefix followed by
        // formatBalance("12.5").
        holder.price.setText(mContext.getResources().getString(R.string.RMB_one)
                + Utils.formatBalance(getPrice(product)));
        // A tap opens the product's detail.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra(GoodsDetailActivity.PRODUCT_ID, product.id);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * A non-empty current_price wins over price.
     */
    private String getPrice(PRODUCT product) {
        // An empty string counts as missing, so only a current_price with at least one character
        // replaces price.
        if (product.current_price != null && product.current_price.length() > 0) {
            return product.current_price;
        }
        return product.price;
    }

    /**
     * Row cache stored in the row's tag: the image and the two text views.
     */
    class ViewHolder {
        private SimpleDraweeView image;
        private TextView name;
        private TextView price;
    }
}
