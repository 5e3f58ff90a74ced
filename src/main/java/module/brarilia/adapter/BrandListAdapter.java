/*
 * Turns a list of brands into logo cells. Each cell shows the brand's large logo or its thumbnail,
 * depending on the "isHD" preference in the user data preferences. When the brand has no logo or
 * its URL is empty, the cell shows the theme's default picture instead. A tap starts
 * GoodsListActivity for that brand with the default sort key. Cells are recycled, so the image and
 * the click listener are set again on every bind.
 */
package module.brarilia.adapter;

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
 * Brand logo cells; a tap opens the goods of that brand, as on the home page.
 */
public class BrandListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private SharedPreferences shared;
    /**
     * Held by reference; the caller may replace it and notify.
     */
    public ArrayList<BRAND> mBrands;

    public BrandListAdapter(Context context, ArrayList<BRAND> brands) {
        mContext = context;
        mBrands = brands;
        inflater = LayoutInflater.from(context);
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return mBrands.size();
    }

    @Override
    public Object getItem(int position) {
        return mBrands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.brand_recommend_home_item, null);
        }
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.brand_recommend_home_item_image);
        final BRAND brand = mBrands.get(position);
        String url = null;
        if (brand.logo != null) {
            // "isHD" reads as true when it was never written, so by default the large logo is
            // used.
            url = shared.getBoolean("isHD", true) ? brand.logo.large : brand.logo.thumb;
        }
        // A null URL and an empty URL both fall through to the placeholder branch.
        if (url != null && url.length() > 0) {
            ImageLoaderUtils.getInstance().setImage(image, url);
        } else {
            image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            // CENTER_INSIDE keeps the placeholder icon at its own size instead of stretching it
            // over the cell.
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // A new listener is attached on every bind and captures this position's brand, replacing
        // the one left by the cell's previous use.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsListActivity.class);
                intent.putExtra(GoodsListActivity.BRAND_ID, brand.id);
                // SHOP_NEW carries the sort key's value, here the DEFAULT key.
                intent.putExtra(GoodsListActivity.SHOP_NEW, ENUM_SORT_KEY.DEFAULT.value());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
