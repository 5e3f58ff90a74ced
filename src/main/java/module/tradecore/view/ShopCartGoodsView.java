/*
 * Shows one cart line. onFinishInflate looks up the three text views and sizes and colours them
 * from ThemeCenter, and bindData fills them from a CART_GOODS. bindData therefore needs inflation
 * to have finished first.
 */
package module.tradecore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.helper.Utils;

import brarilia.protocol.CART_GOODS;
import brarilia.protocol.CART_GOODS_GROUP;

/**
 * One goods row of a cart group: name, unit price and amount.
 */
public class ShopCartGoodsView extends LinearLayout {
    private TextView mName;
    private TextView mPrice;
    private TextView mAmount;

    public ShopCartGoodsView(Context context) {
        super(context);
    }

    public ShopCartGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mName = (TextView) findViewById(R.id.shop_cart_goods_name);
        mPrice = (TextView) findViewById(R.id.shop_cart_goods_price);
        mAmount = (TextView) findViewById(R.id.shop_cart_goods_amount);
        mName.setTextSize(ThemeCenter.getInstance().getH4Size());
        mName.setTextColor(ThemeCenter.getInstance().getTextColor());
        mPrice.setTextSize(ThemeCenter.getInstance().getH4Size());
        mPrice.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mAmount.setTextSize(ThemeCenter.getInstance().getH5Size());
        mAmount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
    }

    public void bindData(CART_GOODS goods, CART_GOODS_GROUP cart) {
        mName.setText(goods.name);
        // The price is the currency-sign string followed by Utils.formatBalance of the unit price.
        // The amount gets a multiplication-sign prefix, so an amount of 3 shows as ×3.
        mPrice.setText(getResources().getString(R.string.RMB_one) + Utils.formatBalance(goods.price));
        mAmount.setText("×" + goods.amount);
    }
}
