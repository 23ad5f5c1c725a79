/*
 * Lets the user pick one of 32 built-in avatars from a grid and returns the choice to the caller.
 * Each avatar is held as a LoginInfo whose username field carries the asset path and whose
 * password field carries the file name. The done button reads the adapter's selected position and
 * refuses to close when it is -1. Otherwise it sets RESULT_OK with the system_avatar and
 * system_name extras and finishes with a slide-right animation.
 */
package com.fentedor.mediclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedor.mediclient.adapter.AvatarGridAdapter;
import com.fentedor.mediclient.data.LoginInfo;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SystemAvatarActivity extends BaseSwipeBackActivity implements View.OnClickListener {
	
	private ImageView backButton;
	private TextView titleView;
	private Button rightButton;
	
	private GridView gridView;
	
	AvatarGridAdapter avatarAdapter;
	
	private List avatarList = new ArrayList();
	//初始化页面元素
	private void initViews(){
		
		initHeader();
		gridView = (GridView) findViewById(R.id.system_avatar_gridview);
		avatarAdapter = new AvatarGridAdapter(this);
		avatarAdapter.setItems(avatarList);
		gridView.setAdapter(avatarAdapter);
		
		// Filled after the adapter is attached; setItems is then called again with the filled
		// list, and notifyDataSetChanged redraws the grid.
		loadAvatars();
		avatarAdapter.setItems(avatarList);
		avatarAdapter.notifyDataSetChanged();
		gridView.setOnItemClickListener(new SystemAvatarItemClickListener(this));
	}
	
	private void initHeader(){
		backButton = (ImageView) findViewById(R.id.imageView_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textView_title);
		titleView.setText("请选择头像");
		
		
		rightButton =(Button) findViewById(R.id.button_title_right);
		rightButton.setText("完成");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
	}
	
	private void loadAvatars(){
		// x runs from 1 to 32, giving avatar/1.png with name 1.png up to avatar/32.png with name
		// 32.png.
		for(int x=1; x<33; x++){
			LoginInfo item = new LoginInfo();
			item.setUsername( "avatar/"+ x + ".png");
			item.setPassword(x+".png");
			avatarList.add(item);
		}
	}
	
	private void closeActivity(){
		this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	@Override
	public void onResult(String response, boolean success, int requestCode) {
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageView_back:
			closeActivity();
			break;
		case R.id.button_title_right:
			int selectedPosition = avatarAdapter.getSelectedPosition();
			// -1 means nothing is selected; break leaves the switch with a toast, so the screen
			// stays open.
			if(selectedPosition == -1){
				Toast.makeText(this, "你还没选中任何一个头像呢!", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent data = new Intent();
			// The selected position indexes avatarList directly, so it must fall in the range 0 to
			// 31 that loadAvatars filled.
			LoginInfo item = (LoginInfo) avatarList.get(selectedPosition);
			data.putExtra("system_avatar", item.getUsername());
			data.putExtra("system_name", item.getPassword());
			setResult(Activity.RESULT_OK, data);
			closeActivity();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_avatar);
		initViews();
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through closeActivity for the slide-right exit, and the event is still
		// passed on to the superclass handler.
		if( keyCode==KeyEvent.KEYCODE_BACK){
			closeActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SystemAvatarActivity"); 
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SystemAvatarActivity"); //统计页面
		MobclickAgent.onResume(this);
	}
	
}
