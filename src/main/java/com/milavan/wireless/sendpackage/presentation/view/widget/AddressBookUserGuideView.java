/*
 * Shows a guide layout whose hand image plays a frame animation that starts as soon as the view is
 * built; each constructor ends in the same setup, so XML inflation and creation in code behave
 * alike.
 */
package com.milavan.wireless.sendpackage.presentation.view.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.milavan.wireless.ggsend.R;

/**
 * des: 通讯录引导页，播放引导手势动画
 */
public class AddressBookUserGuideView  extends RelativeLayout {

        private View mRootView;
        private ImageView guideHandIcon;
        private AnimationDrawable guideAnimation;

        public AddressBookUserGuideView(Context context) {
            super(context);
            this.initView();
        }

        public AddressBookUserGuideView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.initView();
        }

        public AddressBookUserGuideView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.initView();
        }

        private void initView() {
            mRootView = inflate(getContext(), R.layout.addressbook_user_guide_view, this);
            guideHandIcon = (ImageView) mRootView.findViewById(R.id.guide_hand_icon);
            // The drawable is cast to AnimationDrawable, so the resource must be an animation
            // list; it is set as the hand image's background, not its source.
            guideAnimation = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.userguide_ani);
            guideHandIcon.setBackgroundDrawable(guideAnimation);
            // Started right away, so the gesture animation runs from construction without any
            // further call.
            guideAnimation.start();

        }

}
