/*
 * Lets the user edit a share and send it to one of two microblog platforms. The Book passed under
 * the ShareModel extra serves as the carrier: its rating names the platform, SINA or TENCENT. Its
 * edition, category and publish date supply the text, and its summary supplies the image URL.
 * Sending goes through ShareSDK with this activity as the PlatformActionListener. The SDK
 * callbacks post codes 1, 2 or 3 through UIHandler to handleMessage, which shows a toast,
 * dismisses the loading dialog and finishes.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.fentedor.mediclient.data.Book;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ShareContentActivity extends BaseSwipeBackActivity implements
		Handler.Callback, View.OnClickListener, PlatformActionListener {
	private ImageView backButton;
	private TextView titleView;
	private Button rightButton;
	EditText contentEdit;
	/** 剩余字数 */
	TextView sizeView;
	/** 当前的分享信息 */
	private Book shareModel;
	/** 当前分享平台的标识 */
	private String platformName;
	/** 页面的传值 */
	private Intent intent;
	/** 加载框 */
	private LoadingDialog loadingDialog ;

	/** 初始化页面元素 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.imageView_back);
		backButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.button_title_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("发送");
		rightButton.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.share_content_content_edittext);
		titleView = (TextView) findViewById(R.id.textView_title);
		sizeView = (TextView) findViewById(R.id.share_content_size_textview);
		intent = getIntent(); // 获取传递过来的Intent
		// Without extras, getExtras() returns null; a missing ShareModel skips the prefill and
		// leaves platformName unset.
		shareModel = (Book) intent.getExtras().getSerializable(
				"ShareModel"); // 当前的分享模型
		if (shareModel != null) {
			platformName = shareModel.getRating();
			if (platformName.equals("SINA")) {
				contentEdit.setText(shareModel.getEdition()
						+ shareModel.getCategory()
						+ " "
						+ "@示例账号");
				titleView.setText("分享到新浪微博");
				// Places the cursor after the trimmed text and skips this step when the prefill is
				// blank.
				if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
					contentEdit.setSelection(contentEdit.getText().toString()
							.trim().length());
				}
				// Shows the remaining characters out of 140: a 30-character prefill shows 110, and
				// the value goes negative once the text exceeds 140.
				sizeView.setText((140 - contentEdit.getText().toString()
						.length()) + "");
			} else if (platformName.equals("TENCENT")) {
				// The publish date alone becomes the editable text, with the cursor placed at its
				// end.
				contentEdit.setText(shareModel.getPublishDate().toString());
				titleView.setText("分享到腾讯微博");
				contentEdit.setSelection(shareModel.getPublishDate()
						.length());
				
			}
			// Recomputed after either branch, so the TENCENT branch and an unknown platform also
			// get a count; for SINA it repeats the value set above.
			sizeView.setText((140 - contentEdit.getText().toString().length())
					+ "");
		}
		addTextWatcher();
	}

	/** 文本输入框监听器 */
	private void addTextWatcher() {
		contentEdit.addTextChangedListener(new ShareContentTextWatcher(this));
	}

	/** 新浪分享 */
	private void shareToSina() {
		SinaWeibo.ShareParams shareParams3 = new SinaWeibo.ShareParams();
		shareParams3.setShareType(1);
		shareParams3.setShareType(2);
		shareParams3.setShareType(4);
		// The prefilled text already holds the category and the account tag.
		shareParams3.setText(contentEdit.getText().toString());
		// The Book's summary field is used as the image URL of the share.
		shareParams3.setImageUrl(shareModel.getSummary());
		Platform platform_sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		platform_sina.setPlatformActionListener(this);
		platform_sina.share(shareParams3);
	}

	/** 腾讯分享 */
	private void shareToTencent() {
		SinaWeibo.ShareParams shareParams1 = new SinaWeibo.ShareParams();
		shareParams1.setShareType(1);
		shareParams1.setShareType(2);
		shareParams1.setShareType(4);
		// Unlike the SINA path, the category is appended here at send time, after whatever the
		// user has edited.
		shareParams1.text = "" + contentEdit.getText().toString()
				+ shareModel.getCategory();
		shareParams1.imageUrl = shareModel.getSummary();
		Platform platform_tencent = ShareSDK.getPlatform(TencentWeibo.NAME);
		platform_tencent.setPlatformActionListener(this);
		platform_tencent.share(shareParams1);
	}

	/** 显示加载框 */
	private void showProgressDialog() {
		// Allows only one dialog at a time: a call while one exists does nothing.
		// dismissProgressDialog nulls the field so that the next share can create a fresh dialog.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("分享中");
			loadingDialog.show();
		}
	}

	/** 隐藏加载框 */
	private void dismissProgressDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onResult(String response, boolean success, int requestCode) {
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The codes come from the PlatformActionListener callbacks: 1 from onComplete, 2 from
		// onCancel and 3 from onError. Any other code still dismisses the dialog and finishes the
		// activity.
		switch (msg.what) {
		case 1:
			Toast.makeText(ShareContentActivity.this, "分享成功",
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(ShareContentActivity.this, "分享取消",
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(ShareContentActivity.this, "分享出错",
					Toast.LENGTH_SHORT).show();
			break;
		}
		dismissProgressDialog();
		finish();
		return false;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Forwards the outcome through UIHandler to handleMessage instead of updating views inside
		// the SDK callback.
		UIHandler.sendEmptyMessage(2, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.button_title_right: // 分享至 新浪 、腾讯
			if (platformName.equals("SINA")) {
				shareToSina();
			} else if (platformName.equals("TENCENT")) {
				shareToTencent();
			}
			// The dialog is shown after the share request has been issued, and it is closed only
			// by handleMessage once a callback arrives.
			showProgressDialog();
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		UIHandler.sendEmptyMessage(1, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_share);
		// initSDK runs before initViews, and before any send, since both share methods call
		// ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
		initViews();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		UIHandler.sendEmptyMessage(3, this);
		Log.e("TAG", t.toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShareContentActivity"); 
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShareContentActivity"); //统计页面
		MobclickAgent.onResume(this);
	}
	
}
