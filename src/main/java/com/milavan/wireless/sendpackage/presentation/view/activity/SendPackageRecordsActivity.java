/*
 * Hosts the sent-package records screen, with a postman tab and a station tab that share one
 * fragment container. onCreate binds the views, sets the title and simulates a click on the
 * postman tab. That click runs the shared listener, which marks the chosen tab selected, slides a
 * half-screen-wide cursor under it and replaces the container's fragment. The postman tab shows
 * either the native order list or a reused RN fragment, depending on whether a gray-scale or
 * remote-config redirect URL is set. Activity results and RN callbacks are forwarded to the first
 * fragment the manager reports.
 */
package com.milavan.wireless.sendpackage.presentation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.android.cnweexsdk.base.IRNCallBackListener;
import com.milavan.android.cnweexsdk.base.PageStackManager;
import com.milavan.commonlibrary.fragment.StationSentRecordFragment;
import com.milavan.wireless.components.hybrid.rn.RNRecordFragment;
import com.milavan.wireless.mvp.activities.base.BaseFragmentActivity;
import com.milavan.wireless.sendpackage.presentation.view.fragment.PostmanOrderRecordFragment;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.milavan.wireless.utils.switcher.GrayScaleUtil;

import java.util.List;

import unnamed.AppLogger;
import unnamed.BasePresenter;
import com.milavan.wireless.ggsend.R;
import unnamed.RemoteConfigManager;

public class SendPackageRecordsActivity extends BaseFragmentActivity implements IRNCallBackListener {
    private ImageView mCursorImageView;
    private TextView mPostmanTextView;
    private TextView mStationTextView;
    private TitleBarView mTitleBarView;
    /**
     * Created on the first switch to the postman tab that finds a redirect URL, then kept and
     * passed again on later switches, so the same RN fragment instance is reused.
     */
    RNRecordFragment postmanFragment ;
    /**
     * Tab identifiers passed to initTabView, switchTabCursorView and switchTabContent. Any other
     * value makes the two switch statements do nothing, while the cursor method treats it as the
     * station tab.
     */
    private static final int TAB_TYPE_POSTMAN = 1;
    private static final int TAB_TYPE_STATION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageStackManager.getInstance().updatePageName("sender_record", this);
        setContentView(R.layout.sendpackage_records_activity);
        // initView has to run before initTitleBar and initTabView, because both read the view
        // fields it assigns from the inflated layout.
        initView();
        setPageName("Page_CNsendrecord");
        getWindow().setBackgroundDrawable(null);
        initTitleBar();
        // The app opens on the postman tab, and the simulated click in initTabView loads the first
        // fragment.
        initTabView(TAB_TYPE_POSTMAN);
    }


    @Override
    public BasePresenter getPresenter() {
        // The activity keeps no presenter of its own; each tab fragment supplies its own.
        return null;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTitleBarView = (TitleBarView) findViewById(R.id.sendpackage_records_titleBarView);
        mPostmanTextView = (TextView) findViewById(R.id.postman_text_view);
        mStationTextView = (TextView) findViewById(R.id.station_text_view);
        mCursorImageView = (ImageView) findViewById(R.id.cursor_image_view);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        mTitleBarView.setTitle(R.string.send_package_records);
    }

    /**
     * 初始化导航tab视图
     */
    private void initTabView(int tabType) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the tab that is already selected are ignored, so they neither replay the
                // cursor animation nor rebuild the fragment.
                if(!v.isSelected()) {
                    // Comparing v with each tab view selects the clicked one and clears the other,
                    // so exactly one tab ends up selected.
                    mPostmanTextView.setSelected(v == mPostmanTextView);
                    mStationTextView.setSelected(v == mStationTextView);
                    if(mPostmanTextView.isSelected()) {
                        switchTabCursorView(TAB_TYPE_POSTMAN);
                        switchTabContent(TAB_TYPE_POSTMAN);
                    } else if(mStationTextView.isSelected()) {
                        switchTabCursorView(TAB_TYPE_STATION);
                        switchTabContent(TAB_TYPE_STATION);
                    }
                }
            }
        };
        mPostmanTextView.setOnClickListener(onClickListener);
        mStationTextView.setOnClickListener(onClickListener);
        //Setup Cursor view.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ViewGroup.LayoutParams layoutParams = mCursorImageView.getLayoutParams();
        // The cursor spans half the screen width, one tab's worth. On a 1080-pixel-wide display it
        // is 540 pixels, which is also the offset the first station animation uses.
        layoutParams.width = metrics.widthPixels / 2;
        mCursorImageView.setLayoutParams(layoutParams);
        //Switch content view.
        switch (tabType) {
            case TAB_TYPE_POSTMAN:
                // performClick runs the listener above, so the initial tab goes through the same
                // select, animate and replace path as a user tap. Because of the listener's guard,
                // this has an effect only if that tab is not already selected.
                mPostmanTextView.performClick();
                break;
            case TAB_TYPE_STATION:
                mStationTextView.performClick();
                break;
            default:
                break;
        }
    }

    /**
     * 切换cursor视图
     */
    private void switchTabCursorView(int tabType) {
        Animation animation;
        // Both tabs report an x of 0 before the first layout pass, as they do when this is reached
        // from onCreate. Their real positions are then unknown, so the cursor is placed by its own
        // width instead.
        if(mPostmanTextView.getX() == 0 && mStationTextView.getX() == 0) {
            //Start track as initialize view function.
            if(tabType == TAB_TYPE_POSTMAN) {
                // A zero-length translation keeps the cursor at the left edge, under the postman
                // tab.
                animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
            } else {
                // Without measured positions, the station tab is assumed to start one cursor width
                // (half the screen) from the left.
                animation = new TranslateAnimation(mCursorImageView.getLayoutParams().width, mCursorImageView.getLayoutParams().width, 0.0f, 0.0f);
            }
        }
        else {
            //Start track from Postman record view to Station record view function or otherwise.
            if(tabType == TAB_TYPE_POSTMAN) {
                // Once the tabs are laid out, the cursor slides from the other tab's real x
                // position to the chosen tab's.
                animation = new TranslateAnimation(mStationTextView.getX(), mPostmanTextView.getX(), 0.0f, 0.0f);
            } else {
                animation = new TranslateAnimation(mPostmanTextView.getX(), mStationTextView.getX(), 0.0f, 0.0f);
            }
        }
        // setFillAfter keeps the cursor at its end position; without it the view would snap back
        // to its layout position when the 250 ms animation ends.
        animation.setFillAfter(true);
        animation.setDuration(250);
        mCursorImageView.startAnimation(animation);
    }

    /**
     * 切换tab显示的内容
     */
    private void switchTabContent(int tab) {
        FragmentTransaction fragmentTransaction;
        switch (tab) {
            case TAB_TYPE_POSTMAN:
                // A configured redirect url shows the RN page instead of the native list.
                String grayRedirectUrl = GrayScaleUtil.getGrayRedictUrl("guoguo://go/send_package_records");
                String redirectUrl = TextUtils.isEmpty(grayRedirectUrl)
                        ? RemoteConfigManager.getInstance().getConfig("redirect", "guoguo://go/send_package_records", "")
                        : grayRedirectUrl;
                // When neither source gives a redirect, a new native PostmanOrderRecordFragment is
                // created on every switch to this tab.
                if (TextUtils.isEmpty(redirectUrl)) {
                    replaceFragment(R.id.rush_order_detail_fragment, new PostmanOrderRecordFragment(), PostmanOrderRecordFragment.TAG);
                }else{
                    if (postmanFragment == null) {
                        postmanFragment = new RNRecordFragment();
                    }
                    // The cached RN instance is passed each time under the ReactNative tag, rather
                    // than a new fragment.
                    replaceFragment(R.id.rush_order_detail_fragment, postmanFragment, "ReactNative");
                }
                break;
            case TAB_TYPE_STATION:
                try {
                // The station fragment is swapped in through a direct transaction.
                // commitAllowingStateLoss lets the commit go through even after the activity's
                // state has been saved, and any exception is logged rather than thrown.
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.rush_order_detail_fragment, new StationSentRecordFragment(), StationSentRecordFragment.TAG);
                fragmentTransaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    AppLogger.error(StationSentRecordFragment.TAG, "replaceFragment error. ", e);
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the first fragment in the manager's list. This lets
        // PostmanOrderRecordFragment, which routes through the activity for REQUEST_CODE, see its
        // reply when it comes first. Nothing is forwarded when the list is null, empty, or starts
        // with null.
        List<Fragment> fragments  = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0 && fragments.get(0) != null){
            fragments.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void OnActivityCallBack(Intent data) {
        // A callback triggers a reload only when it carries a non-empty resultData extra.
        if (!TextUtils.isEmpty(data.getStringExtra("resultData"))) {
            List<Fragment> fragments  = getSupportFragmentManager().getFragments();
            // Only the native postman list reloads; the RN and station fragments are left as they
            // are.
            if (fragments != null && fragments.size() > 0 && fragments.get(0) instanceof PostmanOrderRecordFragment) {
                PostmanOrderRecordFragment recordFragment = (PostmanOrderRecordFragment) fragments.get(0);
                recordFragment.reload();
            }
        }
    }
}
