/*
 * The mine page, rebound every time it comes to the front in onResume. When signed in, it first
 * binds the user parsed from the session's cached JSON, then asks UserProfileModel for a fresh
 * profile. When EcapiUserProfileGetApi answers with a non-null user, that user is bound. When
 * signed out, null is passed to both header views. The order view binds on every resume, signed in
 * or not.
 */
package module.home.activity;

import android.os.Bundle;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.view.UserInformationView;
import module.user.view.UserOrderView;
import module.user.view.UserPhotoView;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.model.UserProfileModel;
import brarilia.protocol.EcapiUserProfileGetApi;
import brarilia.protocol.USER;

import uikit.component.BaseActivity;

/**
 * The "mine" page: the user's header, order counts and the menu grid. Each time it shows it binds
 * the session's user and, when signed in, fetches the profile again; logged out, the views lead
 * to sign-in.
 */
public class ProfileActivity extends BaseActivity implements HttpApiResponse {
    private UserPhotoView mPhotoView;
    private UserOrderView mOrderView;
    private UserInformationView mInformationView;
    private UserProfileModel mUserProfileModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mPhotoView = (UserPhotoView) findViewById(R.id.profile_photo_view);
        mOrderView = (UserOrderView) findViewById(R.id.profile_order_view);
        mInformationView = (UserInformationView) findViewById(R.id.profile_information_view);
        mPhotoView.setBackVisiable(true);
        mUserProfileModel = new UserProfileModel(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        USER user = null;
        if (SESSION.getInstance().getIsLogin()) {
            user = sessionUser();
            // The request only starts the fetch; the cached user bound just below stays on screen
            // until the response arrives.
            mUserProfileModel.getUserProfile(this);
        }
        bindUser(user);
        mOrderView.bindData();
    }

    /**
     * Returns null when no user JSON is cached or when it fails to parse, so a broken cache binds
     * like a signed-out user instead of throwing.
     */
    private USER sessionUser() {
        String userInfo = SESSION.getInstance().getUserInfo();
        if (userInfo == null) {
            return null;
        }
        USER user = new USER();
        try {
            user.fromJson(new JSONObject(userInfo));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return user;
    }

    private void bindUser(USER user) {
        mPhotoView.bindData(user);
        mInformationView.bindData(user);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // A response without a user leaves the cached binding in place.
        if (api.getClass() == EcapiUserProfileGetApi.class && mUserProfileModel.user != null) {
            bindUser(mUserProfileModel.user);
        }
    }
}
