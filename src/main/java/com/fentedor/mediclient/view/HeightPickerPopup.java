/*
 * Height picker with one wheel of whole centimetre values from 140 to 230, labelled "cm".
 * populateValues builds the values and finds the index of the starting height, and the wheel
 * starts there. HeightWheelListener keeps selectedValue as the text of the current value. Submit
 * passes that string to the ResultCallback.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.fentedor.mediclient.data.ResultCallback;
import com.fentedor.mediclient.wheelview.ArrayWheelAdapter;
import com.fentedor.mediclient.wheelview.OnWheelChangedListener;
import com.fentedor.mediclient.wheelview.WheelView;
import com.fentedor.mediorange.R;

import java.util.ArrayList;

/**
 * 身高选择
 */
@SuppressLint("ViewConstructor")
public class HeightPickerPopup extends PopupWindow implements OnClickListener {

	private Activity activity;

	private WheelView heightWheel;

	private Button submitButton;

	private Button cancelButton;

	private ViewFlipper flipper;

	public ResultCallback listener;

	View rootView;

	/**
	 * Boxed heights, copied into valueArray for the adapter and the listener.
	 */
	private ArrayList valueList = new ArrayList();
	Integer[] valueArray = null;
	/**
	 * Index of initialValue in valueArray; stays 0, i.e. 140 cm, when the starting height is
	 * outside the range.
	 */
	private int selectedIndex = 0;
	private int initialValue = 0;

	String selectedValue;

	public HeightPickerPopup(Activity activity, int digit) {
		this.activity = activity;
		this.initialValue = digit;
		Log.i("TAG", "数字" + digit);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.activity_select_gender, null);
		// Must run before the adapter is built, since it fills valueArray and selectedIndex.
		populateValues();
		flipper = new ViewFlipper(this.activity);
		flipper.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		heightWheel = (WheelView) rootView.findViewById(R.id.gender);
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(activity, valueArray);
		adapter.setLabel("cm");
		heightWheel.setViewAdapter(adapter);
		adapter.setTextColor(Color.WHITE);
		heightWheel.setCurrentItem(selectedIndex);
		heightWheel.addChangingListener(wheelListener);
		updateSelection();

		submitButton = (Button) rootView.findViewById(R.id.submit);
		cancelButton = (Button) rootView.findViewById(R.id.cancel);
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		flipper.addView(rootView);
		flipper.setFlipInterval(6000000);

		setContentView(flipper);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.popupAnimation);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		rootView.setOnTouchListener(new HeightPickerTouchListener(this));
		update();
	}

	private void updateSelection() {
		int selectPosition;
		selectPosition = heightWheel.getCurrentItem();
		// Concatenating with an empty string turns a value such as 175 into "175".
		selectedValue = "" + valueArray[selectPosition];
	}

	/**
	 * 填充数值
	 */
	@SuppressWarnings("boxing")
	private void populateValues() {
		// 身高
		for (int i = 140; i < 231; i++) {
			valueList.add(i);
		}
		// The list now holds 140 to 230 inclusive, 91 values, with index i holding 140 + i, so 175
		// sits at index 35.
		valueArray = new Integer[valueList.size()];

		for (int i = 0; i < valueList.size(); i++) {

			valueArray[i] = (Integer) valueList.get(i);
			// Unboxes the list entry to compare it with the int starting height.
			if (initialValue == (Integer) valueList.get(i)) {
				selectedIndex = i;
			}
		}
	}

	private OnWheelChangedListener wheelListener = new HeightWheelListener(this);

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// 回调
			if (listener != null) {
				listener.onResult(selectedValue, null);
			}
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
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
