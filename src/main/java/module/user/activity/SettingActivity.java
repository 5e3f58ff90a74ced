/*
 * Hosts a SettingFragment in the contentFrame container. The fragment is added only when none is
 * there yet, so a fragment restored after recreation is reused instead of being duplicated.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.zhuowei.jlbd.R;

import module.user.fragment.SettingFragment;

import uikit.component.ActivityUtils;

public class SettingActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 添加Fragment
        SettingFragment settingFragment = (SettingFragment) getSupportFragmentManager().
                findFragmentById(R.id.contentFrame);
        // Null only on first creation. A restored fragment is already attached to contentFrame.
        if (settingFragment == null) {
            settingFragment = new SettingFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), settingFragment, R.id.contentFrame);
        }
    }

}
