/*
 * Shows a fixed text about consultation hours, built as HTML with two font colors and rendered
 * through Html.fromHtml, under a pink title bar. Title-bar taps go to ConsultTimeClickListener,
 * and the hardware Back key finishes the screen.
 */
package com.fentedor.mediclient.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

public class ConsultTimeActivity extends BaseSwipeBackActivity {
	private LinearLayout layoutTitle;
	private ImageButton leftButton;
	private TextView titleView;
	private ImageButton rightButton;
	private TextView contentView;
	private View.OnClickListener clickListener = new ConsultTimeClickListener(
			this);

	private void initViews() {
		initTitleBar();
		this.contentView = ((TextView) findViewById(R.id.textView_content));
		// The hours use the blue color and the surrounding text the gray one; the br tags break
		// the text into three lines.
		String content = "<font color=\"#575757\">" + "咨询时间为:工作日的" + "</font>"
				+ "<font color=\"#0b99f3\">" + "9:00-12:00,13:00-17:30,"
				+ "</font><br/>"
				+ "<font color=\"#575757\">"
				+ "在此期间我们会提供一对一的咨询服务，为您快速解决健康上的烦恼。" + "</font><br>"
				+ "<font color=\"#575757\">" + "同时，非工作日我们也会时刻关注您的留言，上线后第一时间响应您的健康疑惑。"
				+ "</font>";
		this.contentView.setText(Html.fromHtml(content));
	}

	private void initTitleBar() {
		this.layoutTitle = ((LinearLayout) findViewById(R.id.layout_title));
		this.titleView = ((TextView) findViewById(R.id.textView_title));
		this.leftButton = ((ImageButton) findViewById(R.id.imageButton_left));
		this.rightButton = ((ImageButton) findViewById(R.id.imageButton_right));

		this.leftButton.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the right button's space, so the title stays in the
		// same place.
		this.rightButton.setVisibility(View.INVISIBLE);

		this.leftButton.setImageResource(R.drawable.button_back);
		this.rightButton.setImageResource(R.drawable.button_back);
		this.layoutTitle.setBackgroundResource(R.color.pink);
		this.titleView.setText("咨询时间");
		// Both buttons share one listener object, which is given this activity.
		this.leftButton.setOnClickListener(this.clickListener);
		this.rightButton.setOnClickListener(this.clickListener);
	}

	@Override
	public void onResult(String curCall, boolean isSuccess, int requestId) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consulttime);
		initViews();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen here; every key, Back included, is still passed on to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ConsultTimeActivity");
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ConsultTimeActivity");
		MobclickAgent.onResume(this);
	}

}
