/*
 * Screen for checking delivery time between a sender city and a receiver city. One shared
 * CityPicker serves both address fields, and pickCityType records which field opened it so the
 * selection is written to the right text view and to the matching area code in
 * DeliveryTimePresenter. The query button starts disabled and is enabled once the presenter
 * reports that it has area codes. Clicking it shows a progress bar and asks the presenter to
 * query. The presenter then calls back queryDeliveryTimeSuccess or queryDeliveryTimeFailure, which
 * hide the progress and either bind the results or show an error toast.
 */
package com.milavan.wireless.sendpackage.presentation.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.mvp.activities.base.BaseFragment;
import com.milavan.wireless.sendpackage.data.api.entity.QueryDeliveryCpDTO;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.milavan.wireless.utils.StringUtil;
import com.milavan.wireless.utils.ToastUtil;
import com.milavan.wireless.widget.view.CityPicker;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.DeliveryQueryAdapter;
import unnamed.DeliveryTimePresenter;
import unnamed.DeliveryTimeView;

public class QueryDeliveryTimeFragment extends BaseFragment implements DeliveryTimeView {
    /**
     * Holds the selected sender and receiver area codes and runs the query. It is bound to this
     * fragment in onCreateView.
     */
    DeliveryTimePresenter mPresenter = new DeliveryTimePresenter();

    TextView mSenderAddressTV;

    TextView mReceiverAddressTV;

    Button mQueryBtn;

    TitleBarView mTitleBarView;

    ProgressBar mQueryProgress;

    CityPicker cityPicker;

    ListView mQueryDeliveryListView;

    private static final int SENDER_PICKCITY = 1;
    /**
     * Values of pickCityType that tell the shared picker listener which address field it is
     * filling.
     */
    private static final int RECIVER_PICKCITY = 2;

    private int pickCityType;

    private View mContentView;

    private DeliveryQueryAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is bound before any UI is built, so the presenter can call back into this
        // fragment.
        mPresenter.setView(this);
        mContentView = inflater.inflate(R.layout.query_delivery_time, container, false);
        // This overload only looks up views. The no-argument initView in onViewCreated wires the
        // query button.
        initView(mContentView);
        setSpmCntValue("a312p.7944497");
        return mContentView;
    }

    private void initView(View view) {
        this.mSenderAddressTV = (TextView) view.findViewById(R.id.select_sender_address);
        this.mReceiverAddressTV = (TextView) view.findViewById(R.id.select_receiver_address);
        this.mQueryBtn = (Button) view.findViewById(R.id.query_delivery_time_btn);
        this.mTitleBarView = (TitleBarView) view.findViewById(R.id.query_delivery_time_titleBarView);
        this.mQueryProgress = (ProgressBar) view.findViewById(R.id.center_query_delivery_progress);
        this.cityPicker = (CityPicker) view.findViewById(R.id.delivery_time_city_picker);
        this.mQueryDeliveryListView = (ListView) view.findViewById(R.id.query_delivery_recent_list);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getWindow().setBackgroundDrawable(null);
        initTitleBar();
        // initView disables the query button before initCityPicker runs. Only a picker selection
        // turns it back on.
        initView();
        initCityPicker();
        // The adapter is created last, after the button can already be tapped, but before any
        // query result can arrive and reach queryDeliveryTimeSuccess.
        initQueryCpListview();
    }

    private void initQueryCpListview() {
        mAdapter = new DeliveryQueryAdapter(getActivity());
        mQueryDeliveryListView.setAdapter(mAdapter);
    }

    private void initCityPicker() {
        initDefaultCity();
        mSenderAddressTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCityType = SENDER_PICKCITY;
                cityPicker.setVisibility(View.VISIBLE);
                hideSoftKeyBoard(cityPicker);
                cityPicker.show();
                // If a sender code was chosen before, the picker reopens at that area instead of
                // its default.
                if(StringUtil.isNotBlank(mPresenter.getSelectedAreaCode())) {
                    cityPicker.setSelectedByAreaCode(mPresenter.getSelectedAreaCode());
                }
            }
        });
        mReceiverAddressTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCityType = RECIVER_PICKCITY;
                cityPicker.setVisibility(View.VISIBLE);
                hideSoftKeyBoard(cityPicker);
                cityPicker.show();
                if(StringUtil.isNotBlank(mPresenter.getReceiveAreaCode())) {
                    cityPicker.setSelectedByAreaCode(mPresenter.getReceiveAreaCode());
                }
            }
        });
        cityPicker.setCityPickerListener(new CityPicker.CityPickerListener() {
            @Override
            public void selected(String areaString, String areaCodes, String provinceName, String cityName, String districtName) {
                StringBuffer areaNameBuffer = new StringBuffer();
                // Builds the text as province, city and district, each followed by a space. For
                // example "P", "C" and "D" become "P C D ", with a trailing space.
                areaNameBuffer.append(provinceName + " ").append(cityName + " ").append(districtName + " ");
                if (pickCityType == SENDER_PICKCITY) {
                    mSenderAddressTV.setText(areaNameBuffer);
                    mPresenter.setSelectedAreaCode(areaCodes);
                } else if (pickCityType == RECIVER_PICKCITY) {
                    mReceiverAddressTV.setText(areaNameBuffer);
                    mPresenter.setReceiveAreaCode(areaCodes);
                }
                // The button is only ever enabled here and never disabled again, so once the
                // presenter has codes it stays clickable.
                if(mPresenter.hasAreaCodes()) {
                    mQueryBtn.setEnabled(true);
                }
            }

            @Override
            public void cancel() {
            }

            @Override
            public void onDrawFinish() {
            }
        });
    }

    private void initDefaultCity() {
        if (cityPicker != null) {
            // Restores a previously saved sender area code. The literal string "null" is rejected
            // as well as an empty value.
            String areaCode = mPresenter.loadSelectedAreaCode();
            if (!TextUtils.isEmpty(areaCode) && !"null".equals(areaCode)) {

                CityPicker.AddressInfo addressInfo = cityPicker.getAddress(mPresenter.getSelectedAreaCode());
                // The saved address is shown only when province, city and district all resolve.
                // Otherwise the sender field keeps its layout default.
                if (addressInfo != null && addressInfo.provice != null && addressInfo.city != null && addressInfo.district != null) {
                    StringBuffer areaNameBuffer = new StringBuffer();
                    areaNameBuffer.append(addressInfo.provice + " ").append(addressInfo.city + " ").append(addressInfo.district + " ");
                    mSenderAddressTV.setText(areaNameBuffer);
                    if(cityPicker != null) {
                        cityPicker.setSelectedByAreaCodeImmediately(mPresenter.getSelectedAreaCode());
                    }
                }
            }

        }

    }

    private void hideSoftKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is only asked to hide when the input method reports that it is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }


    private void initTitleBar() {
        if (mTitleBarView != null) {
            mTitleBarView.setTitle(R.string.query_delivery_time);
        }
    }

    private void initView() {
        mQueryBtn.setEnabled(false);
        mQueryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mQueryProgress.setVisibility(View.VISIBLE);
                mPresenter.queryDeliveryTime();
            }
        });
    }


    @Override
    public BasePresenter getPresenter() {
        return mPresenter;
    }


    @Override
    public void queryDeliveryTimeSuccess(List<QueryDeliveryCpDTO> result) {
        mQueryProgress.setVisibility(View.GONE);
        // A null or empty result hides the progress but leaves whatever the list already showed.
        if (result == null || result.isEmpty()) return;

        mAdapter.bindData(result);
    }

    @Override
    public void queryDeliveryTimeFailure() {
        mQueryProgress.setVisibility(View.GONE);
        ToastUtil.show(getActivity(), getResources().getString(R.string.err_system_error));
    }
}
