/*
 * Lets the user pick a contact from a searchable list and returns that contact's name and phone to
 * the calling activity. onCreate finds the views and starts a ContactLoadTask that fills the
 * ContactsAdapter off the main thread, showing a progress mask until it finishes. An A–Z letter
 * bar scrolls the list to the section for the tapped letter. Each edit in the search box runs the
 * adapter's filter on the current text. Tapping an item of type 2 sets RESULT_OK with the
 * contact's data and finishes the activity.
 */
package com.milavan.wireless.sendpackage.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.mtop.datamodel.ContactInfo;
import com.milavan.wireless.mvp.activities.base.BaseActivity;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.milavan.wireless.utils.SystemUtils;

import unnamed.BasePresenter;
import unnamed.ContactsAdapter;
import unnamed.PageTracker;

/**
 * 通讯录选择Activity
 */
public class ContactActivity extends BaseActivity {
    private EditText mSearchContactEditText;
    private ListView mContactListView;
    private ContactsAdapter mAdapter;
    private TextView mEmptyView;
    private LinearLayout mAlphaBar;
    private TitleBarView mTitleBarView;
    /**
     * The background load started by initListView; it is kept so onDestroy can cancel it.
     */
    private ContactLoadTask mLoadTask;

    /**
     * Extra keys under which the chosen contact's phone and name are put on the result Intent.
     */
    public static final String PHONE = "phone";
    public static final String NAME = "name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSpmCntValue("a312p.8096810");
        setContentView(R.layout.contact_layout);
        // The calls keep this order because each later step uses views that initView has found.
        // The alpha bar and the list listeners also read mAdapter, which initListView creates
        // first.
        initView();
        initTitleBar();
        initListView();
        initAlphaBar();
        setListener();
    }

    private void initView() {
        mSearchContactEditText = (EditText) findViewById(R.id.popup_select_contact_search_bar_input);
        mContactListView = (ListView) findViewById(R.id.list_select_contact);
        mEmptyView = (TextView) findViewById(R.id.lv_contact_empty);
        mAlphaBar = (LinearLayout)findViewById(R.id.contact_list_alpha);
        mTitleBarView = (TitleBarView) findViewById(R.id.titlebarview);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAdapter is null if the activity is destroyed before initListView runs. A load still
        // running is cancelled, so its onPostExecute does not run on the released adapter.
        if (mAdapter != null) {
            mLoadTask.cancel(true);
            mAdapter.release();
        }
    }

    private void initTitleBar() {
        mTitleBarView.setTitle(R.string.contact_title);
        mTitleBarView.showBackButton(true);
    }

    private void initListView() {
        mContactListView.setEmptyView(mEmptyView);
        mAdapter = new ContactsAdapter(this);
        mContactListView.setAdapter(mAdapter);
        // Touching the list hides the soft keyboard, so the search keyboard does not cover the
        // contacts while the user scrolls.
        mContactListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SystemUtils.hideSoftKeyBoard(ContactActivity.this, mSearchContactEditText);
                // Returning false leaves the touch unconsumed, so the ListView still scrolls and
                // delivers item clicks.
                return false;
            }
        });
        // The task is started only after mAdapter is created and attached, because doInBackground
        // calls mAdapter.init().
        mLoadTask = new ContactLoadTask();
        mLoadTask.execute();
    }

    /**
     * Loads the contact data in three steps. onPreExecute shows the progress mask on the main
     * thread. doInBackground fills the adapter on a worker thread. onPostExecute hides the mask
     * and refreshes the list back on the main thread.
     */
    class ContactLoadTask extends AsyncTask<Void, Void, Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressMask(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The list is not told about the new data here. notifyDataSetChanged must run on the
            // main thread, so it waits for onPostExecute.
            mAdapter.init();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showProgressMask(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initAlphaBar() {
        if(mAlphaBar != null) {
            int textPadding = (int) getResources().getDimension(R.dimen.cp_list_alpha_left_right_padding);
            int textSize = (int) getResources().getDimension(R.dimen.cp_list_alpha_font_size);
            int textColor = getResources().getColor(R.color.express_company_alpha);
            // Builds one label per letter, A through Z, so the bar always holds 26 entries.
            for(char i='A'; i<='Z'; i++) {
                TextView alphaTextView = new TextView(this);
                String textString = String.valueOf(i);
                alphaTextView.setText(textString);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                // With weight 1 and the same layout params, all 26 labels split the bar's length
                // equally.
                ll.weight = 1;
                alphaTextView.setTextColor(textColor);
                // textSize is already in pixels, so it is not scaled again.
                alphaTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // The letter is stored as the tag so the shared click logic can read which letter
                // was tapped.
                alphaTextView.setTag(textString);
                alphaTextView.setGravity(Gravity.CENTER);
                alphaTextView.setPadding(textPadding, 0, textPadding, 0);
                alphaTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = (String)v.getTag();
                        // The adapter maps the letter to a list position, for example tapping "C"
                        // looks up where the "C" section starts, and the list then smooth-scrolls
                        // there.
                        int selection = mAdapter.getSectionPosition(tag);
                        mContactListView.smoothScrollToPosition(selection);
                    }
                });
                mAlphaBar.addView(alphaTextView, ll);
            }
        }
    }

    private void setListener() {
        mContactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactInfo contactInfo = (ContactInfo) mAdapter.getItem(position);
                // Only items whose mType is 2 return a result. Taps on any other type do nothing,
                // and the activity stays open.
                if (contactInfo.mType == 2) {
                    Intent intent = new Intent();
                    intent.putExtra(NAME, contactInfo.contactName);
                    intent.putExtra(PHONE, contactInfo.contactPhone);
                    // Besides the separate name and phone extras, the whole ContactInfo is also
                    // serialized to JSON under "resultData".
                    intent.putExtra("resultData", JSON.toJSONString(contactInfo));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        mSearchContactEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            	// This runs before every change to the search text, so the page tracking value is
            	// updated on each edit.
            	PageTracker.updateSpmUrl("a312p.7897778");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering runs on the full current text after each change, so clearing the box
                // filters with an empty query.
                if (editable != null) {
                    mAdapter.getFilter().filter(editable);
                }
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
