/*
 * Builds the settings screen with a back button and two switches whose state comes from the
 * USER_DATA preference file. The editor is kept in mEditor, so the separate listener classes,
 * which are given this fragment, can write the new switch values.
 */
package module.user.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import appcore.utility.UserAppConst;

import com.zhuowei.jlbd.R;

/**
 * Settings: the HD image and push switches. Their listeners write "isHD" and "isPush" into the
 * USER_DATA preferences, where the adapters and CustomReceiver read them (absent means on).
 */
public class SettingFragment extends Fragment {
    /**
     * Set in onCreateView before either listener is attached, so it is never null when a switch
     * changes.
     */
    SharedPreferences.Editor mEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        SharedPreferences shared = getActivity().getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        mEditor = shared.edit();

        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.setting_title);
        view.findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        // The stored state is shown before the listeners are attached, so showing it writes nothing.
        CompoundButton hd = (CompoundButton) view.findViewById(R.id.setting_hd_switch);
        // The default is true when the key was never written, so a fresh install shows the switch
        // on.
        hd.setChecked(shared.getBoolean(UserAppConst.IS_HD, true));
        hd.setOnCheckedChangeListener(new SettingFragmentHdListener(this));
        CompoundButton push = (CompoundButton) view.findViewById(R.id.setting_push_switch);
        push.setChecked(shared.getBoolean(UserAppConst.IS_PUSH, true));
        push.setOnCheckedChangeListener(new SettingFragmentPushListener(this));
        return view;
    }
}
