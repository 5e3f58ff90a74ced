/*
 * Blocks swiping by answering false to both touch hooks while the flag is set, so the pager
 * neither takes touches from its children nor drags; setCurrentItem still changes pages.
 */
package uikit.component.viewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * LoopViewPager whose swiping can be switched off; pages can still be changed from code.
 */
public class NoScrollViewPager extends LoopViewPager {

    private boolean mNoScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The check comes before super, so while swiping is off the pager handles no touch at all.
        return !mNoScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }
}
