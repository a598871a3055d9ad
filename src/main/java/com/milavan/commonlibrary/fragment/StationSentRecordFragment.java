/*
 * Shows one centred text label with the station records string as the whole fragment view, to be
 * placed under TAG.
 */
package com.milavan.commonlibrary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.ggsend.R;

/**
 * The station module's sent-record list, which lives outside this module: here a plain fragment
 * under its TAG.
 */
public class StationSentRecordFragment extends Fragment {

    /**
     * Equals the class's simple name and serves as the fragment transaction tag.
     */
    public static final String TAG = "StationSentRecordFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code with no layout, so container and savedInstanceState go unused.
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.station_records);
        return view;
    }
}
