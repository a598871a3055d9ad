/*
 * Lets a native page receive a hybrid page's result as an Intent.
 */
package com.milavan.android.cnweexsdk.base;

import android.content.Intent;

/**
 * A native page that a hybrid page hands its result to.
 */
public interface IRNCallBackListener {

    void OnActivityCallBack(Intent data);
}
