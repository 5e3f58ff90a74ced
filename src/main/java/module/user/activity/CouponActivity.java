/*
 * Hosts a CouponFragment in the contentFrame container. The fragment is added only when the
 * FragmentManager holds none there, so a fragment restored after recreation is reused rather than
 * stacked a second time.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.zhuowei.jlbd.R;

import module.user.fragment.CouponFragment;

import uikit.component.ActivityUtils;

public class CouponActivity extends BaseFragmentActivity {
    public static final int TYPE_AVAIABLE = 0;   //有效
    public static final int TYPE_USED = 1;   //已使用
    public static final int TYPE_EXPIRED = 2;   //过期
    public static final String TYPE = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 添加Fragment
        CouponFragment couponFragment = (CouponFragment) getSupportFragmentManager().
                findFragmentById(R.id.contentFrame);
        // Null on first creation. After recreation the manager has already restored the fragment,
        // and adding another would duplicate it.
        if (couponFragment == null) {
            couponFragment = new CouponFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), couponFragment, R.id.contentFrame);
        }
    }

}
