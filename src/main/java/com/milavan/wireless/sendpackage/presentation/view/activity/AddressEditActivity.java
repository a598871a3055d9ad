/*
 * An activity for entering or changing one sender or receiver address: name, phone,
 * province/city/district, street and detail text. The form goes to an AddressPresenter and the
 * saved data comes back as the activity result. onCreate reads the mode, any existing address and
 * the hybrid-caller flags from the intent, then runs its init steps in a fixed order because later
 * steps read fields that earlier ones set. Typing a name filters locally cached contacts and
 * typing a detail address runs an AMap POI search; both fill one shared ListView by swapping its
 * adapter. Presenter callbacks write into the same selection fields the save button reads, and a
 * global layout listener infers keyboard hiding to finish whichever field was being edited.
 */
package com.milavan.wireless.sendpackage.presentation.view.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.milavan.commonlibrary.net.dto.UserAddressInfoData;
import com.milavan.wireless.MilavanApplication;
import com.milavan.wireless.components.dao.db.GuoguoAddress;
import com.milavan.wireless.components.hybrid.model.AreaConstraint;
import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.location.CNGeoLocation2D;
import com.milavan.wireless.location.CNLocateError;
import com.milavan.wireless.location.CNLocateToken;
import com.milavan.wireless.location.CNLocationListener;
import com.milavan.wireless.location.CNLocationManager;
import com.milavan.wireless.mtop.datamodel.AreaItem;
import com.milavan.wireless.mtop.datamodel.ContactBookUserInfo;
import com.milavan.wireless.mtop.datamodel.DetailAddressInfo;
import com.milavan.wireless.mtop.datamodel.UserAddressDO;
import com.milavan.wireless.mtop.response.data.FormatAddressResponseData;
import com.milavan.wireless.mvp.activities.base.BaseActivity;
import com.milavan.wireless.postman.data.api.entity.IntersectDivisionEntity;
import com.milavan.wireless.sendpackage.presentation.view.widget.StreetPicker;
import com.milavan.wireless.uikit.view.component.ClearEditText;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.milavan.wireless.utils.DensityUtil;
import com.milavan.wireless.utils.DigitUtils;
import com.milavan.wireless.utils.MathUtil;
import com.milavan.wireless.utils.PhoneUtils;
import com.milavan.wireless.utils.RuntimeUtils;
import com.milavan.wireless.utils.StringUtil;
import com.milavan.wireless.utils.SystemUtils;
import com.milavan.wireless.utils.ToastUtil;
import com.milavan.wireless.widget.view.CityPicker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressCacheManager;
import unnamed.AddressPickEvent;
import unnamed.AddressPresenter;
import unnamed.AddressQuery;
import unnamed.AddressResultEvent;
import unnamed.AddressView;
import unnamed.BasePresenter;
import unnamed.ContactBookAdapter;
import unnamed.ContactsLoadTask;
import unnamed.CustomDialog;
import unnamed.DetailAddressAdapter;
import unnamed.PageTracker;

/**
 * Serves as its own click listener for the phone book, city and street rows, and is registered
 * with the presenter through setView in onCreate.
 */
public class AddressEditActivity extends BaseActivity implements View.OnClickListener, AddressView {
    /**
     * Values 100, 200 and 300 pick the branches in saving, titles and failure retries. onCreate
     * overwrites this default with the "address_mode" extra whenever any extras exist, and
     * Bundle.getInt returns 0 when that key is missing. No 100/200/300 branch matches 0, so a save
     * in that case fills mInfoData and sends nothing.
     */
    public int mEditMode = 100;
    /**
     * 0 means sender and 1 means receiver, matching how initSave writes addressType. It changes
     * only when the "address_type" extra is present.
     */
    public int mAddressType = 0;
    /**
     * Passed by navToContact and matched in onActivityResult to recognise the contact picker's
     * reply.
     */
    private static final int CONTACT_REQUEST_CODE = 0x4;
    private static final int SETTING_PERMISSION_REQUEST_CODE = 0x8;
    TitleBarView mTitleBar;
    AddressPresenter mPresenter = new AddressPresenter();
    private InputMethodManager mInputMethodManager;
    private Button mSave;
    private ClearEditText mSenderName;
    private ClearEditText mSenderPhone;
    private TextView mSenderPoi;
    private ClearEditText mAddressInput;
    private CityPicker mReceiverCityPicker;
    private StreetPicker mStreetPicker;
    private CheckBox mSaveBookAddressBtn;
    /**
     * These three flags mark which field is in its editing state. Focus listeners set them, and
     * the complete* methods and hideDetailAddressInputArea clear them. onBackPressed and the
     * keyboard-hide callback test them in the order name, detail address, phone.
     */
    private boolean mEnterName = false;
    private boolean mEnterDetailAddress = false;
    private boolean mEnterPhone = false;
    private ViewGroup mNameArea;
    private ViewGroup mPhoneArea;
    private ViewGroup mCityArea;
    private ViewGroup mStreetArea;
    private ViewGroup mDetailAddressArea;
    /**
     * The chosen province, city, district and street names that a save copies into mInfoData. The
     * city picker, contact selection, clipboard fill and location lookup all write them.
     * mSelectCity also scopes the POI search.
     */
    private String mSelectProv;
    private String mSelectCity;
    private String mSelectDistrict;
    private String mSelectStreet;
    private TextView mStreetText;
    private ListView mNameListView;
    private View mNameEmptyListView;
    private ViewGroup mNameListViewArea;

    private ViewGroup mSaveBookAddressArea;
    private ViewGroup mBottomButton;
    private TextView mPhoneBook;
    private View mLine;
    private FrameLayout mParentLayout;
    private ViewGroup mContentArea;

    private DetailAddressAdapter mAddressAdapter;

    private CNLocateToken mCurrLocateToken;
    private UserAddressInfoData mInfoData;

    /**
     * mAreaId is the district code sent on save and used to preselect the city picker. The street
     * row's click truncates it to six characters in place. mStreetId is the street id sent with
     * it.
     */
    private String mAreaId;
    private String mStreetId;
    private View mWindowMask;

    /**
     * mAllContactInfo holds every cached contact and mCurrentContactInfo the subset matching the
     * typed name. Both lists are also handed to ContactsLoadTask.
     */
    List<ContactBookUserInfo> mAllContactInfo = new ArrayList<ContactBookUserInfo>();
    List<ContactBookUserInfo> mCurrentContactInfo = new ArrayList<ContactBookUserInfo>();
    private ContactBookAdapter mContactAdapter;

    /**
     * The last POI picked from the suggestion list. It is set by an item click, cleared when the
     * detail text becomes blank, and read by completeDetailAddress for its coordinates.
     */
    private DetailAddressInfo mCurrentSelectAddress;
    /**
     * True only between completeDetailAddress starting a street lookup and the next
     * setIntersectDivision call. Only that call hides the progress mask and closes the detail
     * input area. The lookup started by getLocation leaves it false.
     */
    private boolean mRequestIntersectDivision = false;

    /**
     * verifyStreet refuses to save while this is false. setStreetData, noStreets, fillAddressInfo,
     * contact selection, setIntersectDivision, a prefilled street and the street-confirm dialog
     * set it true. A new city pick and cannotGetStreets set it false.
     */
    private boolean mIsValidStreet;

    /**
     * Together with mIsFromReactNative, this decides which EventBus event is posted on success or
     * on giving up. If both are set, both events are posted.
     */
    private boolean mIsFromWeex = false;

    private boolean mIsFromReactNative = false;

    private int mHybridMode = 0;

    public static final String EXTRA_KEY_IS_FROM_WEEX = "is_from_weex";
    public static final String EXTRA_KEY_IS_FROM_REACT_NATIVE = "is_from_react_native";
    public static final String EXTRA_KEY_HYBRID_MODE = "hybrid_mode";
    public static final String EXTRA_KEY_AREA_CONSTRAINT = "area_constraint";


    /**
     * Handed to the city picker in initCityPicker to limit the areas it offers.
     */
    private AreaConstraint mAreaConstraint;
    private ArrayList<String> constrainedAreas = null;
    private ArrayList<String> constrainedCities = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSpmCntValue("a312p.8026548");
        super.onCreate(savedInstanceState);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.address_edit_activity);
        initView();
        getWindow().setBackgroundDrawable(null);
        mPresenter.setView(this);
        // Extras are optional. Without them the mode stays 100, the type stays sender and
        // mInfoData stays null, so the screen starts as a new address.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            mEditMode = bundle.getInt("address_mode");
            if(bundle.getSerializable("address_info") != null){
                mInfoData = (UserAddressInfoData)bundle.getSerializable("address_info");
            }
        }
        // The hybrid flags, hybrid mode, area constraint and address type are read only when an
        // "address_type" string is present. Otherwise all of them keep their defaults.
        if(bundle != null && bundle.getString("address_type") != null){
            mIsFromWeex = bundle.getBoolean(EXTRA_KEY_IS_FROM_WEEX, false);
            mIsFromReactNative = bundle.getBoolean(EXTRA_KEY_IS_FROM_REACT_NATIVE, false);

            mHybridMode = bundle.getInt(EXTRA_KEY_HYBRID_MODE);

            mAreaConstraint = (AreaConstraint) bundle.getSerializable(EXTRA_KEY_AREA_CONSTRAINT);
            if (mAreaConstraint != null) {
                constrainedAreas = mAreaConstraint.constrainedAreas;
                constrainedCities = mAreaConstraint.constrainedCities;
            }
            if("receiver".equals(bundle.getString("address_type"))){
                mAddressType = 1;
            }else{
                mAddressType = 0;
            }
        }
        // Order matters here. The title needs mode and type. getLocation and initClipBoard run
        // before initUI replaces a null mInfoData, so they fire only when no address was passed
        // in. setListener runs after initUI's prefill, so prefilled setText calls trigger no
        // search watchers. saveInitPageInfo snapshots the prefilled text that the exit check
        // compares against.
        initTitleBar();
        getLocation();
        initClipBoard();
        initUI();
        initCityPicker();
        initSave();
        saveInitPageInfo();
        setListener();
        initContactData();
        // Threshold read by mGlobalLayoutListener to tell a shown keyboard from the status bar
        // alone.
        mStatusBarHeight = DensityUtil.getStatusBarHeight(getApplicationContext());
        mAddressInput.setHint(mAddressType == 0 ? R.string
                .address_edit_detailaddress_sender_hint : R.string.address_edit_detailaddress_receiver_hint);
    }
    /**
     * Binds every view field from the layout. All later setup assumes these lookups have run.
     */
    private void initView(){
        mSaveBookAddressArea = (ViewGroup)findViewById(R.id.save_book_address_area);
        mSaveBookAddressBtn = (CheckBox)findViewById(R.id.save_book_address_checkbox);
        mSenderName = (ClearEditText)findViewById(R.id.sender_et);
        mSenderPhone = (ClearEditText)findViewById(R.id.sender_phone_et);
        mSenderPoi = (TextView)findViewById(R.id.sender_poi_tv);
        mStreetText = (TextView)findViewById(R.id.street_text_view);
        mParentLayout = (FrameLayout)findViewById(R.id.parent_layout);
        mAddressInput = (ClearEditText)findViewById(R.id.address_input);
        mSave = (Button)findViewById(R.id.save);
        mReceiverCityPicker = (CityPicker)findViewById(R.id.receiver_city_picker);
        mStreetPicker = (StreetPicker)findViewById(R.id.street_picker);
        mContentArea = (ViewGroup)findViewById(R.id.content_layout);
        mNameListViewArea = (ViewGroup)findViewById(R.id.name_relation);
        mBottomButton = (ViewGroup)findViewById(R.id.bottom_button_layout);
        mNameListView = (ListView)findViewById(R.id.name_listview);
        mNameEmptyListView = findViewById(R.id.name_empty_listview);
        mLine = findViewById(R.id.vertical_line);
        mPhoneBook = (TextView)findViewById(R.id.view_phonebook);
        mNameArea = (ViewGroup)findViewById(R.id.postman_order_name_area);
        mPhoneArea = (ViewGroup)findViewById(R.id.postman_order_phone_area);
        mCityArea = (ViewGroup)findViewById(R.id.postman_order_city_picker_area);
        mStreetArea = (ViewGroup)findViewById(R.id.postman_order_street_picker_area);
        mDetailAddressArea = (ViewGroup)findViewById(R.id.postman_order_detailaddress_area);
        mWindowMask = findViewById(R.id.window_mask);
    }

    private void setListener(){
        // Only a receiver in mode 100 or 300 gets the watcher that filters contacts while typing.
        // All other cases just toggle the clear icon.
        if(mAddressType == 1 && (mEditMode == 100 || mEditMode == 300)){
            mSenderName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The focus check keeps programmatic text changes from reopening the list.
                    // completeContactName clears focus before calling setText, so filling a picked
                    // contact does not filter again.
                    if(mSenderName.hasFocus()){
                        refreshContactListViewData(s.toString());
                    }
                    mSenderName.setRightDrawableVisible(s.length() > 0);
                }
            });
        }else{
            mSenderName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mSenderName.setRightDrawableVisible(s.length() > 0);
                }
            });
        }


        mAddressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A search runs only while the field has focus. A suggestion click sets text while
                // the field is still focused, so a new search for the picked POI name follows.
                if(mAddressInput.hasFocus()){
                    refreshDetailAddressListViewData(s.toString());
                }
                mAddressInput.setRightDrawableVisible(s.length() > 0);
            }
        });
        // One list serves both contacts and POI suggestions, so the clicked item's runtime type
        // decides which branch runs.
        mNameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(parent.getAdapter().getItem(position) instanceof  ContactBookUserInfo){
                    ContactBookUserInfo contactBookUserInfo = (ContactBookUserInfo)parent.getAdapter().getItem(position);
                    // These names are copied before completeContactName runs, and that method
                    // overwrites them only when all three are non-blank. With a contact whose city
                    // is blank, the selected names still change but the shown area text does not.
                    mSelectProv = contactBookUserInfo.provName;
                    mSelectCity = contactBookUserInfo.cityName;
                    mSelectDistrict = contactBookUserInfo.areaName;
                    completeContactName(contactBookUserInfo);
                    mAddressInput.setRightDrawableVisible(false);
                    mSenderPhone.setRightDrawableVisible(false);
                }else if(parent.getAdapter().getItem(position) instanceof DetailAddressInfo){
                    DetailAddressInfo detailAddressInfo = (DetailAddressInfo)parent.getAdapter().getItem(position);
                    mCurrentSelectAddress = detailAddressInfo;
                    // Only the POI name becomes the detail text. Coordinates and district stay in
                    // mCurrentSelectAddress for completeDetailAddress.
                    String detailAddress = "";
                    if(detailAddressInfo.poiName != null){
                        detailAddress = detailAddress + detailAddressInfo.poiName;
                    }
                    mAddressInput.setText(detailAddress);
                    mAddressInput.requestFocus();
                    mAddressInput.setSelection(mAddressInput.getText().length());
                }
            }
        });
        // For a receiver in mode 100 or 300, focusing the name field shows the contact list and
        // hides the phone book button and divider. Losing focus hides the list area again.
        if(mAddressType == 1 && (mEditMode == 300 || mEditMode == 100)){
            mSenderName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mEnterName = true;
                        mEnterDetailAddress = false;
                        mEnterPhone = false;
                        mPhoneBook.setVisibility(View.INVISIBLE);
                        mLine.setVisibility(View.INVISIBLE);
                        mNameListView.setAdapter(mContactAdapter);
                        mSenderName.setRightDrawableVisible(mSenderName.length() > 0);
                    } else {
                        mEnterName = false;
                        mSenderName.setRightDrawableVisible(false);
                    }
                    mNameListViewArea.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
            });
        }else{
            // Other cases only track the editing flags and the clear icon. No contact list is
            // shown.
            mSenderName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mEnterName = true;
                        mEnterDetailAddress = false;
                        mEnterPhone = false;
                        mSenderName.setRightDrawableVisible(mSenderName.length() > 0);
                    } else {
                        mEnterName = false;
                        mSenderName.setRightDrawableVisible(false);
                    }
                }
            });
        }
        mSenderPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEnterPhone = true;
                    mSenderPhone.setRightDrawableVisible(mSenderPhone.length() > 0);
                } else {
                    mEnterPhone = false;
                    mSenderPhone.setRightDrawableVisible(false);
                }
            }
        });
        mSenderPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is capped at 11 characters when the text starts with "1" and at 16
                // otherwise. The filter is replaced after every change, so clearing a leading "1"
                // lifts the cap back to 16.
                if(mSenderPhone.getText().toString().startsWith("1")){
                    mSenderPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                }else{
                    mSenderPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                }
                mSenderPhone.setRightDrawableVisible(mSenderPhone.length() > 0);
            }
        });
        // There is no branch for losing focus. The list area is closed later by
        // hideDetailAddressInputArea, after the keyboard hides or back is pressed.
        mAddressInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEnterName = false;
                    mEnterDetailAddress = true;
                    mEnterPhone = false;
                    mBottomButton.setVisibility(View.GONE);
                    mNameListView.setAdapter(mAddressAdapter);
                    // Setting the same text again fires the text watcher while the field has
                    // focus, so suggestions for existing text load at once.
                    mAddressInput.setText(mAddressInput.getText());
                    mAddressInput.setSelection(mAddressInput.getText().length());
                    mNameListViewArea.setVisibility(View.VISIBLE);
                    propertyMoveUp(mContentArea);
                }
            }
        });
        // A tap on the dim mask closes whichever picker is open.
        mWindowMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindowMask.setVisibility(View.GONE);
                mStreetPicker.hide();
                mReceiverCityPicker.hide();
            }
        });
    }

    /**
     * Animates translationY from the view's current y to that y minus the detail area's y. With
     * content at y 0 and the detail area at y 300, it animates 0 to -300, lifting the detail field
     * toward the top for the suggestion list.
     */
    private void propertyMoveUp(View view){
        float locationY = view.getY();
        float targetY = locationY - mDetailAddressArea.getY();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{locationY, targetY});
        animator.start();
    }

    /**
     * Matching is a case-sensitive substring test on the contact name, so "Li" matches "Li Wei"
     * but not "lily". Blank text leaves the list empty. While matches exist, the phone, city,
     * street and detail rows are hidden to leave room for them.
     */
    private void refreshContactListViewData(String searchText){
        mCurrentContactInfo.clear();

        if(!StringUtil.isBlank(searchText)){
            for(int i = 0 ; i < mAllContactInfo.size() ; i ++){
                if(mAllContactInfo.get(i).name.contains(searchText)){
                    mCurrentContactInfo.add(mAllContactInfo.get(i));
                }
            }
        }
        if(mCurrentContactInfo.size() == 0){
            mPhoneArea.setVisibility(View.VISIBLE);
            mCityArea.setVisibility(View.VISIBLE);
            mDetailAddressArea.setVisibility(View.VISIBLE);
            mStreetArea.setVisibility(View.VISIBLE);
        }else{
            mPhoneArea.setVisibility(View.GONE);
            mCityArea.setVisibility(View.GONE);
            mDetailAddressArea.setVisibility(View.GONE);
            mStreetArea.setVisibility(View.GONE);
        }
        mContactAdapter.setData(mCurrentContactInfo);
    }

    /**
     * Blank text clears the suggestions and the picked POI. Otherwise each change starts a new
     * asynchronous AMap keyword search for the first ten results in mSelectCity, which is null
     * until an area is chosen. Results arrive in PoiSearchCallback.
     */
    private void refreshDetailAddressListViewData(String searchText){
        if(StringUtil.isBlank(searchText)){
            mAddressAdapter.clear();
            mCurrentSelectAddress = null;
        }else{
            PoiSearch.Query query = new PoiSearch.Query(searchText, "", mSelectCity);
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(new PoiSearchCallback());
            query.setPageSize(10);
            query.setPageNum(0);
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Turns each POI into a DetailAddressInfo with name, snippet, province, city, district, ad
     * code as areaId and, when present, coordinates. Only result code 1000 with a non-null result
     * and query is handled.
     */
    class PoiSearchCallback implements PoiSearch.OnPoiSearchListener{
        @Override
        public void onPoiSearched(PoiResult result, int rCode){
            if(rCode == 1000){
                if(result != null && result.getQuery() != null){
                    List<PoiItem> items = result.getPois();
                    List<DetailAddressInfo> detailInfos = new ArrayList<DetailAddressInfo>();
                    for(int i = 0 ; i < items.size() ; i ++){
                        PoiItem poiItem = items.get(i);
                        DetailAddressInfo detailAddressInfo = new DetailAddressInfo();
                        detailAddressInfo.poiName = poiItem.getTitle();
                        detailAddressInfo.poiAddress = poiItem.getSnippet();
                        detailAddressInfo.provinceName = poiItem.getProvinceName();
                        detailAddressInfo.cityName = poiItem.getCityName();
                        detailAddressInfo.districtName = poiItem.getAdName();
                        detailAddressInfo.areaId = poiItem.getAdCode();
                        if(poiItem.getLatLonPoint() != null){
                            detailAddressInfo.longitude = poiItem.getLatLonPoint().getLongitude();
                            detailAddressInfo.latitude = poiItem.getLatLonPoint().getLatitude();
                        }
                        detailInfos.add(detailAddressInfo);
                    }
                    // An empty result leaves the previous suggestions on screen.
                    if(detailInfos.size() > 0){
                        mAddressAdapter.setData(detailInfos);
                    }
                }
            }
        }
        @Override
        public void onPoiItemSearched(PoiItem poiItem, int rCode){

        }
    }

    /**
     * Runs only for a new address in mode 100 or 300, so editing an existing address never reads
     * the clipboard.
     */
    private void initClipBoard(){
        if(mInfoData == null && (mEditMode == 100 || mEditMode == 300)){
            sendClipboardData();
        }
    }

    /**
     * Only the first clip item's text is used, and only when it is non-blank. That text goes to
     * the presenter's queryArea.
     */
    private void sendClipboardData(){
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if(cmb.hasPrimaryClip()){
            ClipData clipData = cmb.getPrimaryClip();
            if(clipData != null && clipData.getItemAt(0) != null && clipData.getItemAt(0).getText() != null){
                String clipBoardContent = clipData.getItemAt(0).getText().toString();
                if(!StringUtil.isBlank(clipBoardContent)){
                    mPresenter.queryArea(clipBoardContent);
                }
            }
        }
    }

    /**
     * Locates the device only for a new sender address in mode 100 or 300. The token is kept so
     * release can cancel an unfinished request. A timeout or failure leaves the form untouched.
     */
    private void getLocation(){
        if(mInfoData == null && mAddressType == 0 && (mEditMode == 100 || mEditMode == 300)){
            mCurrLocateToken = CNLocationManager.getInstance(MilavanApplication.getInstance()).startLocating(new CNLocationListener() {
                @Override
                public void onLocateSuccess(CNGeoLocation2D geo2D) {
                    // The fix is turned into a street lookup. mRequestIntersectDivision is false
                    // here, so the reply does not close any input area.
                    mPresenter.locateStreets(geo2D.longitude, geo2D.latitude);
                }

                @Override
                public void onLocateTimeout() {
                }

                @Override
                public void onLocateFail(CNLocateError error) {
                }
            }, 3000, false);
        }
    }

    /**
     * Validates in the order name, phone, area, street, detail address. The first error is shown
     * as a toast and stops the save.
     */
    private void initSave(){
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageTracker.updateSpmUrl("a312p.8026548.2.1");
                boolean isSender = mAddressType == 0;
                String errMsg = verifyName(isSender);
                if(!StringUtil.isBlank(errMsg)){
                    ToastUtil.show(AddressEditActivity.this, errMsg);
                    return;
                }
                String phoneString = mSenderPhone.getText().toString();
                errMsg = verifyPhone(phoneString);
                if(!StringUtil.isBlank(errMsg)){
                    ToastUtil.show(AddressEditActivity.this, errMsg);
                    return;
                }
                errMsg = verifyPoi();
                if(!StringUtil.isBlank(errMsg)){
                    ToastUtil.show(AddressEditActivity.this, errMsg);
                    return;
                }
                errMsg = verifyStreet();
                if(!TextUtils.isEmpty(errMsg)){
                    ToastUtil.show(AddressEditActivity.this, errMsg);
                    return;
                }
                errMsg = verifyAddress(isSender);
                if(!StringUtil.isBlank(errMsg)){
                    ToastUtil.show(AddressEditActivity.this, errMsg);
                    return;
                }

                // mInfoData is never null here, because initUI creates an empty one when none came
                // in.
                mInfoData.addressType = (mAddressType == 0) ? "sender" : "receiver";
                mInfoData.name = mSenderName.getText().toString().trim();
                // The raw text is what gets validated, while the value stored is the one
                // PhoneUtils.formatPhone returns.
                mInfoData.mobilePhone = PhoneUtils.formatPhone(phoneString);
                mInfoData.provName = mSelectProv;
                mInfoData.cityName = mSelectCity;
                mInfoData.areaName = mSelectDistrict;
                mInfoData.streetId = mStreetId;
                mInfoData.streetName = mSelectStreet;
                mInfoData.address = mAddressInput.getText().toString().trim();
                mInfoData.areaId = mAreaId;
                mInfoData.poiName = "";
                mInfoData.poiAddress = "";
                // Modes 100 and 300 clear the coordinates before saving. Mode 200 keeps those
                // already in mInfoData. In mode 300 the second saveAddress argument is the inverse
                // of the checkbox.
                if(mEditMode == 100){
                    mInfoData.longitude = null;
                    mInfoData.latitude = null;
                    showProgressMask(true);
                    mPresenter.saveAddress(mInfoData, false, false);
                }else if(mEditMode == 200){
                    showProgressMask(true);
                    mPresenter.editAddress(mInfoData);
                }else if(mEditMode == 300){
                    mInfoData.longitude = null;
                    mInfoData.latitude = null;
                    showProgressMask(true);
                    mPresenter.saveAddress(mInfoData, !mSaveBookAddressBtn.isChecked(), false);
                }
            }
        });
    }


    /**
     * Taken after initUI's prefill, so only edits made after that count. A later clipboard or
     * location fill makes confirmWhenExit report a change.
     */
    private void saveInitPageInfo(){
        mOriginName = mSenderName.getText().toString();
        mOriginPhone = mSenderPhone.getText().toString();
        mOriginPoi = mSenderPoi.getText().toString();
        mOriginDetailAddress = mAddressInput.getText().toString();
    }
    /**
     * Reads the current user's cached addresses whose options equal 1, ordered by gmt_modified.
     * With no user id the contact list stays empty. Each cached row becomes a ContactBookUserInfo
     * carrying its area and street fields, and both lists then go to ContactsLoadTask.
     */
    private void initContactData(){
        mAllContactInfo.clear();
        mCurrentContactInfo.clear();
        List<GuoguoAddress> newaddresses = new ArrayList<GuoguoAddress>();
        if (RuntimeUtils.getInstance().getUserId() != null) {
            AddressQuery newquery = AddressQuery.from(GuoguoAddress.class).orderBy("gmt_modified")
                    .whereEquals("options", 1).whereEquals("user_id",
                            RuntimeUtils.getInstance().getUserId());
            newaddresses = AddressCacheManager.getInstance().queryAddresses(newquery);
        }

        ContactBookUserInfo contactBookInfo;
        GuoguoAddress address;
        for(int i = 0 ; i < newaddresses.size() ; i ++) {
            address = newaddresses.get(i);
            contactBookInfo = new ContactBookUserInfo(address.name, address.mobilePhone, address.address);
            contactBookInfo.areaId = address.areaId;
            contactBookInfo.areaName = address.areaName;
            contactBookInfo.provName = address.provName;
            contactBookInfo.cityName = address.cityName;
            contactBookInfo.streetId = address.streetId;
            contactBookInfo.streetName = address.streetName;
            mAllContactInfo.add(contactBookInfo);
        }
        initContactUserInfo();
    }

    private void initContactUserInfo(){
        ContactsLoadTask task = new ContactsLoadTask(mAllContactInfo, mCurrentContactInfo);
        task.execute(this);
    }

    /**
     * Both the street text and the valid flag must hold. After noStreets, the placeholder text and
     * a true flag pass with no street id. After cannotGetStreets, the retry text and a false flag
     * fail.
     */
    private String verifyStreet(){
        if(TextUtils.isEmpty(mStreetText.getText().toString()) || !mIsValidStreet){
            return getString(R.string.please_choose_street_first);
        }
        return "";
    }

    /**
     * Length is measured on the untrimmed text, within 5 to 80 characters. For example, "  ab  "
     * has length 6 and passes, while the trimmed "ab" is what initSave stores.
     */
    private String verifyAddress(boolean isSender){
        String errMsg = "";
        String detailString = mAddressInput.getText().toString();
        if(StringUtil.isBlank(detailString)){
            errMsg = isSender ? this.getString(R.string.postman_create_order_check_sender_address_emtpy) : this.getString(R.string.postman_create_order_check_receiver_address_emtpy);
        }else{
            if(detailString.length() > 80){
                errMsg = this.getString(R.string.postman_create_order_check_detail_address_length);
            }else if(detailString.length() < 5){
                errMsg = this.getString(R.string.postman_create_address_detail_address_length_small);
            }
        }
        return errMsg;
    }

    /**
     * Only checks that an area is shown. It does not check that mAreaId is set.
     */
    private String verifyPoi(){
        String poi = mSenderPoi.getText().toString();
        if(StringUtil.isBlank(poi)){
            return this.getString(R.string.postman_create_order_check_address_area);
        }
        return "";
    }

    /**
     * Blank names fail, and names longer than 20 characters, counted untrimmed, get a
     * role-specific message.
     */
    private String verifyName(boolean isSender){
        String errMsg = "";
        String nameStr = mSenderName.getText().toString();
        if(StringUtil.isBlank(nameStr)){
            errMsg = isSender ? this.getString(R.string.postman_create_order_check_sender_name_emtpy) : this.getString(R.string.postman_create_order_check_receiver_name_emtpy);
        }else{
            if(nameStr.length() > 20){
                errMsg = isSender ? this.getString(R.string.postman_create_order_check_sender_name_length) : this.getString(R.string.postman_create_order_check_receiver_name_length);
            }
        }
        return errMsg;
    }

    /**
     * Only checks for blank input. Length is bounded by the phone field's input filter.
     */
    private String verifyPhone(String phoneStr){
        if(StringUtil.isBlank(phoneStr)){
            return this.getString(R.string.postman_create_order_check_phone_emtpy);
        }
        return "";
    }

    /**
     * Notifies hybrid callers through EventBus with the cancel flag false, then returns the
     * address under "infoData" with RESULT_OK and closes.
     */
    public void doAfterSuccess(UserAddressInfoData userAddressInfoData){
        if(mIsFromWeex){
            AddressResultEvent event = new AddressResultEvent(false);
            event.address = userAddressInfoData;
            EventBus.getDefault().post(event);
        }

        if(mIsFromReactNative){
            AddressPickEvent event = new AddressPickEvent(false);
            event.address = userAddressInfoData;
            EventBus.getDefault().post(event);
        }
        Intent intent = new Intent();
        intent.putExtra("infoData", userAddressInfoData);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * With a server object, the user is asked to accept its coordinates and POI name as the detail
     * address. Without one, only a toast is shown. Cancelling just dismisses the dialog.
     */
    public void doAfterFailed(final UserAddressDO addressDo, final String errMsg){
        if(addressDo != null){
            new CustomDialog.Builder(this)
                .setMessage(addressDo.msgTip)
                .setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                          int which) {
                            showProgressMask(true);
                            mInfoData.longitude = DigitUtils.parseDouble(addressDo.longitude);
                            mInfoData.latitude = DigitUtils.parseDouble(addressDo.latitude);
                            mInfoData.address = addressDo.poiName;
                            mAddressInput.setText(mInfoData.address);
                            // Retries by mode. Mode 300 with the checkbox checked saves with the
                            // second argument false. Mode 300 with it unchecked returns the
                            // corrected data locally without calling the presenter, and mode 200
                            // calls createAddress.
                            if(mEditMode == 100){
                                mPresenter.saveAddress(mInfoData,false, false);
                            }else if(mEditMode == 300){
                                if(mSaveBookAddressBtn.isChecked()){
                                    // Inside this branch !isChecked() is always false.
                                    mPresenter.saveAddress(mInfoData,!mSaveBookAddressBtn.isChecked() ,true);
                                }else{
                                    doAfterSuccess(mInfoData);
                                }
                            }else if(mEditMode == 200){
                                mPresenter.createAddress(mInfoData);
                            }
                        }
                    })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
        }else{
            saveAddressErrorToast(errMsg);
        }
    }

    /**
     * Like doAfterFailed, but it also takes the server's street id and name. Mode 100 retries with
     * the third argument true, and mode 200 calls createDefaultAddress.
     */
    public void doStreetAndPoiFailed(final UserAddressDO addressDo, final String errMsg){
        if(addressDo != null){
            new CustomDialog.Builder(this)
                .setMessage(addressDo.msgTip)
                .setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                          int which) {
                            showProgressMask(true);
                            mInfoData.streetId = addressDo.streetId;
                            mInfoData.streetName = addressDo.streetName;
                            mStreetText.setText(mInfoData.streetName);
                            mInfoData.longitude = DigitUtils.parseDouble(addressDo.longitude);
                            mInfoData.latitude = DigitUtils.parseDouble(addressDo.latitude);
                            mInfoData.address = addressDo.poiName;
                            mAddressInput.setText(mInfoData.address);
                            if(mEditMode == 100){
                                mPresenter.saveAddress(mInfoData,false, true);
                            }else if(mEditMode == 300){
                                if(mSaveBookAddressBtn.isChecked()){
                                    mPresenter.saveAddress(mInfoData,!mSaveBookAddressBtn.isChecked(),true);
                                }else{
                                    doAfterSuccess(mInfoData);
                                }
                            }else if(mEditMode == 200){
                                mPresenter.createDefaultAddress(mInfoData);
                            }
                        }
                    })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
        }else{
            saveAddressErrorToast(errMsg);
        }
    }

    /**
     * Confirming takes the server's street and coordinates but keeps the detail text, and marks
     * the street valid. Cancelling retries with the user's own street. Only the confirm path shows
     * the progress mask.
     */
    public void doStreetConfirmFailed(final UserAddressDO addressDo, final String errMsg){
        if(addressDo != null){
            new CustomDialog.Builder(this)
                .setMessage(addressDo.msgTip)
                .setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                          int which) {
                            showProgressMask(true);
                            mInfoData.streetId = addressDo.streetId;
                            mInfoData.streetName = addressDo.streetName;
                            mStreetText.setText(mInfoData.streetName);
                            mInfoData.longitude = DigitUtils.parseDouble(addressDo.longitude);
                            mInfoData.latitude = DigitUtils.parseDouble(addressDo.latitude);
                            mIsValidStreet = true;
                            if(mEditMode == 100){
                                mPresenter.saveAddress(mInfoData,false, true);
                            }else if(mEditMode == 300){
                                if(mSaveBookAddressBtn.isChecked()){
                                    mPresenter.saveAddress(mInfoData,!mSaveBookAddressBtn.isChecked(),true);
                                } else {
                                    // When mode 300 returns without saving, the street name is put
                                    // in front of the detail text with no separator. This is the
                                    // prefix that initUI strips when the address is opened again.
                                    mInfoData.address = StringUtil.trimNull2Blank(mInfoData.streetName) + StringUtil.trimNull2Blank(mInfoData.address);
                                    doAfterSuccess(mInfoData);
                                }
                            }else if(mEditMode == 200){
                                mPresenter.createDefaultAddress(mInfoData);
                            }
                        }
                    })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            if(mEditMode == 100){
                                mPresenter.saveAddress(mInfoData, false, true);
                            }else if(mEditMode == 300){
                                if(mSaveBookAddressBtn.isChecked()){
                                    mPresenter.saveAddress(mInfoData,!mSaveBookAddressBtn.isChecked(),true);
                                } else {
                                    mInfoData.address = StringUtil.trimNull2Blank(mInfoData.streetName) + StringUtil.trimNull2Blank(mInfoData.address);
                                    doAfterSuccess(mInfoData);
                                }
                            }else if(mEditMode == 200){
                                mPresenter.createDefaultAddress(mInfoData);
                            }
                        }
                    })
                .create().show();
        }else{
            saveAddressErrorToast(errMsg);
        }
    }

    /**
     * A non-empty server message is shown as is. Otherwise the text depends on the mode, and
     * unknown modes get the same message as mode 100.
     */
    private void saveAddressErrorToast(String errMsg){
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtil.show(this, errMsg);
        } else {
            String text = "";
            if (mEditMode == 100) {
                text = getString(R.string.address_addfail);
            } else if (mEditMode == 300) {
                text = getString(R.string.address_write_fail);
            } else if (mEditMode == 200) {
                text = getString(R.string.address_editfail);
            } else {
                text = getString(R.string.address_addfail);
            }
            ToastUtil.show(this, text);
        }
    }

    /**
     * Offers parsed clipboard data in a dialog that cannot be cancelled by touch. The quoted
     * content is cut to 60 characters plus "...", so a 75-character clip shows its first 60.
     * Confirming applies each non-null field on its own, so a result with only a phone changes
     * only the phone.
     */
    public void fillAddressInfo(final FormatAddressResponseData data, String content) {
        if (content.length() > 60) {
            content = content.substring(0, 60)+ "...";
        }
        new CustomDialog.Builder(this)
            .setTitle(R.string.auto_add)
            .setCancelable(false)
            .setMessage(Html.fromHtml(getString(R.string.auto_add_content, content)))
            .setNegativeButton(R.string.postman_backup_dialog_cancel, null)
            .setPositiveButton(R.string.auto_add, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (data.name != null) {
                        mSenderName.setText(data.name);
                    }
                    if (data.mobile != null) {
                        mSenderPhone.setText(data.mobile);
                    }
                    if (data.streetName != null) {
                        mStreetText.setText(data.streetName);
                        mSelectStreet = data.streetName;
                        mStreetId = String.valueOf(data.streetCode);
                        mIsValidStreet = true;
                    }
                    if (data.addrDetail != null) {
                        mAddressInput.setText(data.addrDetail);
                    }
                    // The shown area text, mAreaId and the selected names change together.
                    if (data.provinceName != null && data.cityName != null && data.districtName != null) {
                        mSenderPoi.setText(data.provinceName + data.cityName + data.districtName);
                        mAreaId = String.valueOf(data.districtCode);
                        mSelectProv = data.provinceName;
                        mSelectCity = data.cityName;
                        mSelectDistrict = data.districtName;
                    }
                }
            })
            .create().show();
    }

    /**
     * Picking a new area resets the street, because the old street belonged to the previous
     * district. The false flag forces a fresh street pick before saving.
     */
    private void initCityPicker(){
        mReceiverCityPicker.setAreaConstraint(mAreaConstraint);
        mReceiverCityPicker.setCityPickerListener(new CityPicker.CityPickerListener() {
            @Override
            public void onDrawFinish() {

            }

            @Override
            public void selected(String selectedAreaString, String selectedAreaCode, String selectedProv, String selectedCity, String selectedDist) {
                mSelectProv = selectedProv;
                mSelectCity = selectedCity;
                mSelectDistrict = selectedDist;
                mAreaId = selectedAreaCode;
                mSenderPoi.setText(new StringBuffer().append(selectedProv).append(selectedCity).append(selectedDist));
                mSenderPoi.setTag(selectedAreaCode);

                mStreetId = "";
                mSelectStreet = "";
                mStreetText.setText("");
                mIsValidStreet = false;
                mWindowMask.setVisibility(View.GONE);
            }

            @Override
            public void cancel() {
                mWindowMask.setVisibility(View.GONE);
            }
        });

        mStreetPicker.setPickerListener(new StreetPicker.PickerListener() {

            // streetCode is taken as the street id and area as its name. The valid flag was
            // already set by setStreetData before the picker opened.
            @Override
            public void onAreaSelected(String streetText, String streetCode, String area) {
                mSelectStreet = area;
                mStreetId = streetCode;
                mStreetText.setText(mSelectStreet);
                mWindowMask.setVisibility(View.GONE);
            }

            @Override
            public void cancel() {
                mWindowMask.setVisibility(View.GONE);
            }
        });
    }

    /**
     * removeOnGlobalLayoutListener exists only from API 16, so older devices use the deprecated
     * name. release then stops any pending location request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInputMethodManager.hideSoftInputFromWindow(mAddressInput.getWindowToken(), 0);
        if (Build.VERSION.SDK_INT < 16) {
            mParentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
        } else {
            mParentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
        release();
    }

    /**
     * Cancels only when a request was started and has not finished yet.
     */
    public void release() {
        if(mCurrLocateToken!=null && !CNLocationManager.getInstance(MilavanApplication.getInstance()).isLocateFinished(mCurrLocateToken)){
            CNLocationManager.getInstance(MilavanApplication.getInstance()).cancelLocating(mCurrLocateToken);
        }
    }

    /**
     * Keyboard tracking state shared with mGlobalLayoutListener. mKeyboardHeight is recorded only
     * the first time a keyboard is detected.
     */
    private int mStatusBarHeight;
    private boolean mIsShowKeyboard;
    private KeyboardVisibilityListener mKeyboardListener;
    private int mKeyboardHeight;
    /**
     * On keyboard hide, the field that has both focus and its editing flag is completed, so
     * dismissing the keyboard acts like finishing that field.
     */
    private void initUI(){
        mParentLayout.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        setKeyboardListener(new KeyboardVisibilityListener() {
            @Override
            public void onShowKeyboard() {
            }

            @Override
            public void onHideKeyboard() {
                if(mSenderName.hasFocus() && mEnterName){
                    completeContactName(null);
                }else if(mAddressInput.hasFocus() && mEnterDetailAddress){
                    completeDetailAddress();
                }else if(mSenderPhone.hasFocus() && mEnterPhone){
                    completePhone();
                }
            }
        });
        mPhoneBook.setOnClickListener(this);
        mCityArea.setOnClickListener(this);
        mStreetArea.setOnClickListener(this);
        mSenderName.setHint(mAddressType == 0 ? R.string.address_edit_hint_sender_name : R.string.address_edit_hint_receiver_name);

        // An existing address fills every field and the selection state, so saving untouched data
        // sends the same ids back.
        if(mInfoData != null){
            mAreaId = mInfoData.areaId;
            mStreetId = mInfoData.streetId;
            mSelectStreet = mInfoData.streetName;
            mSenderName.setText(mInfoData.getName());
            mSenderPhone.setText(mInfoData.getMobilePhone());
            mSelectProv = mInfoData.provName;
            mSelectCity = mInfoData.cityName;
            mSelectDistrict = mInfoData.areaName;
            mSenderPoi.setText(new StringBuffer().append(mSelectProv).append(mSelectCity).append(mSelectDistrict));
            mSenderPoi.setTag(mAreaId);

            if(! TextUtils.isEmpty(mInfoData.streetName)){
                mStreetText.setText(mInfoData.streetName);
                mIsValidStreet = true;
            }

            // A stored address that starts with the street name shows without that prefix. For
            // example, street "A St" with address "A St 12" shows " 12".
            if (!TextUtils.isEmpty(mInfoData.address) && !TextUtils.isEmpty(mInfoData.streetName)
                    && mInfoData.address.startsWith(mInfoData.streetName)) {
                mAddressInput.setText(mInfoData.address.substring(mInfoData.streetName.length()));
            } else if (!TextUtils.isEmpty(mInfoData.address)) {
                mAddressInput.setText(mInfoData.address);
            }

        }else{
            mInfoData = new UserAddressInfoData();
        }
        // Mode 300 shows the save-to-book checkbox with role-specific text and relabels the save
        // button.
        if(mEditMode == 300){
            mSaveBookAddressBtn.setVisibility(View.VISIBLE);
            int resId = mAddressType == 0 ? R.string.address_sender : R.string.address_receiver;
            mSaveBookAddressBtn.setText(getString(R.string.save_address_tip, getString(resId)));
            mSave.setText(R.string.common_dialog_delete_confirm);
        }else{
            mSaveBookAddressBtn.setVisibility(View.GONE);
        }

        mNameListView.setEmptyView(mNameEmptyListView);
        getLayoutInflater().inflate(R.layout.postman_user_name_empty_view, null);
        // The two adapters are created once here, and the focus listeners swap them into the
        // shared list.
        mContactAdapter = new ContactBookAdapter(this);
        mAddressAdapter = new DetailAddressAdapter(this);
        mNameListViewArea.setVisibility(View.GONE);
    }

    /**
     * Ends name editing. A null argument only restores the layout and hides the keyboard. Focus is
     * cleared before any setText so the filter watcher stays idle. Street and detail text change
     * only when the contact has them, and mStreetId only when its id is non-empty.
     */
    private void completeContactName(ContactBookUserInfo contactBookUserInfo){
        mEnterName = false;
        mSenderName.clearFocus();
        mContactAdapter.clear();
        mBottomButton.setVisibility(View.VISIBLE);
        mPhoneArea.setVisibility(View.VISIBLE);
        mCityArea.setVisibility(View.VISIBLE);
        mStreetArea.setVisibility(View.VISIBLE);
        mDetailAddressArea.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);
        mPhoneBook.setVisibility(View.VISIBLE);
        if(contactBookUserInfo != null){
            if(!StringUtil.isBlank(contactBookUserInfo.name)){
                mSenderName.setText(contactBookUserInfo.name);
            }
            if(!StringUtil.isBlank(contactBookUserInfo.phone)){
                mSenderPhone.setText(PhoneUtils.formatPhone(contactBookUserInfo.phone));
            }
            if(!TextUtils.isEmpty(contactBookUserInfo.streetName)){
                mStreetText.setText(contactBookUserInfo.streetName);
                mSelectStreet = contactBookUserInfo.streetName;
                mIsValidStreet = true;
                if (!TextUtils.isEmpty(contactBookUserInfo.streetId)){
                    mStreetId = contactBookUserInfo.streetId;
                }
            }
            if(!StringUtil.isBlank(contactBookUserInfo.detailAddress)){
                mAddressInput.setText(contactBookUserInfo.detailAddress);
            }
            // The area is taken only when all three names are present. The selected names,
            // mStreetId and mAreaId then follow the contact, even when its street id is empty.
            if(!StringUtil.isBlank(contactBookUserInfo.provName) && !StringUtil.isBlank(contactBookUserInfo.cityName) && !StringUtil.isBlank(contactBookUserInfo.areaName)){
                mSenderPoi.setText(contactBookUserInfo.provName + contactBookUserInfo.cityName + contactBookUserInfo.areaName);
                mSelectProv = contactBookUserInfo.provName;
                mSelectCity = contactBookUserInfo.cityName;
                mSelectDistrict = contactBookUserInfo.areaName;
                mStreetId = contactBookUserInfo.streetId;
                mAreaId = contactBookUserInfo.areaId;
            }
        }
        mNameListViewArea.setVisibility(View.GONE);
        mSenderName.setRightDrawableVisible(false);
        SystemUtils.hideSoftKeyBoard(this, mSenderName);
    }

    /**
     * A picked POI with positive longitude and latitude, per MathUtil.bigThanZero, starts a street
     * lookup at that point under the progress mask, and the area stays open until
     * setIntersectDivision closes it. Otherwise the area closes at once. A POI stays picked after
     * further typing unless the text becomes blank.
     */
    private void completeDetailAddress(){
        boolean hasLoc = false;
        if(mCurrentSelectAddress != null && MathUtil.bigThanZero(mCurrentSelectAddress.longitude) && MathUtil.bigThanZero(mCurrentSelectAddress.latitude)){
            hasLoc = true;
        }
        if(hasLoc){
            showProgressMask(true);
            mRequestIntersectDivision = true;
            mPresenter.setIntersecting(true);
            mPresenter.locateStreets(mCurrentSelectAddress.longitude, mCurrentSelectAddress.latitude);
        }else{
            hideDetailAddressInputArea();
        }

    }

    /**
     * Undoes what the detail field's focus listener did: shows the other rows and the bottom
     * button, hides the list, moves the content back and hides the keyboard.
     */
    private void hideDetailAddressInputArea(){
        mEnterDetailAddress = false;
        mAddressInput.clearFocus();
        mAddressInput.setRightDrawableVisible(false);
        mAddressAdapter.clear();
        mPhoneArea.setVisibility(View.VISIBLE);
        mCityArea.setVisibility(View.VISIBLE);
        mStreetArea.setVisibility(View.VISIBLE);
        mDetailAddressArea.setVisibility(View.VISIBLE);
        mBottomButton.setVisibility(View.VISIBLE);
        mNameListViewArea.setVisibility(View.GONE);
        propertyMoveDown(mContentArea);
        SystemUtils.hideSoftKeyBoard(AddressEditActivity.this, mAddressInput);
    }

    /**
     * Duration 0 makes this a jump rather than an animation. translationY is set from y minus the
     * detail area's y to y plus it.
     */
    private void propertyMoveDown(View view){
        float locationY = view.getY();
        float currentY = mDetailAddressArea.getY();
        float targetY = locationY + currentY;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{locationY - currentY, targetY});
        animator.setDuration(0);
        animator.start();
    }
    /**
     * The title joins a mode string (100, 200, anything else) with the role string. The back arrow
     * goes through onBackPressed, so the same editing and exit checks apply.
     */
    private void initTitleBar() {
        mTitleBar = (TitleBarView) findViewById(R.id.address_edit_activity_titleBarView);
        StringBuilder tag = new StringBuilder();
        if (mEditMode == 100) {
            tag.append(getString(R.string.address_add));
        } else if (mEditMode == 200) {
            tag.append(getString(R.string.address_edit));
        } else {
            tag.append(getString(R.string.address_write));
        }
        tag.append(mAddressType == 0 ? getString(R.string.address_sender) : getString(R.string.address_receiver));
        mTitleBar.updateTitle(tag.toString());
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_phonebook) {
            navToContact();
        } else if (id == R.id.postman_order_city_picker_area) {
            PageTracker.ctrlClick("graporder_achoicecity");
            // The picker is preselected only when an area code is known.
            if (!TextUtils.isEmpty(mAreaId)) {
                mReceiverCityPicker.setSelectedByAreaCodeImmediately(mAreaId);
            }
            SystemUtils.hideSoftKeyBoard(this, mReceiverCityPicker);
            mReceiverCityPicker.setVisibility(View.VISIBLE);
            mReceiverCityPicker.show();
            mWindowMask.setVisibility(View.VISIBLE);
        } else if(id == R.id.postman_order_street_picker_area){
            SystemUtils.hideSoftKeyBoard(this, mStreetArea);
            // Street lookup needs an area. The code is cut to its first six characters and that
            // shortened value stays in mAreaId, so a later save sends it; for example "123456789"
            // becomes "123456".
            if (!TextUtils.isEmpty(mAreaId)) {
                if (mAreaId.length() > 6) {
                    mAreaId = mAreaId.substring(0, 6);
                }
                mPresenter.formatAddress(mAreaId);
            } else {
                ToastUtil.show(this, this.getString(R.string.choose_province_first));
            }
        }
    }

    /**
     * When mRequestIntersectDivision is set, this call answers completeDetailAddress: it drops the
     * mask, clears the flag and closes the detail input. Area and street values overwrite what is
     * shown only when autoFillAddress is true or that field is still empty.
     */
    public void setIntersectDivision(IntersectDivisionEntity result, boolean autoFillAddress) {
        if(mRequestIntersectDivision){
            showProgressMask(false);
            mRequestIntersectDivision = false;
            hideDetailAddressInputArea();
        }
        if(result != null){
            // The area is filled only when province, city and district are all present. The
            // selected names follow it, so a save sends them with the new area id; mSelectCity
            // also scopes the POI search.
            if(!TextUtils.isEmpty(result.provinceName) && !TextUtils.isEmpty(result.cityName) && !TextUtils.isEmpty(result.districtName)) {
                if (autoFillAddress || TextUtils.isEmpty(mSenderPoi.getText())) {
                    mSenderPoi.setText(result.provinceName + result.cityName + result.districtName);
                    mAreaId = result.districtCode;
                    mSelectProv = result.provinceName;
                    mSelectCity = result.cityName;
                    mSelectDistrict = result.districtName;
                }
            }
            // A street from the lookup counts as valid without opening the picker.
            if(!TextUtils.isEmpty(result.streetName)){
                if (autoFillAddress || TextUtils.isEmpty(mStreetText.getText())) {
                    mStreetText.setText(result.streetName);
                    mSelectStreet = result.streetName;
                    mStreetId = result.streetCode;
                    mIsValidStreet = true;
                }
            }
        }
    }

    private void navToContact() {
        PageTracker.updateSpmUrl("a312p.8026548.1.1");
        Intent intent = new Intent(this, ContactActivity.class);
        startActivityForResult(intent,
                CONTACT_REQUEST_CODE);
    }

    /**
     * A contact pick strips spaces from the name and formats the phone. Its detail text is empty
     * and it has no area names, so completeContactName changes only name and phone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CONTACT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String name = data.getStringExtra("name");
                    String phone = data.getStringExtra("phone");
                    ContactBookUserInfo contactBookUserInfo = new ContactBookUserInfo(name.replaceAll(" ", ""), PhoneUtils.formatPhone(phone), "");
                    completeContactName(contactBookUserInfo);
                    mSenderPhone.setRightDrawableVisible(false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The flag turns true before the user picks, so closing the picker with cancel still lets
     * verifyStreet pass as long as street text is shown.
     */
    public void setStreetData(List<AreaItem> streetData) {
        mIsValidStreet = true;
        mStreetPicker.setStreetData(streetData);
        mStreetPicker.setVisibility(View.VISIBLE);
        mStreetPicker.show();
        mWindowMask.setVisibility(View.VISIBLE);
    }

    /**
     * With no streets for the area, a placeholder counts as a valid street, so saving goes on
     * without a street id.
     */
    public void noStreets() {
        mIsValidStreet = true;
        ToastUtil.show(this, this.getString(R.string.no_streets));
        mStreetText.setText(getString(R.string.do_not_choose_now));
        mStreetPicker.setVisibility(View.GONE);
    }

    /**
     * The retry text fails verifyStreet. Tapping the street row again runs the lookup once more.
     */
    public void cannotGetStreets() {
        mIsValidStreet = false;
        ToastUtil.show(this, this.getString(R.string.cannot_get_streets_now));
        mStreetText.setText(getString(R.string.click_to_retry));
        mStreetPicker.setVisibility(View.GONE);
    }


    public BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Back first ends an active field edit, checked in the order name, detail, phone. Only when no
     * field is being edited does it exit, asking first if any of the four snapshot texts changed.
     * Giving up posts cancel events to hybrid callers, while exiting an unchanged form posts none.
     */
    @Override
    public void onBackPressed() {
        if(mEnterName){
            completeContactName(null);
        }else if(mEnterDetailAddress){
            completeDetailAddress();
        }else if(mEnterPhone){
            completePhone();
        }else {
            if (confirmWhenExit()) {
                new CustomDialog.Builder(this)
                    .setPositiveButton(R.string.give_up_address_edit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                          int which) {
                            if(mIsFromWeex){
                                AddressResultEvent event = new AddressResultEvent(true);
                                EventBus.getDefault().post(event);
                            }
                            if(mIsFromReactNative){
                                AddressPickEvent event = new AddressPickEvent(true);
                                EventBus.getDefault().post(event);
                            }
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.go_on_address_edit, null)
                    .setMessage(R.string.confirm_when_exit_edit)
                    .create().show();
            } else {
                finish();
            }
        }
    }

    /**
     * Ends phone editing: clears focus and the clear icon, then hides the keyboard.
     */
    private void completePhone() {
        mEnterPhone = false;
        mSenderPhone.clearFocus();
        mSenderPhone.setRightDrawableVisible(false);
        SystemUtils.hideSoftKeyBoard(this, mSenderPhone);
    }

    /**
     * Compares only the name, phone, area and detail texts, so a change made only to the street
     * does not trigger the prompt.
     */
    private boolean confirmWhenExit() {
        return !mOriginName.equals(mSenderName.getText().toString())
                || !mOriginPhone.equals(mSenderPhone.getText().toString())
                || !mOriginPoi.equals(mSenderPoi.getText().toString())
                || !mOriginDetailAddress.equals(mAddressInput.getText().toString());
    }

    /**
     * Snapshot taken by saveInitPageInfo in onCreate. confirmWhenExit needs it to be set before
     * any back press.
     */
    private String mOriginName;
    private String mOriginPhone;
    private String mOriginPoi;
    private String mOriginDetailAddress;

    /**
     * Both helpers forward to the listener set by setKeyboardListener and do nothing while it is
     * null.
     */
    private void onHideKeyboard() {
        if (mKeyboardListener == null)
            return;
        mKeyboardListener.onHideKeyboard();
    }

    private void onShowKeyboard() {
        if (mKeyboardListener == null)
            return;
        mKeyboardListener.onShowKeyboard();
    }

    public void setKeyboardListener(final KeyboardVisibilityListener listener) {
        mKeyboardListener = listener;
    }

    /**
     * Treats the gap between the root height and the visible frame as the keyboard. With a status
     * bar of 60 and a root of 1920, a visible frame of 1860 gives a gap of 60, which counts as
     * hidden. A frame of 1060 gives 860, which counts as shown and records a height of 800.
     * mIsShowKeyboard makes each callback fire once per change.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mParentLayout.getWindowVisibleDisplayFrame(r);
            int heightDiff = mParentLayout.getRootView().getHeight() - (r.bottom - r.top);
            if (mKeyboardHeight == 0 && heightDiff > mStatusBarHeight) {
                mKeyboardHeight = heightDiff - mStatusBarHeight;
            }
            if (mIsShowKeyboard) {
                if (heightDiff <= mStatusBarHeight) { // 隐藏键盘判断条件
                    mIsShowKeyboard = false;
                    onHideKeyboard();
                }
            } else {
                if (heightDiff > mStatusBarHeight) { // 显示键盘判断条件
                    mIsShowKeyboard = true;
                    onShowKeyboard();
                }
            }
        }
    };


    /**
     * Callbacks for the keyboard changes detected by mGlobalLayoutListener. Only onHideKeyboard
     * does work in the listener that initUI installs.
     */
    public interface KeyboardVisibilityListener {
        void onShowKeyboard();

        void onHideKeyboard();
    }
}
