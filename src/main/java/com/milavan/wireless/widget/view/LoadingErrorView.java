/*
 * One-line error row for a list: the given message followed by the retry text, with the whole row
 * acting as the retry button.
 */
package com.milavan.wireless.widget.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.wireless.ggsend.R;

/**
 * A list row telling that loading failed; a tap retries.
 */
public class LoadingErrorView extends LinearLayout {

    private final TextView mText;

    public LoadingErrorView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mText = new TextView(context);
        // Raw pixels, not dp, so the padding looks smaller on dense screens.
        mText.setPadding(0, 32, 0, 32);
        addView(mText);
    }

    public void show(String text, final OnRetryListener listener) {
        mText.setText(text + " " + getContext().getString(R.string.click_to_retry));
        // Each call replaces the listener, so only the latest one is called on a tap.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.loadRetry(v);
            }
        });
    }

    public interface OnRetryListener {
        void loadRetry(View view);
    }
}
