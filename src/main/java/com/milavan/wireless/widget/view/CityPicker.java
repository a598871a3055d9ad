/*
 * Three linked list pickers for province, city and district, over area data parsed once from
 * assets/area.json and shared by all instances. setAreaConstraint builds a filtered copy,
 * mProvinces, and the pickers show that copy. Choosing a province refills the cities, which in
 * turn refills the districts, and each list starts at its first entry. Confirm reports the joined
 * names and the selected district's code, setSelectedByAreaCode moves the three pickers to a code,
 * and getAddress resolves a code to names over the full data whatever the constraint.
 */
package com.milavan.wireless.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.components.hybrid.model.AreaConstraint;
import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.mtop.datamodel.AreaItem;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Province, city and district picker over the area data that ships with the app (assets/area.json).
 * Confirm hides it and reports the names and the district code; an area constraint keeps only the
 * districts it allows.
 */
public class CityPicker extends LinearLayout {

    /**
     * Parsed area tree of provinces holding cities holding districts, each with a code and a name.
     * It is loaded lazily by areas and never modified afterwards, because filtering builds new
     * objects.
     */
    private static JSONArray sAreas;

    private ScrollerNumberPicker mProvincePicker;
    private ScrollerNumberPicker mCityPicker;
    private ScrollerNumberPicker mDistrictPicker;
    private CityPickerListener mListener;
    private AreaConstraint mAreaConstraint;
    /**
     * The constrained copy the pickers show; indexes from the pickers refer to this array, not to
     * sAreas.
     */
    private JSONArray mProvinces;

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.city_picker, this);
        // The negative_button_color attribute, when set, overrides this default for both buttons.
        int buttonColor = getResources().getColor(R.color.txt_gray9);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CityPicker, 0, 0);
        try {
            buttonColor = typedArray.getColor(R.styleable.CityPicker_negative_button_color, buttonColor);
        } finally {
            typedArray.recycle();
        }
        TextView cancel = (TextView) findViewById(R.id.city_picker_cancle);
        TextView confirm = (TextView) findViewById(R.id.city_picker_confirm);
        cancel.setTextColor(buttonColor);
        confirm.setTextColor(buttonColor);
        mProvincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
        mCityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
        mDistrictPicker = (ScrollerNumberPicker) findViewById(R.id.district);
        mProvincePicker.setOnSelectListener(new SelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // setDefault on a picker doesn't notify this listener, so only a tap refills the
                // lists here.
                showCities(id);
            }
        });
        mCityPicker.setOnSelectListener(new SelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Uses the current province index, since a city index only means something within
                // that province.
                showDistricts(mProvincePicker.getSelected(), id);
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (mListener != null) {
                    mListener.cancel();
                }
            }
        });
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker hides before it reports. With no district selected, as when the lists
                // are empty, nothing is reported. The first argument joins the names with single
                // spaces; the second is the district code alone.
                hide();
                if (mListener != null && mDistrictPicker.getSelected() >= 0) {
                    String prov = mProvincePicker.getSelectedText();
                    String city = mCityPicker.getSelectedText();
                    String dist = mDistrictPicker.getSelectedText();
                    mListener.selected(prov + " " + city + " " + dist, mDistrictPicker.getSelectedCode(), prov, city, dist);
                }
            }
        });
        // Builds the unfiltered list and fills all three pickers, so a new picker is usable at
        // once.
        setAreaConstraint(null);
    }

    public void setCityPickerListener(CityPickerListener listener) {
        mListener = listener;
    }

    /**
     * Keeps only the districts whose code is a constrained area or whose city code is a
     * constrained city; null shows all.
     */
    public void setAreaConstraint(AreaConstraint constraint) {
        // The copies keep only code, name and children, and cities or provinces left with no
        // districts are dropped. For example, a constraint listing one district code keeps just
        // that district, its city and its province; one listing a city code keeps all of that
        // city's districts. The selection falls back to the first province.
        mAreaConstraint = constraint;
        mProvinces = new JSONArray();
        JSONArray areas = areas(getContext());
        for (int p = 0; p < areas.size(); p++) {
            JSONObject province = areas.getJSONObject(p);
            JSONArray cities = new JSONArray();
            for (int c = 0; c < province.getJSONArray("cities").size(); c++) {
                JSONObject city = province.getJSONArray("cities").getJSONObject(c);
                JSONArray districts = new JSONArray();
                for (int d = 0; d < city.getJSONArray("districts").size(); d++) {
                    JSONObject district = city.getJSONArray("districts").getJSONObject(d);
                    if (allowed(city.getString("code"), district.getString("code"))) {
                        districts.add(district);
                    }
                }
                if (!districts.isEmpty()) {
                    cities.add(new JSONObject().fluentPut("code", city.getString("code"))
                            .fluentPut("name", city.getString("name")).fluentPut("districts", districts));
                }
            }
            if (!cities.isEmpty()) {
                mProvinces.add(new JSONObject().fluentPut("code", province.getString("code"))
                        .fluentPut("name", province.getString("name")).fluentPut("cities", cities));
            }
        }
        mProvincePicker.setData(items(mProvinces));
        showCities(mProvincePicker.getSelected());
    }

    private boolean allowed(String cityCode, String districtCode) {
        // With both lists null nothing is filtered. With one null only the other list is checked,
        // and a district passes if either list matches.
        if (mAreaConstraint == null || (mAreaConstraint.constrainedAreas == null && mAreaConstraint.constrainedCities == null)) {
            return true;
        }
        return (mAreaConstraint.constrainedAreas != null && mAreaConstraint.constrainedAreas.contains(districtCode))
                || (mAreaConstraint.constrainedCities != null && mAreaConstraint.constrainedCities.contains(cityCode));
    }

    private void showCities(int provinceIndex) {
        // A negative index, as when the filtered data is empty, clears the list; the districts are
        // then refilled for whichever city is now selected.
        mCityPicker.setData(provinceIndex < 0 ? null : items(mProvinces.getJSONObject(provinceIndex).getJSONArray("cities")));
        showDistricts(provinceIndex, mCityPicker.getSelected());
    }

    private void showDistricts(int provinceIndex, int cityIndex) {
        // If either index is negative, the district list is left empty.
        mDistrictPicker.setData(provinceIndex < 0 || cityIndex < 0 ? null : items(mProvinces.getJSONObject(provinceIndex)
                .getJSONArray("cities").getJSONObject(cityIndex).getJSONArray("districts")));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setSelectedByAreaCode(String areaCode) {
        setSelectedByAreaCodeImmediately(areaCode);
    }

    /**
     * Selects the province, city and district of a district code.
     */
    public void setSelectedByAreaCodeImmediately(String areaCode) {
        // Searches the filtered data, so a code outside the constraint or absent from the area
        // data leaves the pickers unchanged. Each showCities or showDistricts call refills the
        // next list and resets it to its first entry, so every setDefault must follow the refill
        // above it.
        int[] found = find(mProvinces, areaCode);
        if (found != null) {
            mProvincePicker.setDefault(found[0]);
            showCities(found[0]);
            mCityPicker.setDefault(found[1]);
            showDistricts(found[0], found[1]);
            mDistrictPicker.setDefault(found[2]);
        }
    }

    /**
     * The names of a district code, or null for a code the area data doesn't hold.
     */
    public AddressInfo getAddress(String areaCode) {
        // Searches the full data rather than mProvinces, so codes hidden by a constraint still
        // resolve.
        JSONArray areas = areas(getContext());
        int[] found = find(areas, areaCode);
        if (found == null) {
            return null;
        }
        JSONObject province = areas.getJSONObject(found[0]);
        JSONObject city = province.getJSONArray("cities").getJSONObject(found[1]);
        AddressInfo info = new AddressInfo();
        info.provice = province.getString("name");
        info.city = city.getString("name");
        info.district = city.getJSONArray("districts").getJSONObject(found[2]).getString("name");
        return info;
    }

    /**
     * The province, city and district indexes of a district code in the given provinces, or null.
     */
    private static int[] find(JSONArray provinces, String areaCode) {
        // Linear scan that returns the first match; a null code never equals a stored code, so it
        // gives null.
        for (int p = 0; p < provinces.size(); p++) {
            JSONArray cities = provinces.getJSONObject(p).getJSONArray("cities");
            for (int c = 0; c < cities.size(); c++) {
                JSONArray districts = cities.getJSONObject(c).getJSONArray("districts");
                for (int d = 0; d < districts.size(); d++) {
                    if (districts.getJSONObject(d).getString("code").equals(areaCode)) {
                        return new int[]{p, c, d};
                    }
                }
            }
        }
        return null;
    }

    /**
     * Turns each code-and-name entry into an AreaItem, keeping the order.
     */
    private static List<AreaItem> items(JSONArray array) {
        List<AreaItem> items = new ArrayList<AreaItem>();
        for (int i = 0; i < array.size(); i++) {
            items.add(new AreaItem(array.getJSONObject(i).getString("code"), array.getJSONObject(i).getString("name")));
        }
        return items;
    }

    /**
     * Synchronized so that two pickers created together parse the file only once. Any read or
     * parse failure caches an empty array, which is not null, so the file isn't read again and
     * every picker shows empty lists.
     */
    private static synchronized JSONArray areas(Context context) {
        if (sAreas == null) {
            try (InputStream in = context.getAssets().open("area.json")) {
                sAreas = JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                sAreas = new JSONArray();
            }
        }
        return sAreas;
    }

    /**
     * Lets the listeners above implement only endSelect; selecting is left empty.
     */
    private abstract static class SelectListener implements ScrollerNumberPicker.OnSelectListener {
        @Override
        public void selecting(int id, String text) {
        }
    }

    public static class AddressInfo {
        public String provice;
        public String city;
        public String district;
    }

    /**
     * selected gets the joined names, the district code and the three names. CityPicker itself
     * calls only selected and cancel.
     */
    public interface CityPickerListener {
        void selected(String areaString, String areaCodes, String provinceName, String cityName, String districtName);

        void cancel();

        void onDrawFinish();
    }
}
