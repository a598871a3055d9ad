/*
 * Hosts SendRecordDetailShowDetailFragment in the layout's fragment container and hands it the
 * launching Intent's extras as its arguments. The fragment is added only on a fresh start, because
 * after recreation the fragment manager restores the one already added. Back simply finishes the
 * activity.
 */
package com.milavan.wireless.sendpackage.presentation.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.mvp.activities.base.BaseFragmentActivity;
import com.milavan.wireless.sendpackage.presentation.view.fragment.SendRecordDetailShowDetailFragment;

import unnamed.BasePresenter;

public class SendRecordDetailShowDetailActivity extends BaseFragmentActivity {
	private SendRecordDetailShowDetailFragment mPackageFragment;
	public SendRecordDetailShowDetailActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.send_record_detail_show_detail_activity);
        getWindow().setBackgroundDrawable(null);
        
        // When there is saved state, the fragment manager has already restored the fragment, so
        // adding it again here would put a second copy in the container.
        if (savedInstanceState == null) {
        	FragmentManager fm = this.getSupportFragmentManager();
        	FragmentTransaction ft = fm.beginTransaction();
        	mPackageFragment = new SendRecordDetailShowDetailFragment();
        	mPackageFragment.setArguments(this.getIntent().getExtras());
    		ft.add(R.id.fragment, mPackageFragment);
    		// commitAllowingStateLoss lets the add go through even if the activity's state has
    		// already been saved.
    		ft.commitAllowingStateLoss();    		
		}
	}

	@Override
	public void onBackPressed() {	  
	  finish();
	}

	@Override
	public BasePresenter getPresenter() {
		return null;
	}
}
