/*
 * Shows one centred label with the send package records string as the fragment's whole view.
 */
package com.milavan.wireless.components.hybrid.rn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.ggsend.R;

/**
 * The React Native record page. React Native is not rebuilt here: a plain fragment stands in for
 * it.
 */
public class RNRecordFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code, so no layout is inflated and container and savedInstanceState go unused.
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.send_package_records);
        return view;
    }
}
