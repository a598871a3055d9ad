/*
 * Builds and fires an in-app VIEW intent in a fluent chain: from makes a fresh router, withExtras
 * and forResult set optional state, and toUri starts the activity and reports whether one was
 * found. Each router keeps its own state, so make one chain per navigation.
 */
package com.milavan.commonlibrary.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens a url inside the app: a VIEW intent for it, limited to this package, with the given
 * extras and, for a request code, for a result. A url that no activity of the app handles (another
 * module's route) opens nothing.
 */
public class Router {

    private final Context mContext;
    private Bundle mExtras;
    /**
     * -1 means no result is wanted; forResult with a code of 0 or more turns it on.
     */
    private int mRequestCode = -1;

    private Router(Context context) {
        mContext = context;
    }

    public static Router from(Context context) {
        return new Router(context);
    }

    public Router withExtras(Bundle extras) {
        mExtras = extras;
        return this;
    }

    public Router forResult(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    /**
     * Says whether an activity was started.
     */
    public boolean toUri(String url) {
        // setPackage limits resolution to activities of the app's own package.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(mContext.getPackageName());
        if (mExtras != null) {
            intent.putExtras(mExtras);
        }
        try {
            // A result can only be requested from an Activity; with a plain Context the request
            // code is ignored and a normal start is made.
            if (mRequestCode >= 0 && mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(intent, mRequestCode);
            } else {
                if (!(mContext instanceof Activity)) {
                    // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a
                    // non-activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            // No matching activity: nothing opens and the caller gets false.
            return false;
        }
    }
}
