/*
 * Feeds cart goods into ShopCartGoodsView rows, binding each item together with the cart group
 * currently held; setCart swaps that group for later binds.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zhuowei.jlbd.R;

import java.util.ArrayList;

import module.tradecore.view.ShopCartGoodsView;

import brarilia.protocol.CART_GOODS;
import brarilia.protocol.CART_GOODS_GROUP;

import uikit.component.ElephantBaseAdapter;

public class ShopCartGoodsAdapter extends ElephantBaseAdapter {

    private CART_GOODS_GROUP mCart;

    public ShopCartGoodsAdapter(Context c, ArrayList dataList, CART_GOODS_GROUP cart) {
        super(c, dataList);
        this.mCart=cart;
    }

    public void setCart(CART_GOODS_GROUP cart) {
        this.mCart = cart;
    }

    @Override
    public View createCellView() {
        // The layout's root must be a ShopCartGoodsView, because bindData casts the cell view to
        // it.
        return mInflater.inflate(R.layout.shop_cart_goods_item,null);
    }

    @Override
    protected ElephantCellHolder createCellHolder(View cellView) {
        return  null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, ElephantCellHolder h) {
        // Each dataList entry must be a CART_GOODS; the cell view fills itself from the good and
        // the cart group, so no holder is created.
        CART_GOODS good = (CART_GOODS) dataList.get(position);
        ((ShopCartGoodsView)cellView).bindData(good,mCart);
        return null;
    }



    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }

}
