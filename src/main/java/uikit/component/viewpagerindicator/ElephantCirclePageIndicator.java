/*
 * Sizes itself from the page count of the pager's adapter and draws that many dots centred in the
 * padded area, with the dot at mCurrentPage in the fill colour. The count is read again on each
 * measure and draw, which is why setViewPager requests a layout as well as a redraw.
 */
package uikit.component.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.zhuowei.jlbd.R;

/**
 * A row of dots, one per page of the pager's adapter, with the current page's dot filled. It
 * does not listen to the pager: the owner reports the selected page through setCurrentItem.
 */
public class ElephantCirclePageIndicator extends View {

    private ViewPager mViewPager;
    private int mCurrentPage;
    private float mRadius;
    private float mGap;
    private Paint mPagePaint;
    private Paint mFillPaint;

    public ElephantCirclePageIndicator(Context context) {
        this(context, null);
    }

    public ElephantCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = getResources().getDimension(R.dimen.uikit_indicator_radius);
        mGap = getResources().getDimension(R.dimen.uikit_indicator_gap);
        mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPagePaint.setColor(getResources().getColor(R.color.uikit_indicator_page));
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setColor(getResources().getColor(R.color.uikit_indicator_fill));
    }

    /**
     * Call after the pager has its adapter; the dot count is read from it.
     */
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        mViewPager = viewPager;
        // Not checked against the count; a position outside 0..count-1 leaves every dot unfilled.
        mCurrentPage = initialPosition;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int item) {
        mCurrentPage = item;
        invalidate();
    }

    private int getPageCount() {
        // No pager, or no adapter yet, gives zero dots: a size made of padding only, and nothing
        // drawn.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Each dot is two radii wide, with a gap between neighbours. For example, 4 dots of radius
        // 3 with gap 6 give 24 + 18 = 42 plus padding. The extra pixel keeps the int cast from
        // cutting the float sum below the drawn size.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(count - 1, 0) * mGap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        // resolveSize keeps the wanted size unless the parent's spec is exact or allows less.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float rowWidth = count * 2 * mRadius + (count - 1) * mGap;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Centre of the first dot: the row is centred in the content width, and x is moved one
        // radius in from the row's left edge.
        float x = getPaddingLeft() + (contentWidth - rowWidth) / 2 + mRadius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, mRadius, i == mCurrentPage ? mFillPaint : mPagePaint);
            // Steps one dot diameter plus one gap to the next centre.
            x += 2 * mRadius + mGap;
        }
    }
}
