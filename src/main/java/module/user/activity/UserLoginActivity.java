/*
 * Collects a username and password, checks that neither is empty, and sends them through
 * UserSigninModel, which reports back to OnHttpResponse. A sign-in answer shows a toast, may start
 * the profile-completion screen, and then closes this screen with its own slide animation. The
 * back arrow closes the same way, while the find-password link opens that screen on top of this
 * one.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.UserSigninModel;
import brarilia.protocol.EcapiAuthDefaultSigninApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Sign-in with username and password. On success the session holds the token, the user and the
 * login flag, and the screen closes; a user whose profile is not completed goes on to
 * CompleteInformationActivity. The web page starts it with "needLogin", which shows why it opened.
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    /**
     * Intent extra key. When it is true, onCreate shows the login_need_tip view; otherwise that
     * view stays as the layout declares it.
     */
    public static final String NEED_LOGIN = "needLogin";

    private ImageView mBack;
    private TextView mTitle;
    private EditText mUsername;
    private EditText mPassword;
    private Button mSubmit;
    private TextView mFindPassword;
    /**
     * Model that sends the sign-in and exposes the returned user; it is created once in onCreate
     * and reused for every submit.
     */
    private UserSigninModel mUserSigninModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mUsername = (EditText) findViewById(R.id.login_username);
        mPassword = (EditText) findViewById(R.id.login_password);
        mSubmit = (Button) findViewById(R.id.login_submit);
        mFindPassword = (TextView) findViewById(R.id.login_find_password);

        mTitle.setText(R.string.login_title);
        mSubmit.setBackground(ThemeCenter.getInstance().getBtnBackgroundDrawble());
        if (getIntent().getBooleanExtra(NEED_LOGIN, false)) {
            findViewById(R.id.login_need_tip).setVisibility(View.VISIBLE);
        }

        mBack.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mFindPassword.setOnClickListener(this);
        mUserSigninModel = new UserSigninModel(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                close();
                break;
            case R.id.login_submit:
                signin();
                break;
            case R.id.login_find_password:
                startActivity(new Intent(this, UserFindPasswordActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }

    /**
     * The username is trimmed, the password is sent as typed.
     */
    private void signin() {
        String username = mUsername.getText().toString().trim();
        String password = mPassword.getText().toString();
        // The first empty field gets a toast and focus, and nothing is sent. Because of the trim,
        // a username made only of spaces counts as empty.
        if (username.length() == 0) {
            ToastUtil.toastShow(this, R.string.please_input_username);
            mUsername.requestFocus();
        } else if (password.length() == 0) {
            ToastUtil.toastShow(this, R.string.please_input_password);
            mPassword.requestFocus();
        } else {
            // A new progress dialog is created for each submit and handed to the model, together
            // with this activity as the listener.
            mUserSigninModel.signin(this, username, password,
                    MyProgressDialog.getProgressDialog(this, getString(R.string.login_pending)));
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // This reads mUserSigninModel.user directly, so the model must have filled it before
        // calling back.
        if (api.getClass() == EcapiAuthDefaultSigninApi.class) {
            ToastUtil.toastShow(this, R.string.login_success);
            // The completion screen is started before this one finishes, so it opens over the
            // screen that launched sign-in.
            if (!mUserSigninModel.user.is_completed) {
                startActivity(new Intent(this, CompleteInformationActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
            close();
        }
    }

    /**
     * Every exit uses the bottom push animations, not the right-slide ones used for screens opened
     * from here.
     */
    private void close() {
        finish();
        overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
    }
}
