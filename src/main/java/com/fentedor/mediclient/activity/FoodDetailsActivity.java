/*
 * Shows one food record passed in the launch intent as a serialized MedicalRecord under
 * "FoodList". The title and favorite icon come from that record, then a detail request fills in
 * the image and text. onResult tells the two server replies apart by the ids that RequestManager
 * returned, detailRequestId and favoriteRequestId. Favorite state is kept in the record's visit
 * count (0 or 1): toggleFavorite sends the opposite state and stores the old one in
 * lastFavoriteStatus, and a successful reply flips the icon and broadcasts the updated record.
 * downloadImage saves the full image into the cache directory only when the target path stays
 * inside it, and a running download is cancelled on back or destroy.
 */
package com.fentedor.mediclient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.loopj.android.http.RequestParams;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.image.ImageLoader;
import com.fentedor.mediclient.util.CachePaths;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.NetworkUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.DownloadDialog;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediclient.view.NotifyingScrollView;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class FoodDetailsActivity extends BaseSwipeBackActivity {

	// Static, so it is shared by every instance of this activity; it only ever holds 0 or 1, the
	// favorite state before the last toggle request.
	private static int lastFavoriteStatus = 0;

	private Intent launchIntent;
	int[] location = new int[2];

	private NotifyingScrollView scrollView;
	// 255 is fully opaque for ImageView.setAlpha(int), which takes values from 0 to 255.
	int imageAlpha = 255;
	private ImageView shareButton;
	private ImageView downloadButton;
	private ImageView favoriteButton;
	private TextView titleView;
	TextView contentView1;
	TextView contentView2;
	private LoadingDialog loadingDialog;

	ImageView foodImage;
	String imageUrl = "";
	MedicalRecord food = new MedicalRecord();
	// Null until a successful detail reply arrives; toggleFavorite returns early while it is null.
	MedicalRecord foodDetail;
	private String foodId = "";
	private int detailRequestId = 0;
	private int favoriteRequestId = 0;
	Intent resultIntent;

	private OnClickListener clickListener = new FoodDetailsClickListener(this);

	private void initViews() {
		resultIntent = new Intent();
		// Created here so that downloadImage can hand it the download handler later.
		downloadDialog = new DownloadDialog(this, R.style.dialog);
		titleView = (TextView) findViewById(R.id.food_details_title_textview);
		contentView1 = (TextView) findViewById(R.id.food_details_content1);
		contentView2 = (TextView) findViewById(R.id.food_details_content2);
		shareButton = (ImageView) findViewById(R.id.imageView_food_details_share);
		shareButton.setOnClickListener(clickListener);
		favoriteButton = (ImageView) findViewById(R.id.imageView_food_details_favorites);
		favoriteButton.setOnClickListener(clickListener);
		// 下载图片按钮
		downloadButton = (ImageView) findViewById(R.id.imageView_food_details_download);
		downloadButton.setOnClickListener(clickListener);
		foodImage = (ImageView) findViewById(R.id.food_detaile_imageView);
		foodImage.setBackgroundColor(Color.BLACK);
		foodImage.setAlpha(imageAlpha);
		scrollView = (NotifyingScrollView) findViewById(R.id.food_details_scrollView);
		scrollView
				.setOnScrollChangedListener(new FoodDetailsScrollListener(this));
		scrollView.setOnTouchListener(new FoodDetailsTouchListener(this));
		launchIntent = getIntent();
		// If the extra is missing, food becomes null and foodId stays empty, but loadFoodDetails
		// is still called below.
		food = (MedicalRecord) launchIntent.getSerializableExtra("FoodList");
		if (food != null) {
			foodId = food.getRecordNo();
			if (TextUtils.isEmpty(food.getClinicName())) {
				titleView.setText("");
			} else {
				titleView.setText(food.getClinicName());
			}
			// A visit count of 0 shows the unfavorited icon and 1 the favorited one; any other
			// value keeps the icon from the layout.
			if (food.getVisitCount() == 0){
				favoriteButton.setImageResource(R.drawable.button_favorites_black_pink);
			} else if (food.getVisitCount() == 1) {
				favoriteButton.setImageResource(R.drawable.favorites_lick);
			}
				
		}

		loadFoodDetails();
	}

	private void loadFoodDetails() {
		// Without a network nothing is requested and no dialog appears, so the screen keeps only
		// the data from the intent.
		if (NetworkUtils.isNetworkAvailable(this)) {
			showLoading();
			RequestParams httpParams = new RequestParams();
			httpParams.put("food_id", foodId);
			ClientUtils.noopStringPair("FoodDetailsActivity",
					"http://m.clinic.example/mobile/v3/my_doctor/food_detail/list");
			// The id is kept so that onResult can match this reply.
			detailRequestId = RequestManager.getInstance().request(this,
					"http://m.clinic.example/mobile/v3/my_doctor/food_detail/list",
					httpParams, this);
		}
	}

	// Requests the opposite of the current favorite state. Does nothing until the detail response
	// has arrived, since foodDetail supplies the food id.
	final void toggleFavorite() {
		if (foodDetail == null) {
			return;
		}
		RequestParams httpParams = new RequestParams();
		// A count of 1 sends status 0 and records 1; a count of 0 sends status 1 and records 0.
		// Any other count adds no status but still sends the request.
		if (food.getVisitCount() == 1) {
			// 已收藏, 去取消
			httpParams.put("status", "0");
			lastFavoriteStatus = 1;
		} else if (food.getVisitCount() == 0) {
			// 未收藏, 去添加
			httpParams.put("status", "1");
			lastFavoriteStatus = 0;
		}
		httpParams.put("v2", ClientUtils.getClientJson(FoodDetailsActivity.this));
		httpParams.put("foodId", foodDetail.getVisitDate());
		favoriteRequestId = RequestManager.getInstance().request(this,
				"http://m.clinic.example/mobile/v3/my_doctor/food_favorite/post",
				httpParams, this);

	}

	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("加载中...");
		}
		loadingDialog.show();
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void closeActivity() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onResult(String response, boolean success, int requestId) {
		// Replies are matched by the saved ids, and the detail branch is checked first.
		if (requestId == detailRequestId) {
			ClientUtils.noopStringPair("FoodDetailsActivity", response);
			if (success) {
				if (ResponseParser.isSuccess(response)) {
					foodDetail = ResponseParser.parseFoodDetail(response);
					// 放大图路径
					imageUrl = foodDetail.getPrescription();
					ClientUtils.noopStringPair("FoodDetailsActivity", imageUrl);
					if (!TextUtils.isEmpty(imageUrl)) {
						ImageLoader.getInstance().display(
								ClientUtils.getSizedImageName(imageUrl, 2),
								foodImage,
								ClientUtils.getScreenDimension(this, 0),
								R.drawable.loadingfood_bg,
								new FoodDetailsImageListener(this));
					} else {
						hideLoading();
					}
					if (TextUtils.isEmpty(foodDetail.getDiagnosis())) {
						contentView1.setText("");
						contentView2.setText("");
					} else {
						// Both content views receive the same diagnosis text with its HTML tags
						// stripped.
						contentView1.setText(ClientUtils
								.stripHtmlTags(foodDetail.getDiagnosis()));
						contentView2.setText(ClientUtils
								.stripHtmlTags(foodDetail.getDiagnosis()));
					}
				} else {
					ClientUtils.showResponseMessages(this, response);
					// The loading dialog is hidden here on failure paths; on success with an image
					// it stays until the image listener runs.
					hideLoading();
				}
			} else {
				Toast.makeText(this, R.string.Linked_server_error,
						Toast.LENGTH_SHORT).show();
				hideLoading();
			}
		} else if (requestId == favoriteRequestId) {
			if (success) {
				// lastFavoriteStatus holds the state from before the request, so 1 means the
				// record was just removed from favorites and 0 means it was added; it only ever
				// holds those two values, so exactly one branch runs.
				if (ResponseParser.isSuccess(response)) {
					// 取消收藏
					if (lastFavoriteStatus == 1) {
						Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
						favoriteButton.setImageResource(R.drawable.button_favorites_black_pink);
						food.setVisitCount(0);
					} else if (lastFavoriteStatus == 0) {
						// 添加收藏
						food.setVisitCount(1);
						favoriteButton.setImageResource(R.drawable.favorites_lick);
						Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
					}
					
					// 发送广播
					Intent intent = new Intent();
					// The broadcast carries the record with its updated visit count and is sent
					// after either branch.
					intent.putExtra("FoodList", food);
					intent.setAction("favporites_food");
					sendBroadcast(intent);
					
				} else {
					ClientUtils.showResponseMessages(this, response);
				}
			} else {
				Toast.makeText(this, R.string.Linked_server_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	DownloadDialog downloadDialog;
	private HttpHandler downloadHandler;
	
	public void downloadImage() {
		// 下载路径
		String target = CachePaths.cacheDir + "/" + food.getClinicName() + ".png";
		// The file name comes from the clinic name, so this check rejects any name whose resolved
		// path leaves the cache directory, and nothing is downloaded.
		if (!isInsideDir(String.valueOf(CachePaths.cacheDir), target)) {
			return;
		}
		downloadHandler = new HttpUtils().download(imageUrl, target, true, true,
				new ImageDownloadCallback(this, target));
		downloadDialog.setHandler(downloadHandler);
	}

	// Both paths are made canonical, which resolves ".." parts, and then compared as prefixes. The
	// separator is appended so that a base of /cache does not accept /cache2/a.png; a name such as
	// ../a resolves to the parent directory and fails. An IOException during resolution counts as
	// outside.
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String file = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base
					+ File.separator;
			return file.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Only request code 1 with RESULT_OK triggers a favorite toggle and a broadcast of the
			// list action; any other result is ignored here.
			switch (requestCode) {
			case 1:
				toggleFavorite();
				sendBroadcast(new Intent().setAction("com.fentedor.mediclient.food.list"));
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_details);

		/**
		 * 分享1 初始化SDK
		 */
		ShareSDK.initSDK(this);

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loadingDialog = null;
		/**
		 * 分享3 停止SDK相关操作
		 */
		ShareSDK.stopSDK(this);

		// Stops a download that is still in progress when the screen is destroyed.
		if (downloadHandler != null) {
			downloadHandler.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A running download is cancelled before the screen closes on back.
			if (downloadHandler != null) {
				downloadHandler.cancel();
			}
			closeActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FoodDetailsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FoodDetailsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
