/*
 * Single-wheel popup that lists DiseaseData entries by name, starts on the entry whose name
 * matches the given one, and returns the selected name to a ResultCallback on submit.
 * DiseaseWheelListener writes selectedName on each wheel change. DiseasePickerTouchListener
 * dismisses the popup when a touch is released above the selection layout. Both helpers reach into
 * the package-visible fields.
 */
package com.fentedor.mediclient.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediclient.data.ResultCallback;
import com.fentedor.mediclient.wheelview.ListWheelAdapter;
import com.fentedor.mediclient.wheelview.OnWheelChangedListener;
import com.fentedor.mediclient.wheelview.WheelView;
import com.fentedor.mediorange.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 疾病选择
 */
public class DiseasePickerPopup extends PopupWindow implements OnClickListener {

	private Activity activity;

	private WheelView diseaseWheel;

	private Button submitButton;

	private Button cancelButton;

	private ViewFlipper flipper;

	public ResultCallback listener;

	View rootView;

	/**
	 * Holds the caller's own list object; entries are cast to DiseaseData.
	 */
	List items = new ArrayList();

	/**
	 * Name sent on submit; set here at construction and afterwards by DiseaseWheelListener.
	 */
	String selectedName;

	public DiseasePickerPopup(Activity activity, List diseaseList, String name) {
		this.activity = activity;
		this.items = diseaseList;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Uses the gender layout, whose wheel has id gender.
		rootView = inflater.inflate(R.layout.activity_select_gender, null);
		flipper = new ViewFlipper(this.activity);
		flipper.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		diseaseWheel = (WheelView) rootView.findViewById(R.id.gender);
		ListWheelAdapter adapter = new ListWheelAdapter(activity, this.items);
		diseaseWheel.setViewAdapter(adapter);
		adapter.setTextColor(Color.WHITE);
		if (!TextUtils.isEmpty(name)) {
			// The loop does not stop at the first match, so with duplicate names the last one is
			// selected; with no match or an empty name the wheel keeps its starting index.
			for (int i = 0; i < this.items.size(); i++) {
				if (((DiseaseData) (diseaseList.get(i))).getName().equals(name)) {
					diseaseWheel.setCurrentItem(i);
				}
			}
		}
		// wheelListener is declared below, but field initializers run before the constructor body,
		// so it is already set here.
		diseaseWheel.addChangingListener(wheelListener);
		// Reads the starting position so that submitting without scrolling still returns a name;
		// an empty list makes the get call throw.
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
		rootView.setOnTouchListener(new DiseasePickerTouchListener(this));
		update();
	}

	private void updateSelection() {
		int selectPosition;
		selectPosition = diseaseWheel.getCurrentItem();
		selectedName = ((DiseaseData) (items.get(selectPosition))).getName();
	}

	private OnWheelChangedListener wheelListener = new DiseaseWheelListener(this);

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// 回调
			if (listener != null) {
				// Sends the name only, with no map.
				listener.onResult(selectedName, null);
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
