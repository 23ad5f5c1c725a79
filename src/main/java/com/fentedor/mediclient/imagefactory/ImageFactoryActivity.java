/*
 * Crop screen built in code: it loads the picture at screen size, puts cancel and done buttons
 * above a CropView, and on done crops, shrinks and saves the framed part. Both loading and saving
 * can fail with a toast, but only a load failure ends the screen.
 */
package com.fentedor.mediclient.imagefactory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentedor.mediclient.util.ImageUtils;

/**
 * Crop screen for an avatar: shows the picture of the extra "path" with a square frame, and on
 * 完成 saves the framed part as a JPEG and returns its path in the extra "path" (result OK).
 */
public class ImageFactoryActivity extends Activity implements View.OnClickListener {
	/** Side of the saved avatar, in pixels. */
	private static final int AVATAR_SIZE = 300;

	private CropView cropView;
	private Button cancelButton;
	private Button doneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("path");
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The bitmap is bounded by the screen's pixel size and is needed before CropView can be
		// built, so a missing path or failed load ends the screen here.
		Bitmap bitmap = path == null ? null : ImageUtils.loadScaledBitmap(metrics.widthPixels, metrics.heightPixels, path, 2);
		if (bitmap == null) {
			Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		LinearLayout rootView = new LinearLayout(this);
		rootView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout titleBar = new LinearLayout(this);
		cancelButton = new Button(this);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(this);
		doneButton = new Button(this);
		doneButton.setText("完成");
		doneButton.setOnClickListener(this);
		titleBar.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		titleBar.addView(doneButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		rootView.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		cropView = new CropView(this, bitmap);
		// Height 0 with weight 1 gives the crop view all the space below the title bar.
		rootView.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(rootView);
	}

	@Override
	public void onClick(View v) {
		if (v == doneButton) {
			Bitmap cropped = cropView.getCroppedBitmap();
			// The frame is square, so only the width is checked; larger crops become exactly
			// 300x300, smaller ones keep their size.
			if (cropped.getWidth() > AVATAR_SIZE) {
				cropped = Bitmap.createScaledBitmap(cropped, AVATAR_SIZE, AVATAR_SIZE, true);
			}
			String croppedPath = ImageUtils.saveJpeg(cropped);
			if (croppedPath == null) {
				Toast.makeText(this, "图片保存失败,请检查SD卡", Toast.LENGTH_SHORT).show();
				// No finish and no result here, so the screen stays open and done can be pressed
				// again.
				return;
			}
			Intent data = new Intent();
			data.putExtra("path", croppedPath);
			setResult(RESULT_OK, data);
		} else {
			// The cancel button ends the screen with RESULT_CANCELED and no data.
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
