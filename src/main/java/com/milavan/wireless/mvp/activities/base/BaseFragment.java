/*
 * Gives fragments the same presenter lifecycle as BaseActivity through its static register and
 * unregister, inflates the layout that getLayoutId names, and reports the page under the class's
 * simple name on each resume. showProgressMask forwards to the host only when the host is a
 * BaseActivity.
 */
package com.milavan.wireless.mvp.activities.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.BasePresenter;
import unnamed.PageTracker;

/**
 * Base of the module's fragments: inflates getLayoutId() when a subclass gives one, and registers
 * getPresenter() on the default EventBus as BaseActivity does.
 */
public abstract class BaseFragment extends Fragment {

    protected boolean needRegisteSticky = false;

    protected boolean needUnregisteOnPause = true;

    private String mSpmCnt;

    public abstract BasePresenter getPresenter();

    /**
     * 0 means no layout, and Fragment's default view is used instead.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            // attachToRoot is false because the fragment manager adds the view to the container
            // itself.
            return inflater.inflate(getLayoutId(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity.register(getPresenter(), needRegisteSticky);
        // The page name is the simple class name, so renaming the class changes what is reported.
        PageTracker.pageAppear(this, getClass().getSimpleName(), mSpmCnt);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (needUnregisteOnPause) {
            BaseActivity.unregister(getPresenter());
        }
    }

    @Override
    public void onDestroy() {
        // Still needed when needUnregisteOnPause is false, since onPause then leaves the presenter
        // registered.
        BaseActivity.unregister(getPresenter());
        super.onDestroy();
    }

    public void setSpmCntValue(String spmCnt) {
        mSpmCnt = spmCnt;
    }

    public void showProgressMask(boolean visible) {
        // Any other host gets no dialog.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressMask(visible);
        }
    }
}
