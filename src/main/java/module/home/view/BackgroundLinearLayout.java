/*
 * A plain LinearLayout subclass with the three standard constructors and no behaviour of its own,
 * so everything about its look comes from the layout XML that uses it.
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the profile headers (SupplierProfileView). The layout that inflates it sets its
 * background.
 */
public class BackgroundLinearLayout extends LinearLayout {

    public BackgroundLinearLayout(Context context) {
        super(context);
    }

    public BackgroundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
