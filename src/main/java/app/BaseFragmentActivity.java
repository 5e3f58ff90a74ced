/*
 * Gives every one-fragment screen the same layout, which is in place as soon as this class's
 * onCreate returns.
 */
package app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zhuowei.jlbd.R;

/**
 * Base of the screens that show one fragment. It sets its own layout, whose only child is the
 * container R.id.contentFrame; subclasses add their fragment there after super.onCreate.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run after super.onCreate, and subclasses rely on the layout existing once
        // their call to super returns.
        setContentView(R.layout.base_fragment_activity);
    }
}
