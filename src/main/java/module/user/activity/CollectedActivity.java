/*
 * Hosts a CollectedFragment in the contentFrame container, where all the favourites logic lives.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.zhuowei.jlbd.R;

import module.user.fragment.CollectedFragment;

import uikit.component.ActivityUtils;

/*
 * CollectedActivity转移业务逻辑给CollectedFragment,这里只是控制Fragment的添加
 */
public class CollectedActivity extends BaseFragmentActivity {
	public final static String FAVORITE_TYPE = "favorite_type";
	/**
	 * Values for the favorite_type extra: 1 for shops, 2 for products.
	 */
	public final static int SHOP_TYPE = 1, PRODUCT_TYPE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looking in the container first keeps a fragment restored after recreation instead of
		// stacking a new one on it.
		CollectedFragment collectedFragment = (CollectedFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

		if (collectedFragment == null) {
			collectedFragment = new CollectedFragment();
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), collectedFragment, R.id.contentFrame);
		}
	}

}
