/*
 * Lazily creates one shared TradeCore and, through toShopHome, opens ShopHomeActivity for a given
 * shop id passed under ShopHomeActivity.SHOP_ID.
 */
package module.tradecore;

import android.content.Context;
import android.content.Intent;

import module.tradecore.activity.ShopHomeActivity;

/**
 * Entry points into the trade screens that other modules open.
 */
public class TradeCore {
    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static TradeCore instance;

    public static TradeCore getInstance() {
        if (instance == null) {
            instance = new TradeCore();
        }
        return instance;
    }

    public void toShopHome(Context context, String shopId) {
        Intent intent = new Intent(context, ShopHomeActivity.class);
        intent.putExtra(ShopHomeActivity.SHOP_ID, shopId);
        context.startActivity(intent);
    }
}
