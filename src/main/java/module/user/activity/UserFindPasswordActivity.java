/*
 * Hosts two find-password forms in one layout and switches between them with a pair of tab
 * headers. onCreate wires the back arrow and the tabs, gives this activity to both forms through
 * bindData, and opens on the phone tab. selectTab keeps the form visibility, the underlines and
 * the tab colours in step, so exactly one tab looks selected.
 */
package module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import module.user.view.UserFindPasswordByEmailView;
import module.user.view.UserFindPasswordByPhoneView;

import uikit.component.BaseActivity;

/**
 * Find password: a phone tab (code by SMS, then a new password) and an e-mail tab (a reset mail).
 * The forms finish this screen and open UserFindPwdSuccess when the server accepts them.
 */
public class UserFindPasswordActivity extends BaseActivity implements View.OnClickListener {
    private UserFindPasswordByPhoneView mPhoneView;
    private UserFindPasswordByEmailView mEmailView;
    private TextView mPhoneTab;
    private TextView mEmailTab;
    private View mPhoneLine;
    private View mEmailLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_find_password);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.find_password_title);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        mPhoneTab = (TextView) findViewById(R.id.user_tab_one_text);
        mEmailTab = (TextView) findViewById(R.id.user_tab_two_text);
        mPhoneLine = findViewById(R.id.user_tab_one_line);
        mEmailLine = findViewById(R.id.user_tab_two_line);
        mPhoneTab.setText(R.string.find_password_by_phone);
        mEmailTab.setText(R.string.find_password_by_email);
        findViewById(R.id.user_tab_one).setOnClickListener(this);
        findViewById(R.id.user_tab_two).setOnClickListener(this);

        mPhoneView = (UserFindPasswordByPhoneView) findViewById(R.id.find_password_phone_view);
        mEmailView = (UserFindPasswordByEmailView) findViewById(R.id.find_password_email_view);
        // Both forms are bound here once, and afterwards only their visibility changes. Text typed
        // into a form therefore stays when the user switches tabs and back.
        mPhoneView.bindData(this);
        mEmailView.bindData(this);
        selectTab(true);
    }

    /**
     * The hidden form is GONE so it takes no space. The unselected underline is only INVISIBLE, so
     * it keeps its space and the header row does not shift.
     */
    private void selectTab(boolean phone) {
        mPhoneView.setVisibility(phone ? View.VISIBLE : View.GONE);
        mEmailView.setVisibility(phone ? View.GONE : View.VISIBLE);
        mPhoneLine.setVisibility(phone ? View.VISIBLE : View.INVISIBLE);
        mEmailLine.setVisibility(phone ? View.INVISIBLE : View.VISIBLE);
        mPhoneTab.setTextColor(phone ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
        mEmailTab.setTextColor(phone ? ThemeCenter.getInstance().getTextColor() : ThemeCenter.getInstance().getPrimaryColor());
    }

    @Override
    public void onClick(View v) {
        // A tap on the tab already selected just applies the same state again.
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.user_tab_one:
                selectTab(true);
                break;
            case R.id.user_tab_two:
                selectTab(false);
                break;
            default:
                break;
        }
    }
}
