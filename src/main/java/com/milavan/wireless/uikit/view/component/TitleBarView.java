/*
 * Builds a horizontal bar in code: a back text on the left, a title that fills the remaining
 * width, and a container for right-side buttons. Screens change its title and style, hide or
 * replace the back action, and add buttons to the right.
 */
package com.milavan.wireless.uikit.view.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.wireless.ggsend.R;

/**
 * The screens' title bar: a back button on the left, the title, and text buttons on the right.
 * The back button finishes the activity unless a back listener is set.
 */
public class TitleBarView extends LinearLayout {

    private TextView mLeftBtn;
    private TextView mTitle;
    private LinearLayout mRightButtons;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
        mLeftBtn = new TextView(context);
        mLeftBtn.setText(R.string.title_back);
        // Padding values passed to `setPadding` are pixels, not dp.
        mLeftBtn.setPadding(24, 24, 24, 24);
        mLeftBtn.setTextColor(getResources().getColor(R.color.title_bar_text));
        mLeftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default action only works when the view's context is an `Activity`; in any
                // other context a tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(getResources().getColor(R.color.title_bar_text));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mRightButtons = new LinearLayout(context);
        addView(mLeftBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The weight of 1 with zero width lets the title take all the space left between the back
        // button and the right buttons.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRightButtons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public View getLeftBtn() {
        return mLeftBtn;
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void updateTitle(String title) {
        mTitle.setText(title);
    }

    public CharSequence getTitle() {
        return mTitle.getText();
    }

    /**
     * Bold title when true.
     */
    public void setTitleStyle(boolean bold) {
        mTitle.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void showBackButton(boolean show) {
        mLeftBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBackClickListener(OnClickListener listener) {
        // This replaces the default `onBackPressed` handler rather than adding to it.
        mLeftBtn.setOnClickListener(listener);
    }

    /**
     * Adds a text button on the right, with an optional drawable on its left (0 for none).
     */
    public TextView addTextButton(String text, int drawableLeft, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setPadding(24, 24, 24, 24);
        button.setTextColor(getResources().getColor(R.color.title_bar_text));
        // A `drawableLeft` of 0 leaves the left slot empty; the other slots are always cleared.
        button.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0);
        button.setOnClickListener(listener);
        // Buttons are appended in call order, left to right. The button is returned so that
        // callers can change or hide it later.
        mRightButtons.addView(button);
        return button;
    }
}
