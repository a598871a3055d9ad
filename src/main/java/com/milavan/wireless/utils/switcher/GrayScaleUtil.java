/*
 * Looks up per-page redirect urls in the remote config.
 */
package com.milavan.wireless.utils.switcher;

import unnamed.RemoteConfigManager;

/**
 * Gray-release switches: the url that a page is redirected to for this user, from the "gray"
 * group of the remote config, or "" when none is set.
 */
public class GrayScaleUtil {

    public static String getGrayRedictUrl(String url) {
        // The page url itself is the key in the gray group; no entry gives "".
        return RemoteConfigManager.getInstance().getConfig("gray", url, "");
    }
}
