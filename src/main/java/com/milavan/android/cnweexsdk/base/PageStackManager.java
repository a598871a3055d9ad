/*
 * Keeps one process-wide map from page name to activity, held through weak references so a
 * registered name never keeps a finished activity alive; updatePageName registers a page and
 * getPage finds it.
 */
package com.milavan.android.cnweexsdk.base;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The open pages by name, so a hybrid page can find a native one.
 */
public class PageStackManager {

    private static final PageStackManager sInstance = new PageStackManager();

    private final Map<String, WeakReference<Activity>> mPages = new HashMap<String, WeakReference<Activity>>();

    public static PageStackManager getInstance() {
        return sInstance;
    }

    public void updatePageName(String pageName, Activity activity) {
        // A later call with the same name replaces the earlier entry.
        mPages.put(pageName, new WeakReference<Activity>(activity));
    }

    public Activity getPage(String pageName) {
        WeakReference<Activity> page = mPages.get(pageName);
        // Null both for an unknown name and for an activity already collected.
        return page == null ? null : page.get();
    }
}
