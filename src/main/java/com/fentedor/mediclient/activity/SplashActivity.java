/*
 * Start-up screen that starts background services and picks the next screen. onCreate sets the
 * layout and starts LoginService only for a logged-in user whose current family member's avatar is
 * not yet uploaded. It always starts MediClientService, turns off automatic activity duration
 * tracking and launches a SplashRunnable thread. initListener sends a first launch to the guide
 * and later launches to MainActivity, finishing the splash in both cases.
 */
package com.fentedor.mediclient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.fentedor.mediclient.service.LoginService;
import com.fentedor.mediclient.service.MediClientService;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity{
	
	@Override
	protected void initData() {
		super.initData();
	}
	@Override
	public void onResult(String response, boolean success, int requestCode) {
		
	}
	
	@Override
	protected void initListener() {
		// isFirstUse defaults to false when absent and is set to true on the first launch, so true
		// really means the app has already been used and sends the user to MainActivity.
		boolean isFirst = getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE).getBoolean("isFirstUse", false);
		if(!isFirst){
			
		
			SharedPreferences sp = getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
			// commit() writes synchronously, so the flag is stored before the guide screen opens.
			sp.edit().putBoolean("isFirstUse", true).commit();
			startActivity(new Intent(SplashActivity.this, GuideViewActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		}else{
			startActivity(new Intent(SplashActivity.this, MainActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		}
		super.initListener();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		boolean isLoggedIn = ClientUtils.isLogin(this);
		if(isLoggedIn){
			if(!FamilyMemberStore.getCurrentMember(this).isAvatarUploaded()){
				ClientUtils.noopStringPair("TAG","上传头像Service启动了");
				startService(new Intent(this,LoginService.class));
			}
		}
		startService(new Intent(this,MediClientService.class));
		MobclickAgent.openActivityDurationTrack(false);//统计时长
		new Thread(new SplashRunnable(this)).start();
		
	}
	
	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd("SplashActivity"); // 统计页面
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart("SplashActivity"); // 统计页面
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
}
