/*
 * Reports an image download on the food details screen through its progress dialog. onLoading
 * writes a whole-number percentage, success toasts the saved file name, and failure toasts one of
 * two errors. Both end states dismiss the dialog.
 */
package com.fentedor.mediclient.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DecimalFormat;

class ImageDownloadCallback extends RequestCallBack {
	
	final FoodDetailsActivity activity;
	
	private final String fileName;
	
	ImageDownloadCallback(FoodDetailsActivity activity, String fileName) {
		super();
		this.activity = activity;
		this.fileName = fileName;
	}

	@Override
	public void onFailure(HttpException exception, String s) {
		Log.e("TAG", s);
		if (!TextUtils.isEmpty(s)) {
			// This exact message means the file is already complete, so it gets its own toast; any
			// other or empty message is a generic error.
			if (s.equals("maybe the file has downloaded completely")) {
				Toast.makeText(activity, "图片已经下载过了", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "图片下载出错", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, "图片下载出错", Toast.LENGTH_SHORT).show();
		}
		activity.downloadDialog.dismiss();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		DecimalFormat decimalFormat = new DecimalFormat("0");
		// For example, 512 of 2048 gives 25.0, shown as "25%", and the "0" pattern drops decimals,
		// so 33.33 shows "33". A total of 0 gives Infinity or NaN rather than an exception.
		double percent = (double) current / total * 100;
		String percentText = decimalFormat.format(percent);
		activity.downloadDialog.setProgress(percentText + "%");
		Log.e("TAG", decimalFormat.format(percent) + "%");
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		Toast.makeText(activity, "图片已保存至" + fileName, Toast.LENGTH_SHORT)
				.show();
		activity.downloadDialog.dismiss();
	}
}
