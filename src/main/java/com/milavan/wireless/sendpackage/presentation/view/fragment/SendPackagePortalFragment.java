/*
 * Shows the send-package portal: a banner strip above two grids of entry items, all filled by
 * SendPackagePortalPresenter through the SendPackagePortalView callbacks. The presenter is
 * attached in onCreate and released in onDestroy. Each new view resets the banner flag, asks the
 * presenter for banners and items, and hides the banner until initBanner shows it. Grid heights
 * are fixed as rows of two big items and rows of four small items. A click in either grid passes
 * the tapped item back to the presenter.
 */
package com.milavan.wireless.sendpackage.presentation.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.milavan.commonlibrary.router.Router;
import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.mvp.activities.base.BaseFragment;
import com.milavan.wireless.sendpackage.data.api.entity.SendPackagePortalItem;
import com.milavan.wireless.uikit.view.component.ImageLoadBanner;
import com.milavan.wireless.utils.DroidUtils;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.BigItemAdapter;
import unnamed.SendPackagePortalPresenter;
import unnamed.SendPackagePortalView;
import unnamed.SmallItemAdapter;

public class SendPackagePortalFragment extends BaseFragment implements SendPackagePortalView {

    public static final String ITEM_KEY_NEARBY_POSTMAN = "nearby_postman";

    public static final String ITEM_KEY_TRUCKING = "trucking";

    private GridView mBigItemContainer;

    private GridView mSmallItemContainer;

    private ImageLoadBanner mBanners;

    /**
     * Created with the fragment rather than with the view, so the same presenter serves every view
     * the fragment rebuilds until onDestroy releases it.
     */
    private SendPackagePortalPresenter mPresenter = new SendPackagePortalPresenter();

    /**
     * Set only once a banner with more than one image has been shown. It stops later rebuilds
     * while the content stays the same; a new view starts without it.
     */
    private boolean mIsHadShowBanners;


    @Override
    public BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSpmCntValue("a312p.7905998");
        mPresenter.attachView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.send_package_portal_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewByIds(view);
        mIsHadShowBanners = false;
        mPresenter.loadBanners();
        mPresenter.loadItems();
        // Hidden right after the loads are requested; initBanner makes it visible again when it
        // receives both images and links.
        hideBanner();
    }

    private void findViewByIds(View view) {
        mBigItemContainer = (GridView) view.findViewById(R.id.big_item_container);
        mSmallItemContainer = (GridView) view.findViewById(R.id.small_item_container);
        mBanners = (ImageLoadBanner) view.findViewById(R.id.sender_portal_banners);
    }

    @Override
    public void initBanner(String[] images, final String[] links, boolean isBannerContentSame) {
        // If either array is null, the banner is left exactly as it is.
        if (images != null &&
                links != null) {
            // A rebuild is skipped only when a banner with more than one image is already shown
            // and the presenter reports the same content. A single-image banner never sets the
            // flag, so it is rebuilt on every call.
            if (!(mIsHadShowBanners && isBannerContentSame)) {
                if (images.length > 1) {
                    mIsHadShowBanners = true;
                }
                mBanners.setVisibility(View.VISIBLE);
                mBanners.setImageUrls(images, R.drawable.default_home_banner_icon);
                mBanners.setAutoScroll(true);
                mBanners.setOnPageClickListener(new ImageLoadBanner.OnPageClickListener() {
                    @Override
                    public void onPageClick(int position) {
                        // Bounds check for when images and links differ in length; a null or blank
                        // link makes the tap do nothing.
                        if (position >= 0 && position < links.length) {
                            String link = links[position];
                            if (link != null && link.trim().length() != 0) {
                                Router.from(getActivity()).toUri(link);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void hideBanner() {
        mBanners.setVisibility(View.GONE);
    }

    @Override
    public void buildBigItemViews(List<SendPackagePortalItem> itemList) {
        BigItemAdapter bigItemAdapter = new BigItemAdapter(getActivity(), itemList);
        mBigItemContainer.setAdapter(bigItemAdapter);
        mBigItemContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SendPackagePortalItem item
                        = (SendPackagePortalItem) parent.getAdapter().getItem(position);
                mPresenter.handleItemClick(item);
            }
        });
        // Row count is the item count divided by two, rounded up. For example, 5 items give
        // (5-1)/2+1 = 3 rows of 110dp, or 330dp. An empty list sets the height to 0.
        if (itemList.size() == 0) {
            setGridViewHeightBasedOnChildren(mBigItemContainer, 0, 0);
        } else {
            setGridViewHeightBasedOnChildren(mBigItemContainer, (itemList.size() - 1) / 2 + 1, 110);
        }
    }

    private void setGridViewHeightBasedOnChildren(GridView gridView, int itemNum, int eachItemHeight) {
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Converts the per-row height from dp to pixels and multiplies it by the row count, giving
        // the grid a fixed height.
        params.height = DroidUtils.convertDipToPixel(getActivity(), eachItemHeight) * itemNum;
        gridView.setLayoutParams(params);
    }


    @Override
    public void buildSmallItemViews(List<SendPackagePortalItem> itemList) {
        SmallItemAdapter smallItemAdapter = new SmallItemAdapter(getActivity(), itemList);
        mSmallItemContainer.setAdapter(smallItemAdapter);
        mSmallItemContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SendPackagePortalItem item
                        = (SendPackagePortalItem) parent.getAdapter().getItem(position);
                mPresenter.handleItemClick(item);
            }
        });
        // Four small items per row. For example, 9 items give (9-1)/4+1 = 3 rows of 75dp, or
        // 225dp.
        if (itemList.size() == 0) {
            setGridViewHeightBasedOnChildren(mSmallItemContainer, 0, 0);
        } else {
            setGridViewHeightBasedOnChildren(mSmallItemContainer, (itemList.size() - 1) / 4 + 1, 75);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate, so the presenter stays attached for the whole life of
        // the fragment, not just the life of one view.
        mPresenter.release();
    }
}
