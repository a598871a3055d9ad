/*
 * Replaces whatever fragment a container holds, in one transaction per call, with an optional tag.
 */
package com.milavan.wireless.mvp.activities.base;

import android.support.v4.app.Fragment;

/**
 * A BaseActivity that places fragments in its containers.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    public void replaceFragment(int containerId, Fragment fragment) {
        replaceFragment(containerId, fragment, null);
    }

    public void replaceFragment(int containerId, Fragment fragment, String tag) {
        // commitAllowingStateLoss lets this run after state is saved, at the cost that the change
        // is lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }
}
