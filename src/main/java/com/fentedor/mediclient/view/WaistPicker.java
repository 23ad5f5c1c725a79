/*
 * Popup for choosing a waist size as two digits: a first wheel of 1–9 labelled "尺" and a second
 * wheel of 0–9, starting at the values passed to the constructor. The constructor maps those
 * values to wheel indices, sets both wheels and computes the text once. After that,
 * WaistChangeListener recomputes the text whenever either wheel moves. Submit hands that text to
 * the callback with a null map and dismisses; cancel or a release above select_layout only
 * dismisses.
 */
package com.fentedor.mediclient.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.fentedor.mediclient.data.ResultCallback;
import com.fentedor.mediclient.wheelview.ArrayWheelAdapter;
import com.fentedor.mediclient.wheelview.OnWheelChangedListener;
import com.fentedor.mediclient.wheelview.WheelView;
import com.fentedor.mediorange.R;

@SuppressLint("ViewConstructor")
public class WaistPicker extends PopupWindow implements View.OnClickListener {

    private Activity activity;

    public ResultCallback callback;

    View contentView;
    private ViewFlipper flipper;
    private Button submitButton;
    private Button cancelButton;
    private WheelView smallWheel;
    private WheelView bigWheel;
    /**
     * Values of the first wheel; the second wheel adds one digit after "尺".
     */
    private Integer[] bigValues = {1, 2, 3, 4, 5, 6, 7, 8, 9};
    private Integer[] smallValues = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    /**
     * Index of bigValue in bigValues; it stays 0, showing 1, when bigValue is outside 1–9.
     */
    private int bigSelection;
    private int smallSelection = 0;
    private int bigValue;
    private int smallValue = 0;

    /**
     * Text such as "2尺5" for wheel values 2 and 5; submit sends it.
     */
    private String selectedWaist = null;

    private OnWheelChangedListener wheelListener = new WaistChangeListener(this);

    public WaistPicker(Activity context, int bigValue, int smallValue) {
        this.activity = context;
        this.bigValue = bigValue;
        this.smallValue = smallValue;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.activity_select_waist, null);

        flipper = new ViewFlipper(this.activity);
        flipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        bigWheel = (WheelView) contentView.findViewById(R.id.waist_big);
        smallWheel = (WheelView) contentView.findViewById(R.id.waist_small);
        submitButton = (Button) contentView.findViewById(R.id.submit);
        cancelButton = (Button) contentView.findViewById(R.id.cancel);

        // Must run before the setCurrentItem calls below, which use the indices it finds.
        computeSelections();

        ArrayWheelAdapter bigWaist = new ArrayWheelAdapter(context, bigValues);
        bigWaist.setLabel("尺");
        bigWaist.setTextColor(Color.WHITE);
        bigWheel.setViewAdapter(bigWaist);
        bigWheel.setCurrentItem(bigSelection);
        bigWheel.addChangingListener(wheelListener);

        ArrayWheelAdapter smallWaist = new ArrayWheelAdapter(context, smallValues);
        smallWheel.setViewAdapter(smallWaist);
        smallWaist.setTextColor(Color.WHITE);
        smallWheel.setCurrentItem(smallSelection);
        smallWheel.addChangingListener(wheelListener);
        // Sets the text once so that submitting without turning a wheel returns the starting
        // values.
        updateSelectedWaist();

        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        flipper.addView(contentView);
        flipper.setFlipInterval(6000000);
        setContentView(flipper);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.popupAnimation);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        contentView.setOnTouchListener(new WaistPickerTouchListener(this));
        update();
    }

    final void updateSelectedWaist() {
        int bigIndex = bigWheel.getCurrentItem();
        int smallIndex = smallWheel.getCurrentItem();
        // The indices come from the wheels, whose adapters use these same arrays, so they index
        // valid entries.
        selectedWaist = bigValues[bigIndex]
                + "尺"
                + smallValues[smallIndex];
    }

    private void computeSelections() {
        for (int i = 0; i < bigValues.length; i++) {
            // An Integer compared with an int is unboxed, so values are compared; for example,
            // bigValue 3 gives index 2.
            if (bigValues[i] == bigValue) {
                bigSelection = i;
            }
        }

        for (int i = 0; i < smallValues.length; i++) {
            if (smallValues[i] == smallValue) {
                smallSelection = i;
            }
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit: {
                if (callback != null) {
                    // The result map is always null for this picker.
                    callback.onResult(selectedWaist, null);
                }
                dismiss();
            }
            break;
            case R.id.cancel: {
                dismiss();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        flipper.startFlipping();
    }
}
