/*
 * Shows a postman's sent orders as a pull-to-refresh list backed by SendRushRecordAdapter and
 * driven by PostmanOrderRecordPresenter. The presenter calls back through the PostmanOrderView
 * methods to swap data, mark the list as ended or failed, and end refreshing. Tapping a rush order
 * asks the presenter for its detail, and jump then builds a URL carrying the tapped order's id and
 * routes to the take, pay, detail or cancel page. Long-pressing a finished order offers deletion.
 * The tapped order is kept in mOrderInfo, and pages opened for REQUEST_CODE reload the list when
 * they return RESULT_OK.
 */
package com.milavan.wireless.sendpackage.presentation.view.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.milavan.commonlibrary.router.Router;
import com.milavan.wireless.mvp.activities.base.BaseFragment;
import com.milavan.wireless.sendpackage.data.api.entity.PostmanOrderInfoEntity;
import com.milavan.wireless.sendpackage.data.api.entity.SendRecordJumpPrefix;
import com.milavan.wireless.uikit.view.feature.PtrBirdFrameLayout;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrFrameLayout;
import com.milavan.wireless.widget.view.EmptyResultView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import unnamed.BasePresenter;
import unnamed.PageTracker;
import unnamed.CustomDialog;
import unnamed.PostmanOrderRecordPresenter;
import unnamed.PostmanOrderView;
import unnamed.PtrHelper;
import unnamed.RefreshHandler;
import com.milavan.wireless.ggsend.R;
import unnamed.SendRushRecordAdapter;
import unnamed.UrlJumpListener;

public class PostmanOrderRecordFragment extends BaseFragment implements AdapterView.OnItemClickListener, PostmanOrderView,UrlJumpListener {
    public static final String TAG = PostmanOrderRecordFragment.class.getSimpleName();

    //服务端约定订单的终态跳转封装
    public static final int POSTMAN_ORDER_STATUS_ERROR = -1;//出现异常的订单
    public static final int POSTMAN_TAKE_ORDER = 0;//点击未抢的订单，根据返回字段客户端封装跳转至抢单详情活动
    public static final int POSTMAN_ORDER_DETAIL = 1;//点击已抢的订单，根据返回字段客户端封装跳转至订单详情
    public static final int POSTMAN_ORDER_CANCEL = 2;//点击已取消的订单，根据返回字段客户端封装跳转至订单详情
    public static final int POSTMAN_ORDER_WAIT_PAY = 3;//点击待付款订单，根据返回字段客户端封装跳转至支付活动


    /*订单的终态 ****/
    public static final int ORDER_STATUS_USER_CANCELED = -1;//用户取消订单，预约订单使用
    public static final int ORDER_STATUS_CLOSED = -2;//系统关闭订单
    public static final int ORDER_STATUS_POSTMAN_GET_FAILED = -30;//未抢
    public static final int ORDER_STATUS_POSTMAN_GET_SUCCESS = 30;//抢单成功,已抢
    public static final int ORDER_STATUS_POSTMAN_RETURN_CPCODE = 40;//已退回快递公司
    public static final int ORDER_STATUS_CREATED = 0; //创建订单
    public static final int ORDER_STATUS_RUSHED = 20; //抢件成功待揽件

    /**
     * onItemClick acts only on orders of type ORDER_TYPE_RUSH; taps on reservation orders do
     * nothing there.
     */
    public static final int ORDER_TYPE_RUSH = 1;
    public static final int ORDER_TYPE_RESERVATION = 2;
    /**
     * Request code for the pages that jumpByUrlType opens for a result. onActivityResult reloads
     * the list when such a page returns RESULT_OK.
     */
    public static final int REQUEST_CODE = 1000;

    ListView mReservationRecordLV;
    EmptyResultView mEmptyResultV;
    PtrBirdFrameLayout mPtrFrameLayout;
    private SendRushRecordAdapter mSendRushRecordAdapter;
    private PostmanOrderRecordPresenter mPresenter = new PostmanOrderRecordPresenter();

    /**
     * Holds the order that was last tapped. It starts as an empty entity, so jump, jumpByUrlType
     * and composePayOrderUrl can read its id before any tap without meeting null.
     */
    private PostmanOrderInfoEntity mOrderInfo = new PostmanOrderInfoEntity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSpmCntValue("a312p.7897774");
        needRegisteSticky = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout_* attributes are not applied, and the container
        // supplies default layout params when the view is attached.
        View view = inflater.inflate(R.layout.send_rush_record_layout, null);
        initView(view);
        return view;
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    private void initView(View view) {
        mEmptyResultV = (EmptyResultView) view.findViewById(R.id.empty_result_view);
        mReservationRecordLV = (ListView) view.findViewById(R.id.reservation_record_lv);
        mReservationRecordLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Only finished orders can be deleted. Long presses on unfinished orders, or on
                // rows the adapter maps to no order, do nothing, and returning true still consumes
                // them so no item click follows.
                if (mSendRushRecordAdapter.getOrderInfo(pos) != null) {
                    PostmanOrderInfoEntity orderInfo = mSendRushRecordAdapter.getOrderInfo(pos);
                    if (orderInfo.hasFinished) {
                        showDeleteRecordDialog(orderInfo.orderId);
                    }
                }
                return true;
            }
        });
        mPtrFrameLayout = (PtrBirdFrameLayout) view.findViewById(R.id.ptr_frame_layout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.attachView(this);
        mEmptyResultV.emptyLayoutOnlyAnnotation(getString(R.string.empty_data_tip_text), R.drawable.empty_data_tip_picture);
        mReservationRecordLV.setEmptyView(mEmptyResultV);
        mPtrFrameLayout.setPtrHandler(new RefreshHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // PtrHelper decides from the list view and the header whether a pull may start, so
                // a refresh gesture does not compete with scrolling the list.
                return PtrHelper.checkContentCanBePulledDown(frame, mReservationRecordLV, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh hands over to mPresenter.reset, and the header stops when the
                // presenter later calls pullRefreshComplete.
                mPresenter.reset();
            }
        });
        // The adapter is given this fragment, which lets it call back into the fragment; it is
        // created after the presenter is attached.
        mSendRushRecordAdapter = new SendRushRecordAdapter(getActivity(), this);
        mReservationRecordLV.setAdapter(mSendRushRecordAdapter);
        mReservationRecordLV.setOnItemClickListener(this);
    }

    @Override
    public void onPause() {
        needUnregisteOnPause = false;
        super.onPause();
    }


    @Override
    public void showEmptyErrorLayout() {
        // The error layout marks the list as ended and then refreshes the adapter, so the rows and
        // the empty view are redrawn together.
        setListEnd(true);
        mEmptyResultV.showLayout(EmptyResultView.TYPE_ERROR, null);
        mReservationRecordLV.setEmptyView(mEmptyResultV);
        notifyDataChanged();
    }

    @Override
    public void showEmptyNormalLayout() {
        mEmptyResultV.showLayout(EmptyResultView.TYPE_EMPTY, null);
        mReservationRecordLV.setEmptyView(mEmptyResultV);
    }

    @Override
    public void onLoadNewPage() {
        // Paging is handed to the presenter's loadNextPage; this fragment keeps no page counter
        // itself.
        mPresenter.loadNextPage();
    }

    @Override
    public void notifyDataChanged() {
        mSendRushRecordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mSendRushRecordAdapter.getOrderInfo(position) != null) {
            PageTracker.ctrlClick("sendrecord_orderreceivedetail");
            // Saved for jump, jumpByUrlType and composePayOrderUrl, which all read this order's
            // id.
            mOrderInfo = mSendRushRecordAdapter.getOrderInfo(position);
            if (mOrderInfo.orderType == ORDER_TYPE_RUSH) {
                // getRushIndex maps the list position to an index among rush orders. A value of -1
                // means there is no such index, and then no detail query is made.
                int rushIndex = mSendRushRecordAdapter.getRushIndex(position);
                if (rushIndex != -1) {
                    mPresenter.queryOrderDetail(mOrderInfo.outOrderType, rushIndex);
                }
            }
        }
    }

    /**
     * 跳转至指定页面，跳转前先向客户端跳转url添加id
     */
    @Override
    public void jump(int type, SendRecordJumpPrefix jumpUrlPrefix) {
        // Any type other than the four jump kinds, including POSTMAN_ORDER_STATUS_ERROR, is
        // ignored.
        if (type == POSTMAN_TAKE_ORDER) {
            jumpByUrlType(type, jumpUrlPrefix.postman_take_order);
        } else if (type == POSTMAN_ORDER_WAIT_PAY) {
            jumpByUrlType(type, composePayOrderUrl(jumpUrlPrefix));
        } else if (type == POSTMAN_ORDER_DETAIL) {
            jumpByUrlType(type, jumpUrlPrefix.postman_order_detail);
        } else if (type == POSTMAN_ORDER_CANCEL) {
            jumpByUrlType(type, jumpUrlPrefix.postman_order_cancel);
        }
    }

    private String composePayOrderUrl(SendRecordJumpPrefix jumpUrlPrefix) {
        // Appends a success_url to the pay prefix by URL-encoding a detail deep link for the
        // tapped order. For orderId 123 this gives
        // prefix?success_url=guoguo%3A%2F%2Fgo%2Fpostman_order_detail%3ForderId%3D123, and
        // jumpByUrlType then adds &orderId=123. If encoding throws, the bare prefix is returned.
        String payUrlPrefix = jumpUrlPrefix.postman_pay_order;
        try {
            String successUrl = URLEncoder.encode("guoguo://go/postman_order_detail?orderId=" + mOrderInfo.orderId, "UTF-8");
            payUrlPrefix += "?success_url=" + successUrl;
        } catch (UnsupportedEncodingException e) {
        }
        return payUrlPrefix;
    }


    public void jumpByUrlType(int type, String url) {
        if (!TextUtils.isEmpty(url)) {
            String wholeUrl;
            // orderId is joined with & when the URL already has a query, and with ? otherwise; for
            // example detail?x=1 becomes detail?x=1&orderId=123. A null or empty URL opens
            // nothing.
            if (url.contains("?")) {
                wholeUrl = url + "&" + "orderId=" + mOrderInfo.orderId;
            } else {
                wholeUrl = url + "?orderId=" + mOrderInfo.orderId;
            }
            Bundle bundle = new Bundle();
            // Take and pay pages open for a result with REQUEST_CODE, so a successful return
            // reloads the list. Detail and cancel pages open without one, and both branches also
            // pass orderId as an extra.
            if (type == POSTMAN_TAKE_ORDER || type == POSTMAN_ORDER_WAIT_PAY) {
                bundle.putString("orderId", mOrderInfo.orderId);
                Router.from(getActivity()).withExtras(bundle).forResult(REQUEST_CODE).toUri(wholeUrl);
            } else if (type == POSTMAN_ORDER_DETAIL || type == POSTMAN_ORDER_CANCEL) {
                bundle.putString("orderId", mOrderInfo.orderId);
                Router.from(getActivity()).withExtras(bundle).toUri(wholeUrl);
            }
        }
    }

    @Override
    public void swapData(List<PostmanOrderInfoEntity> postmanOrderInfoEntities, boolean isCachedData) {
        // The data is replaced rather than appended: the adapter is cleared first, then bound to
        // the new list with the cached flag passed through.
        mSendRushRecordAdapter.clearData();
        mSendRushRecordAdapter.bindData(postmanOrderInfoEntities, isCachedData);
    }

    @Override
    public void pullRefreshComplete() {
        mPtrFrameLayout.refreshComplete();
        // This also hides the progress mask that reload shows, so refresh-driven and reload-driven
        // loads both end here.
        showProgressMask(false);
    }

    @Override
    public void setListEnd(boolean isEnd) {
        mSendRushRecordAdapter.setIsEnd(isEnd);
    }

    @Override
    public void setListError(boolean isError) {
        mSendRushRecordAdapter.setIsError(isError);
    }

    @Override
    public BasePresenter getPresenter() {
        return mPresenter;
    }

    public void reload() {
        // The mask stays visible until the presenter's reply reaches pullRefreshComplete.
        showProgressMask(true);
        mPresenter.reset();
    }

    private void showDeleteRecordDialog(final String orderId) {
        new CustomDialog.Builder(getActivity())
                .setMessage(R.string.delete_record_dialog_content)
                .setIcon(R.drawable.hint)
                .setPositiveButton(R.string.common_dialog_delete_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The delete goes through the presenter with the id captured when the
                        // dialog was built; the cancel button passes no listener and only
                        // dismisses the dialog.
                        mPresenter.deleteRecord(orderId);
                    }
                })
                .setNegativeButton(R.string.common_dialog_delete_cancel, null).create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CODE combined with RESULT_OK reloads the list; other codes and cancelled
        // results leave it as it is.
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    reload();
                }
                break;
        }

    }
}
