/*
 * Shop home screen that only hosts a ShopHomeFragment in the contentFrame container; SHOP_ID names
 * the intent extra key for the shop.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.zhuowei.jlbd.R;

import module.tradecore.fragment.ShopHomeFragment;

import uikit.component.ActivityUtils;

public class ShopHomeActivity extends BaseFragmentActivity {
    public static final String SHOP_ID = "shop_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShopHomeFragment shopHomeFragment = (ShopHomeFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        // A fragment restored after a configuration change is reused, so a new one is added only
        // when none exists.
        if (shopHomeFragment == null) {
            // Create the fragment
            shopHomeFragment = new ShopHomeFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(),shopHomeFragment, R.id.contentFrame);
        }
    }
}
