/*
 * Hosts the send-package portal. onCreate sets the tracking page name before the base onCreate
 * runs, inflates the layout, sets up the title bar, places a SendPackagePortalFragment in the
 * container, and then registers the page under send_tab with PageStackManager. The title bar hides
 * its left button and adds a records button. Tapping that button records an spm value and opens
 * the sender-record route, asking the user to log in first if needed.
 */
package com.milavan.wireless.sendpackage.presentation.view.activity;

import android.os.Bundle;
import android.view.View;

import com.milavan.android.cnweexsdk.base.PageStackManager;
import com.milavan.commonlibrary.router.Router;
import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.mvp.activities.base.BaseFragmentActivity;
import com.milavan.wireless.sendpackage.presentation.view.fragment.SendPackagePortalFragment;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.milavan.wireless.utils.RuntimeUtils;

import unnamed.BasePresenter;
import unnamed.LoginCallback;
import unnamed.LoginManager;
import unnamed.PageTracker;

public class SendPackagePortalActivity extends BaseFragmentActivity {

    private TitleBarView mTitleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPageName("Page_CNpostportal");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendpackage_portal);
        // Must run before initView, because initTitleBar uses mTitleBarView.
        findViewByIds();
        initView();

        PageStackManager.getInstance().updatePageName("send_tab", this);
    }

    /**
     * The activity only hosts the fragment and needs no presenter; the fragment returns its own.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private void findViewByIds() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
    }

    private void initView() {
        initTitleBar();
        replaceFragment(R.id.fragment_container, new SendPackagePortalFragment());
    }

    private void initTitleBar() {
        mTitleBarView.getLeftBtn().setVisibility(View.GONE);
        mTitleBarView.setTitle(R.string.send_title);
        mTitleBarView.setTitleStyle(true);
        mTitleBarView.addTextButton(getString(R.string.send_package_records), 0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PageTracker.updateSpmUrl("a312p.7905998.1.1");
                        // When the user is not logged in, the route is opened only from onLoginOK,
                        // so the records page is reached after a successful login. The callback is
                        // registered before login() starts so that it is already in place when
                        // login completes.
                        if (!RuntimeUtils.isLogin()) {
                            LoginManager.getInstance().addLoginCallback(new LoginCallback() {
                                @Override
                                public void onLoginOK(LoginManager loginManager) {
                                    Router.from(SendPackagePortalActivity.this)
                                            .toUri("guoguo://go/sender_record?orderType=send");
                                }
                            });
                            RuntimeUtils.login();
                        } else {
                            Router.from(SendPackagePortalActivity.this)
                                    .toUri("guoguo://go/sender_record?orderType=send");
                        }
                    }
                }
        );

    }
}
