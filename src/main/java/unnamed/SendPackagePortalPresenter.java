/*
 * Reads portal items and banners from RemoteConfigManager and pushes them to the view. loadItems
 * builds the grids at once, then starts a location fix whose success sends two gateway queries;
 * each reply, arriving through MtopUtil on the main thread in either order, sets one flag and
 * rebuilds both grids from the full item list. attachView must precede loadItems for the first
 * build to reach the view; release cancels locating, unregisters from EventBus and detaches the
 * view.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.milavan.commonlibrary.router.Router;
import com.milavan.wireless.MilavanApplication;
import com.milavan.wireless.location.CNGeoLocation2D;
import com.milavan.wireless.location.CNLocateError;
import com.milavan.wireless.location.CNLocateToken;
import com.milavan.wireless.location.CNLocationListener;
import com.milavan.wireless.location.CNLocationManager;
import com.milavan.wireless.mvp.model.impl.mtop.common.ECNMtopRequestType;
import com.milavan.wireless.sendpackage.data.api.entity.BannerEntity;
import com.milavan.wireless.sendpackage.data.api.entity.SendPackagePortalItem;
import com.milavan.wireless.sendpackage.data.api.request.MtopCnwirelessIsShowPostmanEntryRequest;
import com.milavan.wireless.sendpackage.data.api.request.MtopTdbusinessProductserviceQuerycityfreightRequest;
import com.milavan.wireless.sendpackage.data.api.response.MtopCnwirelessCNIsShowPostmanEntryResponse;
import com.milavan.wireless.sendpackage.data.api.response.MtopTdbusinessProductserviceQuerycityfreightResponse;
import com.milavan.wireless.sendpackage.presentation.view.fragment.SendPackagePortalFragment;
import com.milavan.wireless.utils.RuntimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Builds the portal from the remote config: items split by type into the big and small grids, and
 * the banners. The nearby_postman item stays only when the gateway says a postman is near the
 * current location, and the trucking item only when the city's freight service is open, taking
 * its url.
 */
public class SendPackagePortalPresenter extends BasePresenter {

    /**
     * Only this itemType goes to the big grid; any other value, null included, goes to the small
     * one.
     */
    private static final String TYPE_BIG = "big";

    private SendPackagePortalView mView;
    private MtopUtil mMtopUtil = new MtopUtil();
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private List<SendPackagePortalItem> mItems = new ArrayList<SendPackagePortalItem>();
    /**
     * Reset on each loadItems, so the postman item stays hidden until this location's answer is
     * true.
     */
    private boolean mShowNearbyPostman;
    /**
     * Null hides the trucking item; a url both shows it and replaces the item's own url.
     */
    private String mTruckingUrl;
    /**
     * The last banners shown, compared with the next ones to tell the view whether they changed.
     */
    private String[] mLastImages;
    private String[] mLastLinks;
    private CNLocateToken mLocateToken;

    public void attachView(SendPackagePortalView view) {
        mView = view;
    }

    public void loadItems() {
        List<SendPackagePortalItem> items = JSON.parseArray(
                RemoteConfigManager.getInstance().getConfig("sendpackage", "portal_items", "[]"), SendPackagePortalItem.class);
        // A missing key gives "[]", so no items; a value parsing to null also gives an empty list.
        mItems = items == null ? new ArrayList<SendPackagePortalItem>() : items;
        mShowNearbyPostman = false;
        mTruckingUrl = null;
        buildItemViews();
        // Timeout and failure callbacks are empty, leaving the conditional items hidden.
        mLocateToken = CNLocationManager.getInstance(MilavanApplication.getInstance()).startLocating(new CNLocationListener() {
            @Override
            public void onLocateSuccess(CNGeoLocation2D geo2D) {
                queryConditionalItems(geo2D);
            }

            @Override
            public void onLocateTimeout() {
            }

            @Override
            public void onLocateFail(CNLocateError error) {
            }
        }, 5000, false);
    }

    private void queryConditionalItems(CNGeoLocation2D geo) {
        MtopCnwirelessIsShowPostmanEntryRequest postmanRequest = new MtopCnwirelessIsShowPostmanEntryRequest();
        // Coordinates go as strings here but as numbers in the freight request.
        postmanRequest.validPosition = true;
        postmanRequest.latitude = String.valueOf(geo.latitude);
        postmanRequest.longitude = String.valueOf(geo.longitude);
        mMtopUtil.request(postmanRequest, ECNMtopRequestType.API_IS_SHOW_POSTMAN_ENTRY.ordinal(),
                MtopCnwirelessCNIsShowPostmanEntryResponse.class);
        MtopTdbusinessProductserviceQuerycityfreightRequest freightRequest = new MtopTdbusinessProductserviceQuerycityfreightRequest();
        freightRequest.latitude = geo.latitude;
        freightRequest.longitude = geo.longitude;
        mMtopUtil.request(freightRequest, ECNMtopRequestType.API_QUERY_CITY_FREIGHT.ordinal(),
                MtopTdbusinessProductserviceQuerycityfreightResponse.class);
    }

    public void onEvent(MtopCnwirelessCNIsShowPostmanEntryResponse response) {
        // A reply without data counts as no postman nearby.
        mShowNearbyPostman = response.getData() != null && response.getData().result;
        buildItemViews();
    }

    public void onEvent(MtopTdbusinessProductserviceQuerycityfreightResponse response) {
        // open is text compared case-insensitively: "TRUE" counts as open; null or anything else
        // means closed.
        boolean open = response.getData() != null && "true".equalsIgnoreCase(response.getData().open);
        mTruckingUrl = open ? response.getData().url : null;
        buildItemViews();
    }

    private void buildItemViews() {
        List<SendPackagePortalItem> bigItems = new ArrayList<SendPackagePortalItem>();
        List<SendPackagePortalItem> smallItems = new ArrayList<SendPackagePortalItem>();
        for (SendPackagePortalItem item : mItems) {
            // Checked on every rebuild, so an answer after the first build adds the item then.
            if (SendPackagePortalFragment.ITEM_KEY_NEARBY_POSTMAN.equals(item.key) && !mShowNearbyPostman) {
                continue;
            }
            if (SendPackagePortalFragment.ITEM_KEY_TRUCKING.equals(item.key)) {
                if (mTruckingUrl == null) {
                    continue;
                }
                // Written into the item object held in mItems, so it stays until loadItems parses
                // a fresh list.
                item.url = mTruckingUrl;
            }
            (TYPE_BIG.equals(item.itemType) ? bigItems : smallItems).add(item);
        }
        // The grids are computed even without a view; only pushing them is skipped.
        if (mView != null) {
            mView.buildBigItemViews(bigItems);
            mView.buildSmallItemViews(smallItems);
        }
    }

    /**
     * Shows the configured banners, or hides the banner when there are none; tells the view
     * whether they equal the ones it showed last. The answer comes after the caller's own set-up,
     * on the main thread, as the config's answers do.
     */
    public void loadBanners() {
        // Posting defers the work to a later main-thread message; the view is checked again then,
        // since release may have cleared it.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    showBanners();
                }
            }
        });
    }

    private void showBanners() {
        List<BannerEntity> banners = JSON.parseArray(
                RemoteConfigManager.getInstance().getConfig("sendpackage", "banners", "[]"), BannerEntity.class);
        if (banners == null || banners.isEmpty()) {
            mView.hideBanner();
            return;
        }
        String[] images = new String[banners.size()];
        String[] links = new String[banners.size()];
        for (int i = 0; i < banners.size(); i++) {
            images[i] = banners.get(i).image;
            links[i] = banners.get(i).link;
        }
        // A null previous array never equals, so the first show reports a change; a single
        // differing link is also a change.
        boolean same = Arrays.equals(images, mLastImages) && Arrays.equals(links, mLastLinks);
        mLastImages = images;
        mLastLinks = links;
        mView.initBanner(images, links, same);
    }

    /**
     * Tracks the item's spm and opens its url, signing in first when the item needs it.
     */
    public void handleItemClick(final SendPackagePortalItem item) {
        // Recorded before any sign-in, so it holds even if the user cancels.
        PageTracker.updateSpmUrl(item.spm);
        if (item.needLogin && !RuntimeUtils.isLogin()) {
            // Runs only on a sign-in success, and opens the url only if a view with an activity is
            // still attached; a failed or cancelled sign-in drops it.
            LoginManager.getInstance().addLoginCallback(new LoginCallback() {
                @Override
                public void onLoginOK(LoginManager loginManager) {
                    if (mView != null && mView.getActivity() != null) {
                        Router.from(mView.getActivity()).toUri(item.url);
                    }
                }
            });
            RuntimeUtils.login();
        } else {
            Router.from(mView.getActivity()).toUri(item.url);
        }
    }

    /**
     * Stops listening: cancels locating and drops the view.
     */
    public void release() {
        // Null when loadItems never ran.
        if (mLocateToken != null) {
            CNLocationManager.getInstance(MilavanApplication.getInstance()).cancelLocating(mLocateToken);
        }
        // Unregistering stops later query replies from rebuilding the grids.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mView = null;
    }
}
