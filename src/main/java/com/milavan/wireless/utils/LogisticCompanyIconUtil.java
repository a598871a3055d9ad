/*
 * Holds one shared map from carrier name to logo drawable, filled once in the constructor, and
 * sets the matching logo on an image view when asked.
 */
package com.milavan.wireless.utils;

import android.widget.ImageView;

import com.milavan.wireless.ggsend.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Carrier logos by carrier name.
 */
public class LogisticCompanyIconUtil {

    private static final LogisticCompanyIconUtil sInstance = new LogisticCompanyIconUtil();

    private final Map<String, Integer> mIcons = new HashMap<String, Integer>();

    private LogisticCompanyIconUtil() {
        mIcons.put("顺丰", R.drawable.icon_cplogo_shunfeng);
        mIcons.put("韵达", R.drawable.icon_cplogo_yunda);
        mIcons.put("中通", R.drawable.icon_cplogo_zhongtong);
    }

    public static LogisticCompanyIconUtil getInstance() {
        return sInstance;
    }

    /**
     * Sets the logo of a known carrier and says whether it knew one.
     */
    public boolean updateCompanyIconByPartnerNameNew(ImageView icon, String partnerName) {
        // A name must match a key exactly. A null or unknown name returns false and leaves the
        // image as it was.
        Integer resId = partnerName == null ? null : mIcons.get(partnerName);
        if (resId == null) {
            return false;
        }
        icon.setImageResource(resId);
        return true;
    }
}
