/*
 * Hides a view by sliding it down by its own height over 200 ms, and shows it by sliding it back
 * into place.
 */
package com.milavan.wireless.utils;

import android.content.Context;
import android.view.View;

/**
 * Slides a bottom panel out of sight and back.
 */
public class MAnimationUtil {

    private static final long DURATION = 200;

    public MAnimationUtil(Context context) {
    }

    public void animateHide(final View view) {
        view.animate().translationY(view.getHeight()).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Set only when the slide ends, so the motion stays visible.
                view.setVisibility(View.GONE);
            }
        });
    }

    public void animateBack(View view) {
        // Made visible first, because a GONE view would slide unseen.
        view.setVisibility(View.VISIBLE);
        view.animate().translationY(0).setDuration(DURATION);
    }
}
