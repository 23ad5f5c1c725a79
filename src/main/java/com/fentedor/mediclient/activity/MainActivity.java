/*
 * Hosts the main screen: a sliding side menu holding PersonalCenterFragment, and five tab
 * fragments switched by TabManager through the bottom RadioGroup. onCreate builds the sliding menu
 * first, then initViews shows the tips overlay and wires the tabs and their listeners. Back
 * presses go through handleBackPress, which needs two presses to leave the app. Tab-change and
 * menu callbacks are stored through setters.
 */
package com.fentedor.mediclient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.fentedor.mediclient.adapter.TabManager;
import com.fentedor.mediclient.application.MediClientAppliction;
import com.fentedor.mediclient.fragment.FindFragment;
import com.fentedor.mediclient.fragment.FoodFragment;
import com.fentedor.mediclient.fragment.MainPageFragment;
import com.fentedor.mediclient.fragment.NearFragment;
import com.fentedor.mediclient.fragment.PersonalCenterFragment;
import com.fentedor.mediclient.fragment.SettingFragment;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页（主） Activity
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BaseFragmentActivity {

	private FragmentManager fragmentManager;

	private FragmentTransaction fragmentTransaction;

	// 存放Fragment
	public List fragments = new ArrayList();

	public String emptyText = "";

	RadioGroup tabGroup;

	StringResultListener tabChangeListener;

	VoidCallback menuListener;

	int currentTab = 1;

	/**
	 * Set to true on the first back press; while it is true, the next press exits the app.
	 */
	boolean exitPending;

	public SlidingMenu slidingMenu;

	private RadioButton firstTabButton;

	private FrameLayout tipsLayout;

	private Handler tipHandler = new MainActivityHandler(this);

	/**
	 * Receives message 0 two seconds after the first back press.
	 */
	private Handler exitHandler = new MainActivityResetHandler(this);


	/** 初始化控件 */
	private void initViews() {

		tipsLayout = (FrameLayout) findViewById(R.id.layout_tips);
		// The overlay is shown only when isFirstShowTips returns true for key 1. markTipShown is
		// then called at once to record it.
		if (ClientUtils.isFirstShowTips(this, 1 ) ){
			tipsLayout.setVisibility(View.VISIBLE);
			ClientUtils.markTipShown(this, 1);
		}else{
			tipsLayout.setVisibility(View.GONE);
		}
		
		tipsLayout.setOnClickListener( new MainTipsClickListener( this ) );

		// List order is tab order: index 0 is the main page, 1 food, 2 near, 3 find and 4
		// settings. TabManager receives the list together with tabGroup and the tab_content
		// container.
		fragments.add( new MainPageFragment() );
		fragments.add( new FoodFragment() );
		fragments.add( new NearFragment() );
		fragments.add( new FindFragment() );
		fragments.add( new SettingFragment() );

		tabGroup = (RadioGroup) findViewById( R.id.tab_rg_menu );

		TabManager mTabManager = new TabManager( this, fragments, R.id.tab_content, tabGroup );

		mTabManager.setOnTabSelectedListener( new MainRadioCheckListener( this ));

		firstTabButton = (RadioButton) findViewById( R.id.tab_rb_1 );
		// A click listener on the first tab fires on every tap, even when that button is already
		// checked.
		firstTabButton.setOnClickListener( new MainTabReselectListener( this ));
	}

	private void handleBackPress() {
		// Example: a first press at t=0 sets exitPending, shows the toast and schedules message 0
		// for t=2000 ms. A second press while exitPending is still true calls exitApp.
		if (!exitPending) {
			exitPending = true;
			Toast.makeText( getApplicationContext(), getString( R.string.exit ), Toast.LENGTH_SHORT ).show();
			exitHandler.sendEmptyMessageDelayed( 0, 2000 );
		} else {
			MediClientAppliction.getInstance().exitApp();
		}
	}

	public void setOnTabChangeListener(StringResultListener listener) {
		// Holds one listener at a time; a later call replaces the earlier one.
		tabChangeListener = listener;
	}

	public void setOnMenuListener(VoidCallback callback) {
		menuListener = callback;
	}



	@Override
	public void onResult(String url, boolean success, int requestId) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate( bundle );
		// Registered with the application object, whose exitApp is called on the second back
		// press.
		MediClientAppliction.getInstance().addActivity( this );
		setContentView( R.layout.activity_main );
		slidingMenu = new SlidingMenu( this );
		slidingMenu.setTouchModeAbove( 1 );
		// The menu leaves 50 dp of the content visible, converted to pixels for this display.
		slidingMenu.setBehindOffset( ClientUtils.dpToPx( this, 50.0f ) );
		slidingMenu.setFadeDegree( 0.35f );
		slidingMenu.setFadeEnabled( true );
		slidingMenu.setBehindScrollScale( 0.133f );
		slidingMenu.attachToActivity( this, SlidingMenu.SLIDING_CONTENT );
		slidingMenu.setMenu( R.layout.menu );

		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// Placed after setMenu attaches the menu layout, so PersonalCenterFragment fills the
		// R.id.menu container.
		fragmentTransaction.replace( R.id.menu, new PersonalCenterFragment() ).commit();

		slidingMenu.setSlidingEnabled( true );
		slidingMenu.setOnOpenListener( new MainSlidingOpenListener( this ));

		initViews();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For back, super is skipped and false is returned, so only handleBackPress acts on that
		// key.
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleBackPress();
			break;
		default:
			result = super.onKeyDown( keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause( this );
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume( this );
	}
}
