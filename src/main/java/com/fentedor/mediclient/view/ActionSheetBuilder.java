/*
 * Builds a dialog anchored at the bottom in code: white item rows stacked in itemLayout, then a
 * separate cancel row in grey. create() must run first, since it makes itemLayout and dialog,
 * which addItem, the cancelable setters and show all use. Rows are numbered from 0 in the order
 * addItem is called.
 */
package com.fentedor.mediclient.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.mediorange.R;

/**
 * Bottom action sheet: create() builds the dialog, addItem adds a row that closes the sheet and
 * hands its index to the listener, and the cancel row only closes it.
 */
public class ActionSheetBuilder {
	private Activity activity;
	/**
	 * Package-visible and null until create() runs.
	 */
	Dialog dialog;
	private LinearLayout itemLayout;
	/**
	 * Rows added so far; it is also the index passed to the next row's listener.
	 */
	private int itemCount = 0;
	/**
	 * 14dp in pixels; rows use it on all sides, while the outer border and the gap above cancel
	 * use half of it.
	 */
	private int padding;

	public ActionSheetBuilder(Activity activity) {
		this.activity = activity;
		this.padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
	}

	public ActionSheetBuilder create() {
		LinearLayout rootView = new LinearLayout(activity);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);

		itemLayout = new LinearLayout(activity);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		itemLayout.setBackgroundColor(Color.WHITE);
		rootView.addView(itemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView cancelView = createRow("取消", 0xFF585858);
		cancelView.setOnClickListener(new DismissClickListener(this));
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		cancelParams.topMargin = padding / 2;
		rootView.addView(cancelView, cancelParams);

		dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
		dialog.setContentView(rootView);
		Window window = dialog.getWindow();
		// Anchors the sheet to the bottom and stretches it to full width, with height wrapping the
		// rows.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	private TextView createRow(String text, int color) {
		TextView row = new TextView(activity);
		row.setText(text);
		row.setTextColor(color);
		row.setTextSize(18);
		row.setGravity(Gravity.CENTER);
		row.setPadding(padding, padding, padding, padding);
		row.setBackgroundColor(Color.WHITE);
		return row;
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}

	public void addItem(String text, SheetColor color, AvatarSourceListener listener) {
		// A 1px divider goes before every row except the first, so none sits above the first row
		// or below the last.
		if (itemCount > 0) {
			View divider = new View(activity);
			divider.setBackgroundColor(0xFFE0E0E0);
			itemLayout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		TextView row = createRow(text, color.color);
		// The index is captured before the increment, so the first row reports 0 and the second 1.
		row.setOnClickListener(new SheetItemClickListener(this, listener, itemCount));
		itemCount++;
		itemLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void show() {
		dialog.show();
	}
}
