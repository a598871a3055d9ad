/*
 * Contract the portal presenter calls to fill the screen: a banner of images with matching links,
 * or no banner, then big and small item rows, plus access to the hosting Activity.
 */
package unnamed;

import android.app.Activity;

import com.milavan.wireless.sendpackage.data.api.entity.SendPackagePortalItem;

import java.util.List;

/**
 * The portal screen as its presenter drives it.
 */
public interface SendPackagePortalView {

    void initBanner(String[] images, String[] links, boolean isBannerContentSame);

    void hideBanner();

    void buildBigItemViews(List<SendPackagePortalItem> itemList);

    void buildSmallItemViews(List<SendPackagePortalItem> itemList);

    Activity getActivity();
}
