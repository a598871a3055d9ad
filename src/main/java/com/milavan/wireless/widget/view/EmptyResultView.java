/*
 * Centred placeholder for a list with no rows: an icon, a text and an optional reload button.
 * emptyLayoutOnlyAnnotation and showWithText store the empty text and icon, and showLayout reuses
 * them. The error layout always uses fixed resources and leaves the stored pair alone.
 */
package com.milavan.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.wireless.ggsend.R;

/**
 * What a list shows when it has no rows: an icon, a text and, when a reload listener is given, a
 * reload button. Layout types: TYPE_ERROR (loading failed) and TYPE_EMPTY (nothing to show).
 */
public class EmptyResultView extends LinearLayout {

    public static final int TYPE_ERROR = 4097;
    public static final int TYPE_EMPTY = 16384;

    private final ImageView mIcon;
    private final TextView mText;
    private final Button mReload;
    private String mEmptyText;
    private int mEmptyIcon;

    public EmptyResultView(Context context) {
        this(context, null);
    }

    public EmptyResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mReload = new Button(context);
        mReload.setText(R.string.reload);
        addView(mIcon);
        addView(mText);
        addView(mReload);
        // Hidden until a layout is shown with a reload listener.
        mReload.setVisibility(GONE);
    }

    /**
     * Sets the text and icon of the empty layout, with no reload button.
     */
    public void emptyLayoutOnlyAnnotation(String text, int iconRes) {
        // Stored so that a later showLayout with TYPE_EMPTY shows the same text and icon.
        mEmptyText = text;
        mEmptyIcon = iconRes;
        showLayout(TYPE_EMPTY, null);
    }

    public void showLayout(int layoutType, ReloadListener listener) {
        // Any type other than TYPE_ERROR shows the stored empty text and icon.
        if (layoutType == TYPE_ERROR) {
            show(getContext().getString(R.string.load_data_failed), R.drawable.empty_data_tip_picture, listener);
        } else {
            show(mEmptyText, mEmptyIcon, listener);
        }
    }

    public void showWithText(String text, int iconRes, ReloadListener listener) {
        mEmptyText = text;
        mEmptyIcon = iconRes;
        show(text, iconRes, listener);
    }

    public CharSequence getText() {
        return mText.getText();
    }

    private void show(String text, int iconRes, final ReloadListener listener) {
        mText.setText(text);
        // An icon of 0 keeps whatever image was shown before.
        if (iconRes != 0) {
            mIcon.setImageResource(iconRes);
        }
        // Without a listener, the button is hidden and its click handler cleared, so an earlier
        // listener can't fire.
        mReload.setVisibility(listener == null ? GONE : VISIBLE);
        mReload.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.reload();
            }
        });
    }

    public interface ReloadListener {
        void reload();
    }
}
