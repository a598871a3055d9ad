/*
 * Pull-to-refresh frame that takes all its behaviour from PtrFrameLayout and adds only the two
 * constructors, the second of which lets a layout file inflate it.
 */
package com.milavan.wireless.uikit.view.feature;

import android.content.Context;
import android.util.AttributeSet;

import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrFrameLayout;

/**
 * The app's pull-to-refresh frame.
 */
public class PtrBirdFrameLayout extends PtrFrameLayout {

    public PtrBirdFrameLayout(Context context) {
        super(context);
    }

    public PtrBirdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
