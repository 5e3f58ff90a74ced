/*
 * Binds PRODUCT rows in one of two layouts chosen by isGrid: one product per row, or two per row,
 * where grid row p shows list indexes 2p and 2p+1. getView picks the layout, and bindCell fills
 * one product cell and wires its tap. A tap posts an EventBus Message, then opens
 * GoodsDetailActivity with the product id. The list is read live on every call, so after changing
 * its contents or isGrid the caller must call notifyDataSetChanged for the row count and layout to
 * follow.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.content.Intent;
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
import foundation.helper.Utils;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.tradecore.activity.GoodsDetailActivity;

import brarilia.protocol.PHOTO;
import brarilia.protocol.PRODUCT;

/**
 * Product rows: photo, name, price and sales. In grid style (isGrid) a row holds two products
 * side by side. A tap opens the product's detail.
 */
public class GoodsListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Read on every bind, so a change to the "isHD" setting shows the next time a cell is bound.
     */
    private SharedPreferences shared;
    /**
     * Held by reference; the caller may replace it and notify.
     */
    public ArrayList<PRODUCT> list;
    /**
     * Change it only before notifyDataSetChanged, because getCount, getItem and the layout all
     * branch on it.
     */
    public boolean isGrid = false;

    public GoodsListAdapter(Context context, ArrayList<PRODUCT> list) {
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // Grid rows round up: 5 products give (5 + 1) / 2 = 3 rows, the last with only a left
        // cell, and 0 products give 0 rows.
        return isGrid ? (list.size() + 1) / 2 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // In grid mode only the left product of a row is returned.
        return isGrid ? list.get(position * 2) : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep list and grid row views in separate recycle pools, so after isGrid flips,
        // getView is never handed a recycled view of the other layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isGrid ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isGrid) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.goods_grid_item, null);
                // The tag caches the two cells once per inflated row, so rebinding skips the
                // lookups.
                convertView.setTag(new View[] {convertView.findViewById(R.id.goods_grid_left),
                        convertView.findViewById(R.id.goods_grid_right)});
            }
            View[] cells = (View[]) convertView.getTag();
            for (int i = 0; i < 2; i++) {
                int index = position * 2 + i;
                // Row 2 of 5 products: i = 0 gives index 4, which is shown; i = 1 gives index 5,
                // past the end, so the right cell is hidden.
                if (index < list.size()) {
                    cells[i].setVisibility(View.VISIBLE);
                    bindCell(cells[i], list.get(index));
                } else {
                    // INVISIBLE rather than GONE keeps the empty cell's space. Dropping the
                    // listener stops a recycled cell from opening the product it showed before.
                    cells[i].setVisibility(View.INVISIBLE);
                    cells[i].setOnClickListener(null);
                }
            }
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.goods_item, null);
            }
            bindCell(convertView, list.get(position));
        }
        return convertView;
    }

    private void bindCell(View cell, final PRODUCT product) {
        SimpleDraweeView image = (SimpleDraweeView) cell.findViewById(R.id.goods_item_image);
        TextView name = (TextView) cell.findViewById(R.id.goods_item_name);
        TextView price = (TextView) cell.findViewById(R.id.goods_item_price);
        TextView sales = (TextView) cell.findViewById(R.id.goods_item_sales);
        // Theme styling is reapplied on every bind, so recycled cells follow ThemeCenter's current
        // values.
        name.setTextSize(ThemeCenter.getInstance().getH4Size());
        name.setTextColor(ThemeCenter.getInstance().getTextColor());
        price.setTextSize(ThemeCenter.getInstance().getH3Size());
        price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        sales.setTextSize(ThemeCenter.getInstance().getH5Size());
        sales.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        // "isHD", true when unset, picks the large photo, otherwise the thumbnail.
        String url = null;
        // Only the first photo is used. No photos, a null first photo or an empty URL all fall
        // back to the default icon.
        if (product.photos.size() > 0 && product.photos.get(0) != null) {
            PHOTO photo = product.photos.get(0);
            url = shared.getBoolean("isHD", true) ? photo.large : photo.thumb;
        }
        if (url != null && url.length() > 0) {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtils.getInstance().setImage(image, url);
        } else {
            image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        name.setText(product.name);
        // A null or empty current_price falls back to price: current_price "" with price "12.5"
        // formats "12.5".
        String current = product.current_price != null && product.current_price.length() > 0
                ? product.current_price : product.price;
        price.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(current));
        sales.setText(mContext.getResources().getString(R.string.goods_sales_count, product.sales_count));

        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Message is posted on every tap, before the detail screen starts.
                Message leancMsg = new Message();
                leancMsg.what = 20003;
                leancMsg.obj = "click/product";
                EventBus.getDefault().post(leancMsg);
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra(GoodsDetailActivity.PRODUCT_ID, product.id);
                mContext.startActivity(intent);
            }
        });
    }
}
