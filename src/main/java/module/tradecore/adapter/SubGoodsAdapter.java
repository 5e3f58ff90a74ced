/*
 * Renders CATEGORY items as GoodsSubItemView cells inflated from goods_submore_item; each cell
 * binds itself from its category, so no view holder is used.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zhuowei.jlbd.R;

import java.util.ArrayList;

import module.tradecore.view.GoodsSubItemView;

import brarilia.protocol.CATEGORY;

import uikit.component.ElephantBaseAdapter;

public class SubGoodsAdapter extends ElephantBaseAdapter {

    public SubGoodsAdapter(Context c, ArrayList dataList) {
        super(c, dataList);
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.goods_submore_item,null);
    }

    @Override
    protected ElephantCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, ElephantCellHolder h) {
        // dataList entries must be CATEGORY and the layout root a GoodsSubItemView, or the casts
        // throw ClassCastException.
        CATEGORY category = (CATEGORY) dataList.get(position);
        ((GoodsSubItemView)cellView).bindData(category);
        return null;
    }
}
