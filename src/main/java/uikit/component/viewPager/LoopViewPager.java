/*
 * Maps between inner positions of the wrapped adapter and the real positions the caller uses. The
 * inner listener translates every callback before passing it on, and setCurrentItem translates the
 * other way. The snap back from a copy happens when scrolling goes idle, and mLastRealPosition
 * filters out the duplicate selection that the snap causes. With zero or one page, no copies are
 * added and positions pass through unchanged.
 */
package uikit.component.viewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager whose pages wrap around. With two or more pages the adapter is wrapped so that a copy
 * of the last page sits before the first and a copy of the first after the last; when the pager
 * settles on a copy it jumps, without animation, to the page it copies.
 *
 * The page-change listener set with setOnPageChangeListener sees real positions (0 to count-1),
 * and setCurrentItem(int) takes one: setCurrentItem(count) scrolls forward onto the first page, so
 * "current + 1" keeps advancing forever. getAdapter returns the caller's adapter. The wrapped
 * adapter is given this pager as the container.
 */
public class LoopViewPager extends ViewPager {

    private LoopPagerAdapter mLoopAdapter;
    private OnPageChangeListener mOuterListener;
    /**
     * Last real position reported to the outer listener; it is reset to -1 in setAdapter, so the
     * first selection is always reported.
     */
    private int mLastRealPosition = -1;

    private final OnPageChangeListener mInnerListener = new OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mOuterListener != null) {
                // Only the position is mapped; offset and pixels stay the inner ones. For example,
                // with 3 pages, dragging back from the first page reports position 2 with an
                // offset falling from 1 toward 0.
                mOuterListener.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            int real = toReal(position);
            // Jumping from a copy to its original selects the same real page again; report it once.
            if (real != mLastRealPosition) {
                mLastRealPosition = real;
                if (mOuterListener != null) {
                    mOuterListener.onPageSelected(real);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Jumping only at idle lets the scroll onto the copy finish first, so the swap to the
            // original page, which looks the same, is not seen.
            if (state == SCROLL_STATE_IDLE && mLoopAdapter != null && mLoopAdapter.isLooping()) {
                int inner = LoopViewPager.super.getCurrentItem();
                // Inner 0 and count+1 are the copies. With 3 pages, settling on inner 4 jumps to
                // inner 1 (real 0), and settling on inner 0 jumps to inner 3 (real 2).
                if (inner == 0 || inner == mLoopAdapter.getCount() - 1) {
                    LoopViewPager.super.setCurrentItem(mLoopAdapter.toInner(mLoopAdapter.toReal(inner)), false);
                }
            }
            if (mOuterListener != null) {
                mOuterListener.onPageScrollStateChanged(state);
            }
        }
    };

    public LoopViewPager(Context context) {
        super(context);
        // The inner listener is added rather than set, so setOnPageChangeListener, which only
        // stores the outer one, never removes it.
        addOnPageChangeListener(mInnerListener);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(mInnerListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // A new wrapper is made for each adapter; the caller's adapter stays reachable through
        // getAdapter.
        mLoopAdapter = adapter == null ? null : new LoopPagerAdapter(adapter);
        mLastRealPosition = -1;
        super.setAdapter(mLoopAdapter);
        if (mLoopAdapter != null && mLoopAdapter.isLooping()) {
            // Starts on inner 1, the first real page, rather than on the copy at inner 0.
            super.setCurrentItem(1, false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return mLoopAdapter == null ? null : mLoopAdapter.mAdapter;
    }

    @Override
    public void setCurrentItem(int item) {
        // Animated. With 3 pages, from real 2 (inner 3), setCurrentItem(3) goes to inner 4, the
        // copy of page 0, one step forward, and the idle jump then moves to inner 1.
        super.setCurrentItem(mLoopAdapter == null ? item : mLoopAdapter.toInner(item));
    }

    /**
     * The listener gets real positions; it replaces the previous one.
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOuterListener = listener;
    }

    private int toReal(int inner) {
        // With no adapter, positions pass through unchanged.
        return mLoopAdapter == null ? inner : mLoopAdapter.toReal(inner);
    }

    /**
     * Adds the two copies around the caller's pages and maps positions between the two.
     */
    private static class LoopPagerAdapter extends PagerAdapter {

        final PagerAdapter mAdapter;

        LoopPagerAdapter(PagerAdapter adapter) {
            mAdapter = adapter;
        }

        boolean isLooping() {
            // Zero or one page means no copies and no jumps.
            return mAdapter.getCount() > 1;
        }

        int toReal(int inner) {
            int count = mAdapter.getCount();
            if (count <= 1) {
                return inner;
            }
            // Shifts past the leading copy and wraps both ends: with 3 pages, inner 0 gives 2,
            // inner 1 gives 0 and inner 4 gives 0. The second modulo keeps a negative remainder in
            // range.
            return ((inner - 1) % count + count) % count;
        }

        int toInner(int real) {
            int count = mAdapter.getCount();
            if (count <= 1) {
                return real;
            }
            // One past the last page is the copy of the first, so moving forward stays forward.
            if (real == count) {
                return count + 1;
            }
            // Any other value, negative ones included, is wrapped into 0..count-1 and shifted past
            // the leading copy: with 3 pages, real -1 gives 3.
            return (real % count + count) % count + 1;
        }

        @Override
        public int getCount() {
            int count = mAdapter.getCount();
            return count > 1 ? count + 2 : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each copy asks the caller's adapter for the page it copies, so the same real
            // position can be requested for two inner positions, such as inner 1 and inner 4.
            return mAdapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Destruction is passed on with the real position as well.
            mAdapter.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mAdapter.isViewFromObject(view, object);
        }
    }
}
