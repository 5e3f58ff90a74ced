/*
 * Base activity that opens the USER_DATA preference file in private mode when it is created, for
 * subclasses to read.
 */
package uikit.component;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import appcore.utility.UserAppConst;

/**
 * Base of the plain (non-fragment) screens. Subclasses read the user preference file through
 * shared, which is opened in onCreate.
 */
public class BaseActivity extends Activity {

    public SharedPreferences shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only here, so subclasses must call super.onCreate before they read shared, or it is
        // still null.
        shared = getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }
}
