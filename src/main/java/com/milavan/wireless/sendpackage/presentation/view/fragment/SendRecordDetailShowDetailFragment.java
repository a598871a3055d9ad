/*
 * Shows the price breakdown of a send record from string values passed in the fragment arguments.
 * onCreate reads the five prices from the Bundle, onCreateView inflates the layout and finds the
 * rows, and onViewCreated sets the title and fills them. The paid, order and delivery-service
 * prices are always displayed. The coupon and insurance rows appear only when their value parses
 * as a number greater than zero.
 */
package com.milavan.wireless.sendpackage.presentation.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.mvp.activities.base.BaseFragment;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import unnamed.BasePresenter;

public class SendRecordDetailShowDetailFragment extends BaseFragment {

	/**
	 * Bundle keys for the price strings this fragment reads from its arguments.
	 */
	public static final String ACTURAL_PAY_PRICE = "acturalPayPrice";   
    public static final String COUPON_PRICE = "couponPrice";  
    public static final String ORDER_PRICE = "orderPrice";  
    public static final String DELIVERY_SERVICE_PRICE = "deliveryServicePrice";
    public static final String ORDER_INSURE_PRICE = "orderInsurePrice";
    
    TitleBarView mTitleBar;
    TextView mPrice;
    RelativeLayout mPriceLayoutSendpackage;
    TextView mPriceSendpackage;
    RelativeLayout mPriceLayoutExt;
    TextView mPriceExt;
    RelativeLayout mInsureLayout;
    TextView mInsureText;
    RelativeLayout mPriceLayoutCoupon;
    TextView mPriceCoupon;
    
    
    private String mActuralPayPrice;
    private String mOrderPrice;
    private String mDeliveryServicePrice;
    private String mCouponPrice;
    private String mOrderInsurePrice;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bdl = this.getArguments();
		// Without arguments all five prices stay null.
		if (bdl != null) {
			mActuralPayPrice = bdl.getString(ACTURAL_PAY_PRICE);
			mOrderPrice = bdl.getString(ORDER_PRICE);
			mDeliveryServicePrice = bdl.getString(DELIVERY_SERVICE_PRICE);
			mCouponPrice = bdl.getString(COUPON_PRICE);
			mOrderInsurePrice = bdl.getString(ORDER_INSURE_PRICE);
		}
	}
	
	private void initViews() {
		// The paid price is set as given, while the order and delivery prices below go through the
		// price_money format string.
		mPrice.setText(mActuralPayPrice);
		mPriceSendpackage.setText(getString(R.string.price_money, mOrderPrice));
		mPriceExt.setText(getString(R.string.price_money, mDeliveryServicePrice));
		
		try {
			// parseDouble throws on a null or non-numeric string, and the catch then hides the
			// row. So "0", null and "abc" all hide it, while "5.00" shows it through the
			// minus_price_money format.
			if (Double.parseDouble(mCouponPrice) > 0) {
				mPriceLayoutCoupon.setVisibility(View.VISIBLE);
				mPriceCoupon.setText(getString(R.string.minus_price_money, mCouponPrice));
			} else {
				mPriceLayoutCoupon.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			mPriceLayoutCoupon.setVisibility(View.GONE);
		}
		
		try {
			// Same rule as the coupon row: the insurance row is visible only for a parsed value
			// above zero, and any parse failure hides it.
			if (Double.parseDouble(mOrderInsurePrice) > 0) {
				mInsureLayout.setVisibility(View.VISIBLE);
				mInsureText.setText((getString(R.string.price_money, mOrderInsurePrice)));
			} else {
				mInsureLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			mInsureLayout.setVisibility(View.GONE);
		}
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sendrecord_detail_showdetail_fragment,container,false);
		initView(v);
		return v;
	}
	
	private void initView(View v) {
		mTitleBar = (TitleBarView)v.findViewById(R.id.title_bar);
		
		mPrice = (TextView)v.findViewById(R.id.price);
		
		mPriceLayoutSendpackage = (RelativeLayout)v.findViewById(R.id.price_layout_sendpackage);
		mPriceSendpackage = (TextView)v.findViewById(R.id.price_sendpackage);
		
		mPriceLayoutExt = (RelativeLayout)v.findViewById(R.id.price_layout_ext);
		mPriceExt = (TextView)v.findViewById(R.id.price_ext);
		
		mInsureLayout = (RelativeLayout)v.findViewById(R.id.insure_layout);
		mInsureText = (TextView)v.findViewById(R.id.insure_price);
		
		mPriceLayoutCoupon = (RelativeLayout)v.findViewById(R.id.price_layout_coupon);
		mPriceCoupon = (TextView)v.findViewById(R.id.price_coupon);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTitleBar.updateTitle(getString(R.string.show_send_record_detail));
		// initViews must run after onCreateView, because it writes into the views that
		// initView(View) found there.
		initViews();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public BasePresenter getPresenter() {
		return null;
	}

}
