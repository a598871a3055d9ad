/*
 * Single-choice list used as one picker column. setData fills it with area names and setDefault
 * moves the checked row; a tap does the same and then calls endSelect. The selection is kept in
 * mSelected, and the selected area's name and code are read back from mData.
 */
package com.milavan.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.milavan.wireless.mtop.datamodel.AreaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-column picker over a list of areas: a tap selects an entry and ends the selection.
 */
public class ScrollerNumberPicker extends ListView {

    /**
     * Kept in the same order as the adapter's names, so one row position indexes both.
     */
    private final List<AreaItem> mData = new ArrayList<AreaItem>();
    private final ArrayAdapter<String> mAdapter;
    private OnSelectListener mOnSelectListener;
    /**
     * -1 means nothing is selected, as for an empty list.
     */
    private int mSelected = -1;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice);
        setAdapter(mAdapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is updated before the listener runs, so the listener can read
                // getSelected and getSelectedText.
                setDefault(position);
                if (mOnSelectListener != null) {
                    mOnSelectListener.endSelect(position, getSelectedText());
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    /**
     * Shows the areas and selects the first.
     */
    public void setData(List<AreaItem> data) {
        mData.clear();
        mAdapter.clear();
        if (data != null) {
            mData.addAll(data);
            for (AreaItem item : data) {
                mAdapter.add(item.name);
            }
        }
        // Null or empty data clears the choice; otherwise the first row is selected.
        setDefault(mData.isEmpty() ? -1 : 0);
    }

    public void setDefault(int index) {
        // Doesn't call the listener; callers that need dependent lists refreshed must do it
        // themselves.
        mSelected = index;
        if (index >= 0) {
            setItemChecked(index, true);
            setSelection(index);
        } else {
            clearChoices();
        }
    }

    public int getListSize() {
        return mData.size();
    }

    public int getSelected() {
        return mSelected;
    }

    public String getSelectedText() {
        // Gives "" when nothing is selected or the index is past the end of the data.
        return mSelected >= 0 && mSelected < mData.size() ? mData.get(mSelected).name : "";
    }

    public String getSelectedCode() {
        return mSelected >= 0 && mSelected < mData.size() ? mData.get(mSelected).code : "";
    }

    public interface OnSelectListener {
        void endSelect(int id, String text);

        /**
         * This picker calls only endSelect; selecting is never called here.
         */
        void selecting(int id, String text);
    }
}
