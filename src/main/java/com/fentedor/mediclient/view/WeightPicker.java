/*
 * Popup with one wheel of whole kilogram weights from 25 to 200, starting at the weight given to
 * the constructor. buildWeights fills weightOptions and finds the starting index before the
 * adapter is built. WeightChangeListener then keeps selectedValue equal to the shown weight as
 * text. Submit passes that text and a null map to the callback and dismisses; cancel or a release
 * above select_layout only dismisses.
 */
package com.fentedor.mediclient.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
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

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class WeightPicker extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    public ResultCallback callback;

    View contentView;
    private ViewFlipper flipper;
    private Button submitButton;
    private Button cancelButton;
    private ArrayList weightList = new ArrayList();
    /**
     * Package-private so WeightChangeListener can map a wheel index to a weight.
     */
    Integer[] weightOptions = null;
    private WheelView weightWheel;
    /**
     * Index of initialWeight in weightOptions; it stays 0 (25 kg) when the weight is outside
     * 25–200.
     */
    private int selectedIndex = 0;
    private int initialWeight = 0;
    String selectedValue;

    private OnWheelChangedListener wheelListener = new WeightChangeListener(this);

    public WeightPicker(Activity context, int initialWeight) {
        this.activity = context;
        this.initialWeight = initialWeight;
        Log.i("TAG", "数字" + initialWeight);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The gender layout is reused; its gender wheel shows weights.
        contentView = inflater.inflate(R.layout.activity_select_gender, null);

        // Must run before the adapter is built, since weightOptions is null until then.
        buildWeights();

        flipper = new ViewFlipper(this.activity);
        flipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        weightWheel = (WheelView) contentView.findViewById(R.id.gender);
        ArrayWheelAdapter weightAdapter = new ArrayWheelAdapter(context, weightOptions);
        weightAdapter.setLabel("kg");
        weightAdapter.setTextColor(Color.WHITE);
        weightWheel.setViewAdapter(weightAdapter);
        weightWheel.setCurrentItem(this.selectedIndex);
        weightWheel.addChangingListener(wheelListener);
        // Sets selectedValue once so that submitting without scrolling returns the starting
        // weight.
        updateSelectedWeight();

        submitButton = (Button) contentView.findViewById(R.id.submit);
        cancelButton = (Button) contentView.findViewById(R.id.cancel);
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
        contentView.setOnTouchListener(new WeightPickerTouchListener(this));
        update();
    }

    private void updateSelectedWeight() {
        int weight = weightWheel.getCurrentItem();
        selectedValue = "" + weightOptions[weight];
    }

    private void buildWeights() {
        // Covers 25 to 200 inclusive, 176 entries, so index = weight − 25; for example, 70 kg is
        // index 45.
        for (int i = 25; i < 201; i++)
            weightList.add(i);
        weightOptions = new Integer[weightList.size()];
        for (int i = 0; i < weightList.size(); i++) {
            weightOptions[i] = (Integer) weightList.get(i);
            // Unboxing compares values, so an in-range initialWeight sets the starting index.
            if (initialWeight == (Integer) weightList.get(i)) {
                selectedIndex = i;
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
                    callback.onResult(selectedValue, null);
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
