/*
 * Builds the whole popup in the constructor: a vertical panel with the done button above a
 * three-column grid bound to the given adapter, full width and as tall as its content. The caller
 * still has to show it. Grid taps reach only the caller's listener, so the adapter has to show the
 * toggled state itself; only the done button reaches onClick.
 */
package com.fentedor.mediclient.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fentedor.mediclient.adapter.DiseaseAdapter;
import com.fentedor.mediorange.R;

/**
 * Bottom multi-choice popup: the adapter's toggle buttons in a grid, taps go to the given
 * listener (which toggles the item), and 完成 closes it.
 */
public class PopupPicker extends PopupWindow implements View.OnClickListener {

	public PopupPicker(Activity activity, AdapterView.OnItemClickListener listener, DiseaseAdapter adapter) {
		super(activity);
		// 10 dp in pixels, used for the panel padding and the grid spacing; at density 3 it is 30.
		int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);

		LinearLayout contentView = new LinearLayout(activity);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setBackgroundColor(0xFFF5F5F5);
		contentView.setPadding(padding, padding, padding, padding);

		Button doneButton = new Button(activity);
		doneButton.setText("完成");
		doneButton.setOnClickListener(this);
		LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		doneParams.gravity = Gravity.RIGHT;
		contentView.addView(doneButton, doneParams);

		GridView gridView = new GridView(activity);
		gridView.setNumColumns(3);
		gridView.setHorizontalSpacing(padding);
		gridView.setVerticalSpacing(padding);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(listener);
		contentView.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.popupAnimation);
		// Being focusable lets the popup take key events such as back.
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background lets the popup close on an outside touch and on back.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		// update acts only on a popup that is showing, so for a new popup these settings take
		// effect when it is shown.
		update();
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
