/*
 * Hosts RecommendBrandListFragment in R.id.contentFrame. It adds a new fragment only when the
 * fragment manager holds none there, so a fragment restored after recreation is reused, not
 * duplicated.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.zhuowei.jlbd.R;

import module.tradecore.fragment.RecommendBrandListFragment;

import uikit.component.ActivityUtils;

public class RecommendBrandListActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecommendBrandListFragment brandListFragment = (RecommendBrandListFragment)
				getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		if (brandListFragment == null) {
			brandListFragment = new RecommendBrandListFragment();
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), brandListFragment, R.id.contentFrame);
		}
    }
}
