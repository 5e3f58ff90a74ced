/*
 * Writes the push switch state to the fragment's preferences editor under UserAppConst.IS_PUSH and
 * commits it on every toggle.
 */
package module.user.fragment;

import android.widget.CompoundButton;

import appcore.utility.UserAppConst;

class SettingFragmentPushListener implements CompoundButton.OnCheckedChangeListener {
	SettingFragment settingFragment;
	SettingFragmentPushListener(SettingFragment settingFragment) {
		this.settingFragment =settingFragment; //调用外部类的实例
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		settingFragment.mEditor.putBoolean(UserAppConst.IS_PUSH,isChecked); //保存数据
		settingFragment.mEditor.commit();
		
	}

}
