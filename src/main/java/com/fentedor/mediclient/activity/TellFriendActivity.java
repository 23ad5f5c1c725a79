/*
 * Shows a screen with a single share button under a titled header. One TellFriendClickListener,
 * created at field initialisation, handles both the share button and the back image. The hardware
 * back key goes through onKeyDown to closeActivity, which finishes with a slide-right animation.
 * ShareSDK.initSDK runs in onCreate after the layout is set and before the views are wired.
 */
package com.fentedor.mediclient.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

public class TellFriendActivity extends BaseSwipeBackActivity{
	
	private ImageView backButton;
	private TextView titleView;
	private Button shareButton;
	
	//初始化点击事件监听器
	private View.OnClickListener clickListener = new TellFriendClickListener(this);
	//初始化 页面元素
	private void initViews(){
		initHeader();
		// The view with id tell_friend_layout is cast to Button, so in the layout that id must be
		// a Button or a subclass of it, or the cast fails at runtime.
		shareButton = (Button) findViewById(R.id.tell_friend_layout);
		shareButton.setOnClickListener(clickListener);
	}
	//初始化 标题 
	private void initHeader(){
		titleView = (TextView) findViewById(R.id.textView_title);
		titleView.setText(R.string.tellFirend_title);
		backButton = (ImageView) findViewById(R.id.imageView_back);
		backButton.setOnClickListener(clickListener);
	}
	final void closeActivity(){
		this.finish();
		//退出动画
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	@Override
	public void onResult(String response, boolean success, int requestCode) {
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载页面
		setContentView(R.layout.activity_tell_friend);
		ShareSDK.initSDK(this);
		initViews();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			closeActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TellFriendActivity"); 
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TellFriendActivity"); //统计页面
		MobclickAgent.onResume(this);
	}	
}
