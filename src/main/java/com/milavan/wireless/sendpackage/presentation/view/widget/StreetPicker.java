/*
 * Lets the user choose one street from a list of area items in a bottom picker. The caller fills
 * the list through setStreetData, and the user scrolls a ScrollerNumberPicker. The cancel or
 * confirm button hides the picker and then reports to the PickerListener: confirm passes the
 * selected text and code, cancel calls cancel(). A shared isShow flag makes repeated hide or show
 * calls do nothing, and the picker's height is fixed whatever its content.
 */
package com.milavan.wireless.sendpackage.presentation.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.mtop.datamodel.AreaItem;
import com.milavan.wireless.utils.DroidUtils;
import com.milavan.wireless.utils.MAnimationUtil;
import com.milavan.wireless.utils.StringUtil;
import com.milavan.wireless.widget.view.ScrollerNumberPicker;

import java.util.List;

public class StreetPicker extends LinearLayout {

    private PickerListener pickerListener;

    private Context context;
    private MAnimationUtil animationUtil;

    @SuppressLint("NewApi")
    public StreetPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read before initView because initView applies negativeButtonColor to both
        // buttons; in the other order the buttons would get the field's default value of 0.
        initAttributes(context, attrs);
        // ViewGroups skip their own drawing by default; this turns it back on.
        setWillNotDraw(false);
        this.context = context;
        this.animationUtil = new MAnimationUtil(context);

        initView();
    }


    public StreetPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreetPicker(Context context) {
        this(context, null);
    }

    protected TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
    }

    private int negativeButtonColor;
    private void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = getTypedArray(context, attributeSet, R.styleable.CityPicker);
        if (typedArray != null) {
            try {
                // Falls back to the txt_gray9 colour when the layout sets no
                // negative_button_color; the array is recycled in finally even if reading throws.
                negativeButtonColor = typedArray.getColor(R.styleable.CityPicker_negative_button_color, getResources().getColor(R.color.txt_gray9));
            } finally {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height ignores the measure spec and is always five times the pixel size of 50dp, so at a
        // density of 2 it is 100 × 5 = 500 px; width keeps what LinearLayout measured.
        setMeasuredDimension(getMeasuredWidth(), DroidUtils.convertDipToPixel(getContext(), 50) * 5);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The constructor has built the view already; a second inflation would stack a copy.
        if (numberPicker == null) {
            initView();
        }
    }

    /**
     * Last index a scroll settled on; it starts at -1 so the first real selection always counts as
     * a change.
     */
    private int tempStreetIndex = -1;

    /**
     * Visibility state shared by hide and show; the picker starts out visible.
     */
    private boolean isShow = true;
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.street_picker, this);
        TextView tvCancel = (TextView) findViewById(R.id.city_picker_cancle);
        TextView tvConfirm = (TextView) findViewById(R.id.city_picker_confirm);
        TextView tvTitle = (TextView) findViewById(R.id.city_picker_title);
        tvTitle.setText(R.string.choose_street);

        tvCancel.setTextColor(negativeButtonColor);
        tvConfirm.setTextColor(negativeButtonColor);

        numberPicker = (ScrollerNumberPicker) findViewById(R.id.province);
        //滚动选择结束时，修正越界的选中项
        numberPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                // Null or empty text is ignored and leaves tempStreetIndex untouched.
                if (text == null
                        || text.equals(""))
                    return;
                // Only a changed index is checked: an index beyond the list size resets the picker
                // to its last item, so with 8 streets an id of 9 moves to index 7. The raw id is
                // stored either way.
                if (tempStreetIndex != id) {
                    if (id > numberPicker.getListSize())
                        numberPicker.setDefault(numberPicker.getListSize() - 1);
                }
                tempStreetIndex = id;
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons hide first and then report; hide does nothing when the picker is
                // already hidden, but the listener is still called.
                hide();
                notifySelection(false);
            }
        });
        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                notifySelection(true);
            }
        });
        tvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Hands the list straight to the number picker, which holds the items and the selection.
     */
    public void setStreetData(List<AreaItem> currentData) {
        this.numberPicker.setData(currentData);
    }

    private void notifySelection(boolean confirm) {
        if (pickerListener != null) {
            if(confirm) {
                // The selected text fills both streetText and area; streetCode comes from
                // getAreaCodeString, so an empty code arrives as null.
                pickerListener.onAreaSelected(getAreaString(),getAreaCodeString(),this.numberPicker.getSelectedText());
            } else {
                pickerListener.cancel();
            }
        }
    }


    public String getAreaCodeString() {
        // An empty selected code, as StringUtil.isEmpty judges it, becomes null; otherwise the
        // picker's code is returned.
        return !StringUtil.isEmpty(this.numberPicker.getSelectedCode()) ? this.numberPicker.getSelectedCode() : null;
    }

    public String getAreaString() {
        return this.numberPicker.getSelectedText();
    }

    public void hide() {
        if (animationUtil != null) {
            if (!isShow) {
                return;
            }
            // Before Honeycomb the view is only made invisible; from Honeycomb on MAnimationUtil
            // animates it out. isShow flips after either path, so a second hide returns early.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                setVisibility(View.INVISIBLE);
            } else {
                animationUtil.animateHide(this);
            }
            isShow = false;
        }
    }

    public void show() {
        if (animationUtil != null) {
            if (isShow) {
                return;
            }
            // Mirrors hide: below Honeycomb only visibility changes, otherwise animateBack runs; a
            // show while already visible returns early.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                setVisibility(View.VISIBLE);
            } else {
                animationUtil.animateBack(this);
            }
            isShow = true;
        }
    }

    public void setPickerListener(PickerListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    /**
     * Receives the buttons' outcome: onAreaSelected on confirm, cancel on cancel; with no listener
     * set the buttons only hide the picker.
     */
    public interface PickerListener {
        void onAreaSelected(String streetText, String streetCode, String area);
        void cancel();
    }

    /**
     * Assigned in initView and null until then, which is how onFinishInflate tells whether the
     * layout is already inflated.
     */
    private ScrollerNumberPicker numberPicker;

}
