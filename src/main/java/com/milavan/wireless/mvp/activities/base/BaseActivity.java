/*
 * Ties each screen's presenter to the default EventBus across the lifecycle: registered in
 * onResume, unregistered in onPause unless the subclass opts out, and always unregistered in
 * onDestroy. onCreate makes the loading dialog that showProgressMask toggles and onDestroy
 * dismisses, and each onResume reports the page with the name and spm value set before it.
 */
package com.milavan.wireless.mvp.activities.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import de.greenrobot.event.EventBus;

import unnamed.BasePresenter;
import unnamed.LoadingDialog;
import unnamed.PageTracker;

/**
 * Base of the module's screens. While shown, getPresenter() is registered on the default EventBus
 * (sticky when needRegisteSticky); it stays registered through pause when needUnregisteOnPause is
 * false, and is unregistered on destroy.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Must be set before onResume; with registerSticky the presenter also receives the most recent
     * sticky events when it registers.
     */
    protected boolean needRegisteSticky = false;

    protected boolean needUnregisteOnPause = true;

    protected LoadingDialog mProgressDialog;

    private String mPageName;

    private String mSpmCnt;

    /**
     * Called on every resume, pause and destroy; it may return null, which register and unregister
     * skip.
     */
    public abstract BasePresenter getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so showProgressMask can only be used after onCreate.
        mProgressDialog = new LoadingDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        register(getPresenter(), needRegisteSticky);
        // The page name and spm value must be set before the first onResume, or null is reported.
        PageTracker.pageAppear(this, mPageName, mSpmCnt);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (needUnregisteOnPause) {
            unregister(getPresenter());
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy; it covers the case where needUnregisteOnPause is false, and
        // does nothing when the presenter is already unregistered.
        unregister(getPresenter());
        mProgressDialog.dismissDialog();
        super.onDestroy();
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    public void setSpmCntValue(String spmCnt) {
        mSpmCnt = spmCnt;
    }

    public void showProgressMask(boolean visible) {
        if (visible) {
            mProgressDialog.showDialog();
        } else {
            mProgressDialog.dismissDialog();
        }
    }

    static void register(Object presenter, boolean sticky) {
        // The isRegistered check turns a repeat registration into a no-op, because EventBus throws
        // when one subscriber registers twice.
        if (presenter != null && !EventBus.getDefault().isRegistered(presenter)) {
            if (sticky) {
                EventBus.getDefault().registerSticky(presenter);
            } else {
                EventBus.getDefault().register(presenter);
            }
        }
    }

    /**
     * Package-private so that BaseFragment applies the same rules.
     */
    static void unregister(Object presenter) {
        if (presenter != null && EventBus.getDefault().isRegistered(presenter)) {
            EventBus.getDefault().unregister(presenter);
        }
    }
}
