/*
 * Shows the user's username, nickname, mobile and e-mail, filled twice: first at once from the
 * JSON user string cached in SESSION, then again when the profile request answers. bindUser is the
 * single place that updates both the text rows and mUser, and the nickname row needs mUser before
 * it can open the editor. Results from the nickname editor are written back to SESSION as JSON and
 * shown, so the cached string and the screen stay in step.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.model.UserProfileModel;
import brarilia.protocol.EcapiUserProfileGetApi;
import brarilia.protocol.USER;

import uikit.component.BaseActivity;

/**
 * The signed-in user's details. The nickname row opens ModifyNickNameActivity with the USER and
 * takes the changed USER back into the session; the password row opens ModifyPasswordActivity.
 */
public class UserInformationActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    /**
     * This request code lets onActivityResult pick out the nickname editor's answer.
     */
    private static final int REQUEST_NICKNAME = 1;

    private TextView mUsername;
    private TextView mNickname;
    private TextView mMobile;
    private TextView mEmail;
    /**
     * Holds the last user shown; it stays null until either the cache or the server supplies one.
     */
    private USER mUser;
    private UserProfileModel mUserProfileModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        mUsername = (TextView) findViewById(R.id.user_information_username_value);
        mNickname = (TextView) findViewById(R.id.user_information_nickname_value);
        mMobile = (TextView) findViewById(R.id.user_information_mobile_value);
        mEmail = (TextView) findViewById(R.id.user_information_email_value);
        title.setText(R.string.user_information_title);
        back.setOnClickListener(this);
        findViewById(R.id.user_information_nickname_row).setOnClickListener(this);
        findViewById(R.id.user_information_password_row).setOnClickListener(this);

        String userInfo = SESSION.getInstance().getUserInfo();
        // With no cached string, or one that fails to parse, the rows stay empty until the profile
        // request answers.
        if (userInfo != null) {
            try {
                USER user = new USER();
                user.fromJson(new JSONObject(userInfo));
                bindUser(user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The request is sent every time the screen opens, even when the cache already filled the
        // rows, so a stale cache is replaced.
        mUserProfileModel = new UserProfileModel(this);
        mUserProfileModel.getUserProfile(this);
    }

    private void bindUser(USER user) {
        mUser = user;
        mUsername.setText(user.username);
        mNickname.setText(user.nickname);
        mMobile.setText(user.mobile);
        mEmail.setText(user.email);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.user_information_nickname_row:
                // The editor needs the USER; until one is known there is nothing to edit.
                if (mUser != null) {
                    Intent intent = new Intent(this, ModifyNickNameActivity.class);
                    intent.putExtra(ModifyNickNameActivity.USER, mUser);
                    startActivityForResult(intent, REQUEST_NICKNAME);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            case R.id.user_information_password_row:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is taken; a cancelled editor leaves the session and
        // the screen as they were.
        if (requestCode == REQUEST_NICKNAME && resultCode == RESULT_OK && data != null) {
            USER user = (USER) data.getSerializableExtra(ModifyNickNameActivity.USER);
            if (user != null) {
                try {
                    // If serialising fails, the session keeps the old string, but the screen still
                    // shows the new user.
                    SESSION.getInstance().setUserInfo(user.toJson().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bindUser(user);
            }
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The request class is checked so that other answers sent to this listener are ignored. A
        // response with no user keeps whatever the cache showed.
        if (api.getClass() == EcapiUserProfileGetApi.class && mUserProfileModel.user != null) {
            bindUser(mUserProfileModel.user);
        }
    }
}
