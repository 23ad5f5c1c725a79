/*
 * Two-entry wheel popup for choosing one of the strings in genders. The constructor places the
 * wheel at the given index and records the matching string. GenderWheelListener updates
 * selectedGender on each change, and submit passes that string to the ResultCallback.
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

/**
 * 性别选择
 */
@SuppressLint("ViewConstructor")
public class GenderPickerPopup extends PopupWindow implements OnClickListener {

	private Activity activity;

	private WheelView genderWheel;

	private Button submitButton;

	private Button cancelButton;

	private ViewFlipper flipper;

	public ResultCallback listener;

	private View rootView;

	/**
	 * Array positions match wheel positions, so index 0 and 1 select the first and second entry.
	 */
	String[] genders = new String[] { "男", "女" };

	String selectedGender;

	public GenderPickerPopup(Activity activity, int digit) {
		this.activity = activity;
		Log.i("TAG", "数字" + digit);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.activity_select_gender, null);
		flipper = new ViewFlipper(this.activity);
		flipper.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		genderWheel = (WheelView) rootView.findViewById(R.id.gender);
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(activity, genders);
		genderWheel.setViewAdapter(adapter);
		adapter.setTextColor(Color.WHITE);
		// digit is used directly as the array index, e.g. 1 starts on the second entry.
		genderWheel.setCurrentItem(digit);
		// wheelListener is declared below, but field initializers run before the constructor body,
		// so it is already set here.
		genderWheel.addChangingListener(wheelListener);
		// Records the starting entry so that submitting without scrolling still returns a value.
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
		update();
	}

	private void updateSelection() {
		int gender;
		gender = genderWheel.getCurrentItem();
		// Maps the wheel position to the string shown there.
		selectedGender = genders[gender];
	}

	private OnWheelChangedListener wheelListener = new GenderWheelListener(this);

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// 回调
			if (listener != null) {
				// Sends the gender string only, with no map.
				listener.onResult(selectedGender, null);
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
