/*
 * Measures with an AT_MOST height large enough for every row, so the grid never scrolls and its
 * scrolling parent scrolls instead. After the children are drawn, it adds lines along the inner
 * cell edges.
 */
package uikit.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.zhuowei.jlbd.R;

/**
 * Grid that takes the full height of its rows (for use inside scrolling parents) and draws a thin
 * line between neighbouring cells.
 */
public class NoScrollLineGridView extends GridView {

    private Paint mLinePaint;

    public NoScrollLineGridView(Context context) {
        this(context, null);
    }

    public NoScrollLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint = new Paint();
        mLinePaint.setColor(getResources().getColor(R.color.uikit_grid_line));
        // A stroke width of 1 gives one-pixel lines.
        mLinePaint.setStrokeWidth(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the size within the bits that a MeasureSpec has for size.
        // AT_MOST lets GridView take the sum of its row heights.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        int count = getChildCount();
        if (columns <= 0 || count == 0) {
            return;
        }
        // Example: 7 cells in 3 columns give lastRow 2. Cells 0 to 5 get bottom lines and cell 6
        // gets none. Cells 2 and 5 get no right line.
        int lastRow = (count - 1) / columns;
        for (int i = 0; i < count; i++) {
            View cell = getChildAt(i);
            // Right edge except in the last column, bottom edge except in the last row.
            if ((i + 1) % columns != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), mLinePaint);
            }
            if (i / columns < lastRow) {
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), mLinePaint);
            }
        }
    }
}
