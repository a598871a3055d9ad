/*
 * Inflates the crop image view and the overlay from `ucrop_view` and links them.
 * `GestureCropImageView` also finds the overlay by checking that its parent is this view.
 */
package com.milavan.wireless.sendpackage.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.milavan.wireless.ggsend.R;

/**
 * The crop image view with the overlay above it; the overlay's crop rect goes to the image view.
 */
public class UCropView extends FrameLayout {

    private final GestureCropImageView mGestureCropImageView;
    private final OverlayView mOverlayView;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ucrop_view, this, true);
        mGestureCropImageView = (GestureCropImageView) findViewById(R.id.image_view_crop);
        mOverlayView = (OverlayView) findViewById(R.id.view_overlay);
        // Every crop rect the overlay places is passed to the image view, which fits the image to
        // it.
        mOverlayView.setCropRectListener(mGestureCropImageView);
    }

    public GestureCropImageView getCropImageView() {
        return mGestureCropImageView;
    }

    public OverlayView getOverlayView() {
        return mOverlayView;
    }
}
