/*
 * Lets a ListView grow to the height of all its rows by swapping the height constraint passed to
 * onMeasure.
 */
package foundation.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView measured to the full height of its rows (headers included), for use inside scrolling
 * parents.
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an AT_MOST bound this large the list measures every row; shifting by two keeps the
        // size clear of the two mode bits MeasureSpec stores at the top.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
