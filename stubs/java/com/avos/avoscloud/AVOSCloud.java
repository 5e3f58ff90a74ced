// Stand-in for LeanCloud's AVOSCloud (the LeanCloud SDK is not served): only the application
// context that the push receiver reads. ElephantApplication sets it at start.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    public static Context applicationContext;
}
