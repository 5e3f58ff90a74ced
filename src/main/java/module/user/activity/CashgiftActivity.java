/*
 * Hosts a CashgiftFragment in the contentFrame container and leaves all cash-gift screen logic to
 * it.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.zhuowei.jlbd.R;

import module.user.fragment.CashgiftFragment;

import uikit.component.ActivityUtils;

public class CashgiftActivity extends BaseFragmentActivity {
	public static final String TYPE = "type";
	/**
	 * Key and status values for the type extra; this class does not read them.
	 */
	public static final int TYPE_AVAIABLE = 0, TYPE_USED = 1, TYPE_EXPIRED = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After recreation the restored fragment is found here and reused, so a second copy is not
		// added on top.
		CashgiftFragment cashgiftFragment = (CashgiftFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

		if (cashgiftFragment == null) {
			// Create the fragment
			cashgiftFragment = new CashgiftFragment();
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), cashgiftFragment, R.id.contentFrame);
		}
	}

}
