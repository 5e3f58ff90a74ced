/*
 * Keeps a clear icon in the right compound-drawable slot in step with focus and text.
 * updateClearIcon runs at construction, after every text change and on every focus change, and
 * puts mClearDrawable in that slot only while the field has focus and non-empty text. onTouchEvent
 * tests that slot by identity to know whether the icon is showing, and empties the text when a
 * touch is released inside the icon's strip.
 */
package uikit.component;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zhuowei.jlbd.R;

/**
 * EditText with a clear icon at the right end, shown while the field has text and focus. A
 * field made non-focusable (read-only) never shows it. Tapping the icon empties the field.
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mClearDrawable = getResources().getDrawable(R.drawable.clear_edit_text_icon);
        // Bounds must be set, because setCompoundDrawables uses each drawable's bounds as they
        // are.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = hasFocus() && length() > 0 ? mClearDrawable : null;
        // The other three slots are kept, so left, top and bottom drawables set elsewhere survive.
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The identity test tells whether the icon is shown right now.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearDrawable) {
            int right = getWidth() - getPaddingRight();
            // The hit area runs horizontally from one icon width left of the padding edge up to
            // that edge; height is not checked. For example, width 400, paddingRight 20 and icon
            // 40 give x from 340 to 380.
            if (event.getX() >= right - mClearDrawable.getIntrinsicWidth() && event.getX() <= right) {
                setText("");
            }
        }
        // The event is still passed on, so the cursor and focus behave as for a normal tap.
        return super.onTouchEvent(event);
    }
}
