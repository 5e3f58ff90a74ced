/*
 * Shows a confirmation message chosen by an intent extra. Both the top back arrow and the button
 * only finish this screen.
 */
package module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import uikit.component.BaseActivity;

/**
 * Tells how the password was found: "find_type" 1 reset by phone, 2 a mail sent to
 * "email_address". Its button returns to the sign-in screen below it.
 */
public class UserFindPwdSuccess extends BaseActivity implements View.OnClickListener {
    public static final String FIND_TYPE = "find_type";
    public static final String EMAIL_ADDRESS = "email_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_find_pwd_success);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.find_pwd_success_title);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        Button back = (Button) findViewById(R.id.find_pwd_success_back);
        back.setBackground(ThemeCenter.getInstance().getBtnBackgroundDrawble());
        back.setOnClickListener(this);

        TextView text = (TextView) findViewById(R.id.find_pwd_success_text);
        // Any value other than 2, including a missing extra (default 1), gives the phone message.
        // With 2, the address extra fills the format argument of the e-mail message.
        if (getIntent().getIntExtra(FIND_TYPE, 1) == 2) {
            text.setText(getString(R.string.find_pwd_success_email, getIntent().getStringExtra(EMAIL_ADDRESS)));
        } else {
            text.setText(R.string.find_pwd_success_phone);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
