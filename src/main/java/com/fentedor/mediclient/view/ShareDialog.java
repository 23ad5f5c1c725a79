package com.fentedor.mediclient.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.tencent.qq.QQ;

import com.fentedor.mediclient.activity.ShareContentActivity;
import com.fentedor.mediclient.adapter.ShareAdapter;
import com.fentedor.mediclient.data.Book;
import com.fentedor.mediorange.R;

import java.util.HashMap;

/**
 * Bottom sheet with the share targets of ShareAdapter. The Book fields are the share slots:
 * title = moments title, author = WeChat text, publisher = WeChat title, isbn = QQ / QZone title,
 * price = QQ / QZone / SMS text, coverUrl = link, pages = site name, language = site link,
 * edition = Sina Weibo text, publishDate = Tencent Weibo text, summary = image URL,
 * category = link added to the weibo and SMS text. The two weibos are edited on
 * ShareContentActivity, whose platform key is put in the rating field.
 */
public class ShareDialog implements AdapterView.OnItemClickListener, View.OnClickListener, PlatformActionListener,
		Handler.Callback {
	private Activity activity;
	private Book book;
	private Dialog dialog;

	public ShareDialog(Activity activity, Book book) {
		this.activity = activity;
		this.book = book;
		// 12 dp in pixels: at density 2.0 this is 24 px. It is used for the padding and the grid's
		// row spacing.
		int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);

		LinearLayout rootView = new LinearLayout(activity);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(0xFFF5F5F5);
		rootView.setPadding(padding, padding, padding, padding);

		TextView titleView = new TextView(activity);
		titleView.setText("分享到");
		titleView.setTextSize(16);
		titleView.setTextColor(0xFF585858);
		titleView.setGravity(Gravity.CENTER);
		rootView.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		GridView gridView = new GridView(activity);
		gridView.setNumColumns(4);
		gridView.setVerticalSpacing(padding);
		gridView.setPadding(0, padding, 0, padding);
		gridView.setAdapter(new ShareAdapter(activity));
		gridView.setOnItemClickListener(this);
		rootView.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Button cancelButton = new Button(activity);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(this);
		rootView.addView(cancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Full width, at the bottom of the screen; a tap outside closes it.
		dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
		dialog.setContentView(rootView);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void showShare() {
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

	/**
	 * Positions follow ShareAdapter: 朋友圈, 微信好友, QQ空间, QQ好友, 新浪微博, 腾讯微博, 短信.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The sheet closes before any share starts, whatever row was picked.
		dialog.dismiss();
		switch (position) {
		case 0:
			shareTo("WechatMoments", book.getTitle(), book.getAuthor());
			break;
		case 1:
			shareTo("Wechat", book.getPublisher(), book.getAuthor());
			break;
		case 2:
			shareTo("QZone", book.getIsbn(), book.getPrice());
			break;
		case 3:
			shareTo(QQ.NAME, book.getIsbn(), book.getPrice());
			break;
		case 4:
			editWeibo("SINA");
			break;
		case 5:
			editWeibo("TENCENT");
			break;
		case 6:
			// smsto: with no number leaves the recipient empty. The body is price and category
			// joined with no separator.
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			smsIntent.putExtra("sms_body", book.getPrice() + book.getCategory());
			activity.startActivity(smsIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Shares the book as a web page. Title and text differ per platform; link, image and site are
	 * the same for all. An unavailable platform is reported as an error (3).
	 */
	private void shareTo(String platformName, String title, String text) {
		Platform.ShareParams params = new Platform.ShareParams();
		// 4: a web page with title, text, image and link
		params.setShareType(4);
		params.setTitle(title);
		params.setText(text);
		params.setTitleUrl(book.getCoverUrl());
		params.setUrl(book.getCoverUrl());
		params.setImageUrl(book.getSummary());
		params.setSite(book.getPages());
		params.setSiteUrl(book.getLanguage());
		Platform platform = ShareSDK.getPlatform(platformName);
		// A platform that is not set up in the SDK is not handed out.
		if (platform == null) {
			// Shown as a share error, the same as onError.
			UIHandler.sendEmptyMessage(3, this);
			return;
		}
		// The outcome comes back through onComplete, onError or onCancel.
		platform.setPlatformActionListener(this);
		platform.share(params);
	}

	private void editWeibo(String platformKey) {
		// Writes to the caller's Book: the platform key travels in the rating field and stays
		// there after the dialog.
		book.setRating(platformKey);
		Intent intent = new Intent(activity, ShareContentActivity.class);
		// The extra key must match the one ShareContentActivity reads the book under.
		intent.putExtra("ShareModel", book);
		activity.startActivity(intent);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// The toast is not shown here; UIHandler passes the code to handleMessage.
		UIHandler.sendEmptyMessage(1, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		UIHandler.sendEmptyMessage(3, this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		UIHandler.sendEmptyMessage(2, this);
	}

	/**
	 * 1 is success, 2 cancel, 3 error, as in ShareContentActivity.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(activity, "分享出错", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// Returning false lets the handler's own handleMessage run after this one.
		return false;
	}
}
