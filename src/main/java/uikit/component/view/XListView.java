/*
 * Extends ListView with a header that grows as the user drags down from the top and a footer that
 * reports onLoadMore when tapped. Touch moves resize the header's container through
 * setHeaderHeight. On release, a header dragged past its full height enters the refreshing state
 * and posts onRefresh; otherwise it folds back to zero. The owner ends each phase with stopRefresh
 * or stopLoadMore, which clear the flags that block a second pull or tap while one is running.
 * Both callbacks carry the id given with the listener, so one listener can serve several lists.
 */
package uikit.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

/**
 * ListView with a pull-to-refresh header and a tap-to-load-more footer. The header is always the
 * first header view; the footer is added at the first setAdapter, after the caller's footers.
 * Load-more starts disabled with the footer hidden.
 */
public class XListView extends ListView {

    // The header follows the finger at a third of its speed.
    private static final float PULL_RATIO = 3f;

    private IXListViewListener mListener;
    private int mListenerId;

    private View mHeaderView;
    private View mHeaderContainer;
    private TextView mHeaderHint;
    private ProgressBar mHeaderProgress;
    /**
     * Full header height in pixels, from a dimension resource; dragging past it arms a refresh,
     * and a refresh holds the header at this height.
     */
    private int mHeaderHeight;

    private View mFooterView;
    private View mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    /**
     * Guards against adding the footer a second time when setAdapter is called again.
     */
    private boolean mFooterReady = false;

    private boolean mEnablePullRefresh = true;
    /**
     * True from startHeaderRefresh until stopRefresh; while it is set, touch moves and releases
     * leave the header alone.
     */
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    /**
     * True from a footer tap until stopLoadMore, or until load-more is enabled again; while set,
     * further taps don't call onLoadMore.
     */
    private boolean mPullLoading = false;

    /**
     * Raw Y of the last touch event, or -1 when no gesture is being tracked, so the first move
     * after a release measures from itself with a delta of zero.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
        mHeaderContainer = mHeaderView.findViewById(R.id.xlistview_header_container);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progress);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
        // Not selectable, so taps on the header don't reach item click listeners.
        addHeaderView(mHeaderView, null, false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progress);
        // Hidden until setPullLoadEnable(true) or loadMoreShow.
        mFooterContent.setVisibility(View.GONE);
        mFooterContent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Adding the footer here, right before super.setAdapter, puts it after any footer the
        // caller added earlier and keeps it to one copy across repeated calls.
        if (!mFooterReady) {
            mFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener, int id) {
        mListener = listener;
        mListenerId = id;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // A header held open by a running refresh stays until stopRefresh; only a partial pull is
        // folded away.
        if (!enable && !mPullRefreshing) {
            setHeaderHeight(0);
        }
    }

    /**
     * Enabling shows the footer ready for a tap; disabling hides it.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Enabling also clears a load-more still marked as running, so the next tap is
            // accepted.
            mPullLoading = false;
            setFooterLoading(false);
            mFooterContent.setVisibility(View.VISIBLE);
        } else {
            mFooterContent.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the footer's visibility; the enable flag and the loading state stay as they
     * are.
     */
    public void loadMoreHide() {
        mFooterContent.setVisibility(View.GONE);
    }

    public void loadMoreShow() {
        mFooterContent.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the header in its refreshing state and calls onRefresh at once, even when a refresh is
     * already running, so that a changed filter is always requested.
     */
    public void startHeaderRefresh() {
        // With pull refresh disabled the header stays hidden, but onRefresh is still posted.
        if (mEnablePullRefresh) {
            mPullRefreshing = true;
            setHeaderHeight(mHeaderHeight);
            setHeaderHint(R.string.xlistview_header_hint_loading, true);
            // Scrolls to the top so the expanded header is on screen.
            setSelection(0);
        }
        if (mListener != null) {
            // Posted, so the caller finishes its own setup (HomeDefaultView.bindData creates its
            // models after this call) before onRefresh sends the first request.
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onRefresh(mListenerId);
                }
            });
        }
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        setHeaderHeight(0);
        setHeaderHint(R.string.xlistview_header_hint_normal, false);
    }

    public void stopLoadMore() {
        // A call with no load-more running leaves the footer as it is.
        if (mPullLoading) {
            mPullLoading = false;
            setFooterLoading(false);
        }
    }

    public void setHeaderBg() {
        mHeaderView.setBackgroundColor(getResources().getColor(R.color.xlistview_header_bg));
    }

    private void startLoadMore() {
        // Taps while load-more is disabled or already running are ignored, so onLoadMore is called
        // once per load.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterLoading(true);
        // Unlike onRefresh, onLoadMore is called at once rather than posted; without a listener
        // the footer still shows its loading state until stopLoadMore.
        if (mListener != null) {
            mListener.onLoadMore(mListenerId);
        }
    }

    private void setFooterLoading(boolean loading) {
        mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mFooterHint.setText(loading ? R.string.xlistview_footer_hint_loading : R.string.xlistview_footer_hint_normal);
    }

    private void setHeaderHint(int resId, boolean loading) {
        mHeaderHint.setText(resId);
        mHeaderProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private int getHeaderHeight() {
        // The container's layout-params height serves as the header's current visible height.
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
        // Clamped at zero, so an upward drag can fold the header away but never gives it a
        // negative height.
        params.height = Math.max(height, 0);
        mHeaderContainer.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used, so the list's own movement during the drag does not change
                // the measured distance.
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no preceding down, such as one after a release, starts tracking here
                // with a delta of zero.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header resizes only while the first row is showing and either the header is
                // already open or the finger moves down; an upward move with the header closed
                // scrolls the list as usual.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // Example: a 90 px downward move adds 30 px, and a 30 px upward move takes 10
                    // px away.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
                    // The hint switches to the ready text once the header is taller than its full
                    // height, showing that a release now will refresh.
                    setHeaderHint(getHeaderHeight() > mHeaderHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal, false);
                    // Keeps the list pinned at the top so the growing header does not scroll out
                    // of view.
                    setSelection(0);
                }
                break;
            default:
                // Up or cancel: past the full header height starts a refresh, otherwise it folds away.
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
                    if (getHeaderHeight() > mHeaderHeight) {
                        startHeaderRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Every event still goes on to ListView, so ordinary scrolling and clicks work alongside
        // the pull.
        return super.onTouchEvent(ev);
    }
}
