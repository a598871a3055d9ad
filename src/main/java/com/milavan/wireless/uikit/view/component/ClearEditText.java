/*
 * Shows a clear icon as the right compound drawable while hidden or shown by callers. A finger
 * lifted inside the right padding while the icon is shown empties the text.
 */
package com.milavan.wireless.uikit.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.milavan.wireless.ggsend.R;

/**
 * An edit text with a clear icon on its right; a tap on the icon clears the text.
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = getResources().getDrawable(R.drawable.edit_clear);
        // `setCompoundDrawables` uses the drawable's own bounds, so they must be set here or the
        // icon would have no size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // The icon starts hidden; only callers of `setRightDrawableVisible` show it.
        setRightDrawableVisible(false);
    }

    public void setRightDrawableVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right slot is
        // replaced.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right padding includes the drawable's width, so this area covers the icon. The event
        // is consumed, so the tap does not also move the cursor; taps there while the icon is
        // hidden go to the normal handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
