/*
 * Lists the user's saved sender or receiver addresses and returns the tapped one to the caller.
 * onCreate reads intent extras into mode flags and passes them to AddressBookPresenter, which
 * calls back through the AddressBookView methods such as swapData. onResume resets the presenter
 * and queries page 1 every time the screen is shown, so the list reloads after returning from
 * AddressEditActivity. When opened from weex or React Native with an AreaConstraint, addresses in
 * allowed areas are moved to the top and the adapter's insertPosition marks where unusable ones
 * start. Picking an address or going back also posts EventBus events for weex and React Native
 * callers.
 */
package com.milavan.wireless.sendpackage.presentation.view.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.milavan.commonlibrary.net.dto.UserAddressInfoData;
import com.milavan.wireless.cdss.Topic;
import com.milavan.wireless.components.hybrid.model.AreaConstraint;
import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.mvp.activities.base.BaseActivity;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.milavan.wireless.uikit.view.feature.PtrBirdFrameLayout;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrFrameLayout;
import com.milavan.wireless.utils.RuntimeUtils;
import com.milavan.wireless.utils.SharedPreUtils;
import com.milavan.wireless.utils.StringUtil;
import com.milavan.wireless.utils.ToastUtil;
import com.milavan.wireless.widget.view.EmptyResultView;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressBookPresenter;
import unnamed.AddressBookView;
import unnamed.AddressCancelEvent;
import unnamed.AddressResultCancelEvent;
import unnamed.BasePresenter;
import unnamed.CdssManager;
import unnamed.CustomDialog;
import unnamed.OnLoadNewPageListener;
import unnamed.PageTracker;
import unnamed.ReceiverAddressAdapter;
import unnamed.RefreshHandler;

public class AddressSelectorActivity extends BaseActivity implements AddressBookView, OnLoadNewPageListener {

    /**
     * Intent extra keys read in onCreate. If the intent carries no extras at all, every flag below
     * stays false, the constraint stays null and setQueryParams is never called.
     */
    public static final String EXTRA_KEY_IS_FROM_SENDER = "is_from_sender";
    public static final String EXTRA_KEY_SENDER_CITY = "sender_city";
    public static final String EXTRA_KEY_USE_CACHE = "use_cache";
    public static final String EXTRA_KEY_IS_FROM_WEEX = "is_from_weex";
    public static final String EXTRA_KEY_IS_FROM_REACT_NATIVE = "is_from_react_native";// 是否从RN页面过来
    public static final String EXTRA_KEY_AREA_CONSTRAINT = "area_constraint";

    /**
     * 当前页
     */
    private int mCurPage = 1;
    /**
     * Created with the activity; it only gets its view in onCreate through setView(this), before
     * any query can run.
     */
    AddressBookPresenter mAddressSelectorPresenter = new AddressBookPresenter();
    private ListView mAddressListView;
    private EmptyResultView mEmptyView;
    private Button mAddAddress;
    private TitleBarView mTitleBarView;
    private ReceiverAddressAdapter mReceiverAddressListAdapter;
    /**
     * Picks the address type: 0 is sent to queryAddresses when true, 1 when false. It also picks
     * the title, empty tip and add-button label.
     */
    private boolean mIsFromSender;
    private PtrBirdFrameLayout mPtrFrameLayout;
    private View mUserGuideView;
    // 是否从weex过来
    private boolean mIsFromWeex = false;
    // 是否从RN过来
    private boolean mIsFromReactNative = false;
    // 用户地址约束
    private AreaConstraint mAreaConstraint;
    // 允许发货的城市或区域
    private ArrayList<String> constrainedAreas = null;
    // 允许发货的城市
    private ArrayList<String> constrainedCities = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPageName("Page_CNAddressList");
        needUnregisteOnPause = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_selector_activity);
        // Clears the window background, so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
        // Must run first: setPtrFrame, initListView, initAddAddress and showGuideViewIfNecessary
        // all dereference the views found here.
        initView();
        mAddressSelectorPresenter.setView(this);
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mIsFromSender = extras.getBoolean(EXTRA_KEY_IS_FROM_SENDER);
            mIsFromWeex = extras.getBoolean(EXTRA_KEY_IS_FROM_WEEX, false);
            mIsFromReactNative = extras.getBoolean(EXTRA_KEY_IS_FROM_REACT_NATIVE, false);
            // A missing key gives null, and swapData then shows the list unarranged even for weex
            // or React Native callers.
            mAreaConstraint = (AreaConstraint) extras.getSerializable(EXTRA_KEY_AREA_CONSTRAINT);
            if (mIsFromSender) {
                // The page spm differs by mode, and the add button click later uses the matching
                // a312p.8026539 or a312p.8026547 prefix.
                setSpmCntValue("a312p.8026539");
            } else {
                setSpmCntValue("a312p.8026547");
            }
            String senderCity = extras.getString(EXTRA_KEY_SENDER_CITY);
            // Defaults to true, and only an explicit extra overrides it; calling getBoolean alone
            // would give false for a missing key.
            boolean useCache = true;
            if (extras.containsKey(EXTRA_KEY_USE_CACHE)) {
                useCache = extras.getBoolean(EXTRA_KEY_USE_CACHE);
            }
            mAddressSelectorPresenter.setQueryParams(mIsFromSender, senderCity, useCache);
        }
        // initTitleBar asks the presenter isFromSender, so it must run after setQueryParams.
        // initListView and initAddAddress read mIsFromSender, set above.
        initTitleBar();
        initListView();
        initAddAddress();
        setPtrFrame();
        showGuideViewIfNecessary();
    }

    private void initView() {
        mTitleBarView = (TitleBarView) findViewById(R.id.address_selector_activity_titleBarView);
        mAddressListView = (ListView) findViewById(R.id.address_selector_activity_listview);
        mAddAddress = (Button) findViewById(R.id.add_address);
        mEmptyView = (EmptyResultView) findViewById(R.id.address_selector_activity_empty);
        mPtrFrameLayout = (PtrBirdFrameLayout) findViewById(R.id.ptr_frame_layout);
        mUserGuideView = findViewById(R.id.guideview);
    }

    /**
     * Because checkCanDoRefresh always returns false, a pull gesture never starts a refresh;
     * onRefreshBegin would reset the presenter without the cache flag.
     */
    private void setPtrFrame() {
        mPtrFrameLayout.setPtrHandler(new RefreshHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mAddressSelectorPresenter.reset(false);
            }
        });
    }

    /**
     * The shown flag is keyed by user id plus "useraddress_user_guide", so each logged-in user
     * gets the guide once. It is saved only when the guide is tapped, so leaving without tapping
     * shows it again on the next visit.
     */
    private void showGuideViewIfNecessary() {
        //第一次进入引导页的开关
        if (!SharedPreUtils.getInstance().getBooleanStorage(Login.getUserId() + "useraddress_user_guide", false)) {
            mUserGuideView.setVisibility(View.VISIBLE);
            mUserGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreUtils.getInstance().saveStorage(Login.getUserId() + "useraddress_user_guide", true);
                    mUserGuideView.setVisibility(View.GONE);
                }
            });
        } else {
            mUserGuideView.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        if (mTitleBarView != null) {
            // Reads the mode from the presenter, not from mIsFromSender, which is why
            // setQueryParams has to come first.
            mTitleBarView.setTitle(mAddressSelectorPresenter.isFromSender() ? R.string.sender_address_book : R.string.receiver_address_book);
            mTitleBarView.setBackClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    back();
                }
            });
        }
    }

    @Override
    public void onLoadNewPage() {

    }

    /**
     * Sets up the empty view, adapter and the click handlers that keep the unusable addresses from
     * arrangeData out of reach.
     */
    private void initListView() {
        EmptyResultView.ReloadListener reloadListener = new EmptyResultView.ReloadListener() {
            @Override
            public void reload() {
                // The empty view's reload callback re-initialises the guoguo_address topic through
                // CdssManager; it does not query addresses through the presenter.
                CdssManager.initTopics(new Topic[]{new Topic("guoguo_address", "2.1", true)});
            }
        };
        if (mIsFromSender) {
            mEmptyView.showWithText(getString(R.string.empty_sender_user_address_tips), R.drawable.empty_address_list, reloadListener);
        } else {
            mEmptyView.showWithText(getString(R.string.empty_user_address_tips), R.drawable.empty_address_list, reloadListener);
        }


        // The ListView shows mEmptyView in place of the rows whenever the adapter reports no
        // items.
        mAddressListView.setEmptyView(mEmptyView);
        mReceiverAddressListAdapter = new ReceiverAddressAdapter(this, this, true);
        mReceiverAddressListAdapter.setIsFromSender(mIsFromSender);
        mAddressListView.setAdapter(mReceiverAddressListAdapter);
        if (mAddressSelectorPresenter.isEditable()) {
            mReceiverAddressListAdapter.setIsListCached(true);
        }
        mAddressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Rows at or after insertPosition are the addresses arrangeData placed outside the
                // allowed areas, so taps on them do nothing. Example: with two allowed addresses
                // out of three, insertPosition is 2 and only positions 0 and 1 can be picked. A
                // negative insertPosition lets every row through.
                if (mReceiverAddressListAdapter.insertPosition >= 0 && mReceiverAddressListAdapter.insertPosition <= position) {
                    return;
                }
                // Rows whose item is not an address are ignored, so such a tap neither sets a
                // result nor finishes.
                if (parent.getAdapter().getItem(position) instanceof UserAddressInfoData) {
                    UserAddressInfoData addressInfoData = (UserAddressInfoData) parent.getAdapter().getItem(position);
                    Intent intent = new Intent();
                    // The caller reads the picked address back under "infoData" with RESULT_OK.
                    intent.putExtra("infoData", addressInfoData);
                    setResult(RESULT_OK, intent);
                    // The event gets the address and a false flag; back() posts the same event
                    // types with true and no address. If both source flags are set, both events
                    // are posted.
                    if (mIsFromWeex) {
                        AddressResultCancelEvent event = new AddressResultCancelEvent(false);
                        event.address = addressInfoData;
                        EventBus.getDefault().post(event);
                    }
                    if (mIsFromReactNative) {
                        AddressCancelEvent event = new AddressCancelEvent(false);
                        event.address = addressInfoData;
                        EventBus.getDefault().post(event);
                    }
                    AddressSelectorActivity.this.finish();
                }
            }
        });

        mAddressListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Returns false for unusable rows so the long click is not consumed and no menu
                // opens.
                if (mReceiverAddressListAdapter.insertPosition >= 0 && mReceiverAddressListAdapter.insertPosition <= position) {
                    return false;
                }
                performLongClickItem(position);
                return true;
            }
        });
    }

    /**
     * The dialog index `which` follows the items array order (edit, copy, delete), so reordering
     * the array means changing the switch cases too. The address is fetched again at click time by
     * the position captured when the menu opened, and the cast assumes that row still holds an
     * address.
     */
    private void performLongClickItem(final int position) {
        String[] items;
        final String itemEdit = getResources().getString(R.string.addressbook_item_edit);
        final String itemCopy = getResources().getString(R.string.postman_address_book_item_copy);
        final String itemDelete = getResources().getString(R.string.package_item_op_delete);
        items = new String[]{itemEdit, itemCopy, itemDelete};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                UserAddressInfoData info = (UserAddressInfoData) mReceiverAddressListAdapter.getItem(position);
                switch (which) {
                    case 0:
                        jump2AddressEdit(info);
                        break;
                    case 1:
                        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setPrimaryClip(ClipData.newPlainText("text/plain", getDetailedAddress(info)));
                        ToastUtil.show(AddressSelectorActivity.this, getString(R.string.postman_have_copied_to_clip_board));
                        break;
                    case 2:
                        jump2DeleteAddress(info);
                        break;
                    default:
                        break;
                }
            }
        };
        builder.setItems(items, listener);
        builder.show();
    }

    /**
     * Only the positive button deletes, passing the address id to the presenter; the negative
     * button has no listener.
     */
    private void jump2DeleteAddress(final UserAddressInfoData address) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getString(R.string.postman_delete_address_hint))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        mAddressSelectorPresenter.deleteAddress(address.addressId);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    /**
     * Joins name, phone, province, area, street and address with no separators, each null turned
     * blank. Example: name "A", phone "123" and a null province start the text as "A123".
     */
    private String getDetailedAddress(final UserAddressInfoData info) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtil.trimNull2Blank(info.name));
        sb.append(StringUtil.trimNull2Blank(info.mobilePhone));
        sb.append(StringUtil.trimNull2Blank(info.provName));
        sb.append(StringUtil.trimNull2Blank(info.areaName));
        sb.append(StringUtil.trimNull2Blank(info.streetName));
        sb.append(StringUtil.trimNull2Blank(info.address));
        return sb.toString();
    }

    private void initAddAddress() {
        // The label is the add-person text followed by the sender or receiver word, chosen by
        // mIsFromSender.
        StringBuilder sb = new StringBuilder(getString(R.string.address_add_person_info));
        if (mIsFromSender) {
            sb.append(getString(R.string.address_sender));
            mAddAddress.setText(sb);
        } else {
            sb.append(getString(R.string.address_receiver));
            mAddAddress.setText(sb);
        }
        mAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mIsFromSender) {
                    PageTracker.updateSpmUrl("a312p.8026539.1.1");
                } else {
                    PageTracker.updateSpmUrl("a312p.8026547.1.1");
                }
                Bundle bundle = new Bundle();
                // Mode 100 with a null address opens the editor to create one; jump2AddressEdit
                // uses mode 200 with an existing address.
                bundle.putSerializable("address_info", null);
                bundle.putString("address_type", mAddressSelectorPresenter.isFromSender() ? "sender" : "receiver");
                bundle.putInt("address_mode", 100);
                Intent intent = new Intent(AddressSelectorActivity.this, AddressEditActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    /**
     * Always asks for mCurPage, which onResume resets to 1. It is called from onResume and again
     * after a successful automatic login.
     */
    @Override
    public void queryUserAddressInfoList() {
        mAddressSelectorPresenter.queryAddresses(mIsFromSender ? 0 : 1, mCurPage);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on the first show as well, so the initial load starts here rather than in onCreate. The
     * page and presenter are reset before each query so a return from the editor reloads from page
     * 1.
     */
    @Override
    public void onResume() {
        mCurPage = 1;
        mAddressSelectorPresenter.reset(true);
        queryUserAddressInfoList();
        super.onResume();
    }

    /**
     * mProgressDialog comes from BaseActivity; when it is null, both showing and hiding do
     * nothing.
     */
    @Override
    public void showProgressMask(boolean visible) {
        if (mProgressDialog != null) {
            if (visible) {
                mProgressDialog.showDialog();
            } else {
                mProgressDialog.dismissDialog();
            }
        }
    }

    /**
     * Each call registers a new receiver, which unregisters itself on the first broadcast it
     * receives, then starts the automatic login.
     */
    @Override
    public void reAutoLogin() {
        LoginBroadcastHelper.registerLoginReceiver(this, new LoginBroadcastReceiver());
        RuntimeUtils.autoLogin();
    }

    /**
     * 地址绑定
     *
     * @param userAddressInfoDataList
     */
    @Override
    public void swapData(final List<UserAddressInfoData> userAddressInfoDataList, final boolean isCachedData) {
        mPtrFrameLayout.refreshComplete();

        List<UserAddressInfoData> datas = new ArrayList<>();
        if((!mIsFromWeex && !mIsFromReactNative) || (mAreaConstraint == null)) {
            datas.addAll(userAddressInfoDataList);
        } else {
            arrangeData(datas, userAddressInfoDataList);
        }

        // An empty or null page marks the list as ended; any non-empty page marks it as not ended.
        if (userAddressInfoDataList != null && userAddressInfoDataList.size() > 0) {
            mReceiverAddressListAdapter.setIsEnd(false);
        } else {
            mReceiverAddressListAdapter.setIsEnd(true);
        }

        mReceiverAddressListAdapter.bindData(datas, isCachedData);
    }

    /**
     * Stable partition: allowed addresses keep their order at the front, the rest keep theirs at
     * the back. Example: A allowed, B not, C allowed gives A (index 0, count 1), then B appended
     * as [A, B], then C inserted at 1 as [A, C, B], so insertPosition is 2. Each areaId is checked
     * against both the area list and the city list.
     */
    private void arrangeData(List<UserAddressInfoData> datas, List<UserAddressInfoData> userAddressInfoDataList) {
        datas.clear();
        // 把符合要求的地址置顶，用于剔除地址
        constrainedAreas = null;
        constrainedCities = null;
        if(mAreaConstraint != null) {
            constrainedAreas = mAreaConstraint.constrainedAreas;
            constrainedCities = mAreaConstraint.constrainedCities;
            // The adapter receives the constraint's header tip to show above the unusable
            // addresses.
            mReceiverAddressListAdapter.dividerText = mAreaConstraint.unusableAreaInListHeaderTip;
        }
        int insertPosition = 0;
        // 遍历地址
        for (int i = 0; i < userAddressInfoDataList.size(); i++) {
            UserAddressInfoData infoData = userAddressInfoDataList.get(i);
            String areaId = infoData.areaId;
            // 区域符合要求
            if(constrainedAreas != null && constrainedAreas.contains(areaId)) {
                datas.add(insertPosition, infoData);
                insertPosition++;
            } else if(constrainedCities != null && constrainedCities.contains(areaId)) {
                // 城市符合要求
                datas.add(insertPosition, infoData);
                insertPosition++;
            } else {
                // 不符合要求的地址钉在list末尾
                datas.add(infoData);
            }
        }
        // The click and long-click guards in initListView read this value to block the unusable
        // rows.
        mReceiverAddressListAdapter.insertPosition = insertPosition;
    }

    /**
     * Checks the new address's area id against both stored lists. No alert appears while both
     * lists are null, which is the case until arrangeData has run with a constraint. A null or
     * empty constraint tip falls back to the default message resource.
     */
    @Override
    public void showAddressAddedAlert(final String areaId) {
        boolean isAllowed = false;
        // 判断当前是否在配置里允许的地区
        if(constrainedAreas != null && constrainedAreas.contains(areaId)) {
            isAllowed = true;
        }
        if(constrainedCities != null && constrainedCities.contains(areaId)) {
            isAllowed = true;
        }
        String tip = "";
        if(mAreaConstraint != null) {
            tip = mAreaConstraint.addAddressNotInConstrainedAreaTip;
        }
        // 如果不在配置地区范围内，则提示用户注意
        if(!isAllowed && !(constrainedAreas == null && constrainedCities == null)) {
            if(TextUtils.isEmpty(tip)) {
                new CustomDialog.Builder(this).setMessage(R.string.addressbook_dialog_msg).setPositiveButton(R.string.addressbook_dialog_confirm, null).create().show();
            } else {
                new CustomDialog.Builder(this).setMessage(tip).setPositiveButton(R.string.addressbook_dialog_confirm, null).create().show();
            }
        }
    }

    @Override
    public void dismissDialog() {
        showProgressMask(false);
    }

    public BasePresenter getPresenter() {
        return mAddressSelectorPresenter;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Turns off the pull-to-refresh frame as a whole.
     */
    public void disablePullToRefresh() {
        mPtrFrameLayout.setEnabled(false);
    }

    @Override
    public void setListError(final boolean error) {
        mReceiverAddressListAdapter.setIsError(error);
        mReceiverAddressListAdapter.notifyDataSetChanged();
    }

    private void jump2AddressEdit(final UserAddressInfoData info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("address_info", info);
        bundle.putString("address_type", mAddressSelectorPresenter.isFromSender() ? "sender" : "receiver");
        bundle.putInt("address_mode", 200);
        Intent intent = new Intent(AddressSelectorActivity.this, AddressEditActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * On back, the cancel events are posted and finish is called before super sees the key; any
     * other key goes straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the title bar back button and the back key: posts cancel events with the flag true
     * and no address for weex or React Native callers, then closes.
     */
    private void back() {
        if (mIsFromWeex) {
            AddressResultCancelEvent event = new AddressResultCancelEvent(true);
            EventBus.getDefault().post(event);
        }
        if (mIsFromReactNative) {
            AddressCancelEvent event = new AddressCancelEvent(true);
            EventBus.getDefault().post(event);
        }
        finish();
    }

    /**
     * One-shot receiver registered by reAutoLogin. Only a login success action counts as success;
     * every other path hides the progress mask, ends the refresh and shows a load failure toast.
     */
    class LoginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                // A null intent is treated as a failed login; the receiver unregisters and reports
                // failure before returning.
                LoginBroadcastHelper.unregisterLoginReceiver(AddressSelectorActivity.this, this);
                showProgressMask(false);
                mPtrFrameLayout.refreshComplete();
                ToastUtil.show(AddressSelectorActivity.this, R.string.load_data_failed);
                return;
            }
            boolean queryAddress = false;
            try {
                // An action string that names no LoginAction makes valueOf throw; the finally
                // block still unregisters and reports failure before the exception leaves
                // onReceive.
                final LoginAction action = LoginAction.valueOf(intent.getAction());
                if (action == null) {
                    return;
                }
                Log.e("milavan", "login Action = " + action);
                switch (action) {
                    case NOTIFY_LOGIN_SUCCESS:
                        queryUserAddressInfoList();
                        // Set only after the query has started, so the finally block skips the
                        // failure toast.
                        queryAddress = true;
                        break;
                    default:
                        break;
                }
            } finally {
                // The finally block unregisters on every path, including the early return and an
                // exception.
                LoginBroadcastHelper.unregisterLoginReceiver(AddressSelectorActivity.this, this);
                if (!queryAddress) {
                    showProgressMask(false);
                    mPtrFrameLayout.refreshComplete();
                    ToastUtil.show(AddressSelectorActivity.this, R.string.load_data_failed);
                }
            }
        }
    }
}
