/*
 * Hosts ScoreFragment in R.id.contentFrame, creating it only when the fragment manager has none
 * there, so a restored fragment is kept. TYPE is an extra key whose values are TYPE_ALL,
 * TYPE_INCONE and TYPE_EXPENDITURE, numbered 0 to 2.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.zhuowei.jlbd.R;

import module.tradecore.fragment.ScoreFragment;

import uikit.component.ActivityUtils;

public class ScoreActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ScoreFragment scoreFragment = (ScoreFragment) getSupportFragmentManager()
				.findFragmentById(R.id.contentFrame);
		if (scoreFragment == null) {
			scoreFragment = new ScoreFragment();
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
					scoreFragment, R.id.contentFrame);
		}
	}

	public static final String TYPE = "type";
	public static final int TYPE_ALL = 0;
	public static final int TYPE_INCONE = 1;
	public static final int TYPE_EXPENDITURE = 2;
}
