/*
 * Shows a family doctor's profile and the signing steps for a family member. initViews fills the
 * profile text, avatar and rating straight from intent extras. A FragmentTabHost holds a schedule
 * tab and a comments tab, with a second, floating copy of the tab header that starts invisible.
 * updateTabColors highlights the chosen tab and shows or hides the judge area according to the
 * "type" and "signStatus" extras. showFamilySelectDialog and showCompleteInfoDialog hand their
 * data to listener objects, and submitSign sends the sign request with a DoctorRequestCallback,
 * not through onResult.
 */
package com.fentedor.mediclient.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.AsyncHttpClient;
import com.fentedor.mediclient.application.MediClientAppliction;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.fragment.CalendarFragment;
import com.fentedor.mediclient.fragment.JudgeFragment;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ImageLoader;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.view.CustomScrollView;
import com.fentedor.mediclient.view.LoadingView;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
	public class DoctorPageActivity extends BaseSwipeBackActivity  {
		private LinearLayout judgeLayout;
		private Button judgeButton;

		private LinearLayout titleLayout;
		private ImageButton leftButton;
		private TextView titleText;
		private Button rightButton;

		private ImageView headImage;
		private TextView scheduleTab,commentTab,scheduleTabStill,commentTabStill;
		private TextView nameText,signCountText,positionText,descriptionText;

		LoadingView loadingView;

		private ImageLoader avatarLoader;

		private RatingBar ratingBar;

		LinearLayout selectBar,selectBarStill;

		IndexSelectionCallback signCallback;

		ArrayList tabTitles=new ArrayList();
		/**
		 * Fragment classes in tab order: index 0 is the schedule and index 1 the comments, the
		 * same indices passed to TabClickListener and updateTabColors.
		 */
		private final Class tabClasses[]={CalendarFragment.class,JudgeFragment.class};

		/**
		 * Raw list whose entries are cast to PersonInfo in showFamilySelectDialog, so it must hold
		 * only PersonInfo objects.
		 */
		ArrayList families = new ArrayList();

		FragmentTabHost tabHost;

		int[] scheduleScrollPos = new int[2];
		int[] commentScrollPos = new int[2];

		CustomScrollView scrollView;

		/**
		 * 切换栏按钮颜色
		 * @param i
		 */
		void updateTabColors(int i){
			Drawable barframeLeft=getResources().getDrawable(R.drawable.checkingbar);
			barframeLeft.setBounds(0, 0, 0, 0);

			switch (i)
			{
			// Highlights the schedule tab in both header copies and hides the judge area for type
			// 1 and type 2. Any other type leaves its visibility unchanged.
			case 0:
			{
				scheduleTab.setTextColor(getResources().getColor(R.color.text_pink));
				commentTab.setTextColor(getResources().getColor(R.color.gray));
				scheduleTabStill.setTextColor(getResources().getColor(R.color.text_pink));
				commentTabStill.setTextColor(getResources().getColor(R.color.text_deepgray));
				if(getIntent().getIntExtra("type", 0) == 1){
					judgeLayout.setVisibility(View.GONE);	
				}else if(getIntent().getIntExtra("type", 0) == 2){
					judgeLayout.setVisibility(View.GONE);	
				}
			}
			break;
			case 1:
			{
				scheduleTab.setTextColor(getResources().getColor(R.color.gray));
				commentTab.setTextColor(getResources().getColor(R.color.text_pink));
				scheduleTabStill.setTextColor(getResources().getColor(R.color.text_deepgray));
				commentTabStill.setTextColor(getResources().getColor(R.color.text_pink));
				// For type 1, the judge area shows on the comments tab only when signStatus is "2"
				// or "4"; type 2 always hides it.
				if(getIntent().getIntExtra("type", 0) == 1){
					if(getIntent().getStringExtra("signStatus").equals("2") || getIntent().getStringExtra("signStatus").equals("4")){
						judgeLayout.setVisibility(View.VISIBLE);
					}else{
						judgeLayout.setVisibility(View.GONE);
					}
				}else if(getIntent().getIntExtra("type", 0) == 2){
					judgeLayout.setVisibility(View.GONE);
				}
			}
			break;
			}
		}


		/**
		 * 显示家庭成员选择对话框
		 * @param context
		 */
		@SuppressWarnings({ "rawtypes"})
		void showFamilySelectDialog(Context context){
			//家庭成员选择对话框
			String[] items = new String[families.size()];
			String[] ids = new String[families.size()];
			Boolean[] isEligible = new Boolean[families.size()];

			// Builds three parallel arrays indexed like families, so the listener can map a
			// checked position to its display tag, member id and eligibility.
			for(int i = 0;i<families.size();i++){
				items[i] = ((PersonInfo)families.get(i)).getDisplayTag();
				ids[i] = ((PersonInfo)families.get(i)).getFamilyMemberId();

				// A member is eligible only when both the ID card and the real name are non-empty.
				if(((PersonInfo)families.get(i)).getIdCard().equals("")|| ((PersonInfo)families.get(i)).getRealName().equals("")){
					isEligible[i] = false;
				}else{
					isEligible[i] = true;
				}
			}

			// The first member starts checked. The only button, labelled cancel, gets a
			// DialogDismissListener.
			new AlertDialog.Builder(context)
			.setTitle("选择与医生签约的家人")
			.setCancelable(true)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setSingleChoiceItems(items, 0, new ChoiceDialogListener(this, isEligible, context, ids))
			.setPositiveButton("取消",new DialogDismissListener(this)).show();
		}

		/**
		 * 提示完善个人信息的对话框
		 * @param context
		 */
		final void showCompleteInfoDialog(Context context,int position){
			TextView showText = new TextView(context);
			showText.setText("请完善个人信息后再进行签约");
			showText.setGravity(Gravity.CENTER);
			showText.setTextSize(18);

			// The position is passed on to FamilyMemberSelectListener, which runs when the OK
			// button is pressed.
			new AlertDialog.Builder(context)
			.setTitle("提示")
			.setCancelable(true)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setView(showText)
			.setPositiveButton("确定",new FamilyMemberSelectListener(this, position)).show();
		}

		/**
		 * 提交签约
		 * @param id
		 */
		final void submitSign(String id){
			// The member's PersonInfo is built from the id up front and handed to the callback
			// along with the request.
			PersonInfo person = new PersonInfo(this, id);
			loadingView.startLoading();

			AsyncHttpClient session = new AsyncHttpClient();
			RequestParams params = new RequestParams();

			StringBuilder builder = new StringBuilder("https://api.health-portal.example");
			builder.append("/mobile/v2/public_member/member_sign/add");	

			params.put("v2", ""+ClientUtils.getClientJson(this));
			// The doctor id comes from the same "id" extra that opened this page.
			params.put("doctor_id", ""+getIntent().getStringExtra("id"));
			params.put("family_memberId", id);

			session.setCookieStore(new PersistentCookieStore(this));
			ClientUtils.noopStringPair("DoctorPageActivity", builder.toString()+"?"+params.toString());
			// The response goes to DoctorRequestCallback, not to this activity's onResult.
			int requestId = RequestManager.getInstance().request(this, builder.toString(), params, new DoctorRequestCallback(this,person));

			// A returned id of -1 is handled here as a failed send, so showLoadError(true) is
			// called at once.
			if(requestId == -1){
				loadingView.showLoadError(true);
			}
		}

		/**
		 * 初始化视图
		 */
		@SuppressLint("HandlerLeak")
		private void initViews() {
			initTitleBar();

			ratingBar=(RatingBar)findViewById(R.id.ratingBar_score);
			ratingBar.setMax(5);
			ratingBar.setStepSize(1f);

			// The rating defaults to 0 and uses integer division of score by count. Score 23 with
			// count 5 gives 4 stars, while score 40 with count 5 gives 8, which is above 5 and
			// shown as 0. A count of 0 leaves 0, and a missing or non-numeric extra throws
			// NumberFormatException, which is caught with the rating still 0.
			ratingBar.setRating(0);
			try{
				int score = Integer.valueOf(getIntent().getStringExtra("score"));
				int count = Integer.valueOf(getIntent().getStringExtra("count"));
				if(count != 0){
					ratingBar.setRating((score/count)>5?0:(score/count));
				}
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
			judgeLayout=(LinearLayout)findViewById(R.id.layout_pagejude);

			// updateTabColors(0), called further down, hides this again for type 1. For type 1 the
			// area therefore first shows only after switching to the comments tab.
			if(getIntent().getIntExtra("type", 0) == 1){
				judgeLayout.setVisibility(View.VISIBLE);			
			}else if(getIntent().getIntExtra("type", 0) == 2){
				judgeLayout.setVisibility(View.GONE);		
			}

			judgeButton=(Button)findViewById(R.id.button_judge);
			judgeButton.setOnClickListener(clickListener);

			selectBar = (LinearLayout)findViewById(R.id.layout_selectbar);
			selectBarStill = (LinearLayout)findViewById(R.id.layout_selectbar_still);

			selectBarStill.setVisibility(View.INVISIBLE);	//初始时，悬浮的选择栏是隐藏的；

			scrollView = (CustomScrollView)findViewById(R.id.customScrollView_page);
			scrollView.setOnScrollChangeListener(new DoctorPageLayoutListener(this));
			scrollView.setOnTouchListener(new DoctorPageScrollTouchListener(this));

			//个人信息部分
			headImage=(ImageView)findViewById(R.id.circleImageView_head);
			headImage.setImageResource(R.drawable.loadingdoctor);
			// The placeholder is set first, and the loader then gets the sized image name (index
			// 0) for the url extra. avatarLoader is created in onCreate before initViews.
			avatarLoader.display(headImage,ClientUtils.getSizedImageName(getIntent().getStringExtra("url"), 0));
			nameText=(TextView)findViewById(R.id.textView_name);
			signCountText=(TextView)findViewById(R.id.textView_signnum);
			positionText=(TextView)findViewById(R.id.textView_pos);
			nameText.setText(getIntent().getStringExtra("name"));
			signCountText.setText(String.format(getResources().getString(R.string.doctor_signnum), getIntent().getStringExtra("count")));
			positionText.setText(getIntent().getStringExtra("hosptialName"));

			descriptionText=(TextView)findViewById(R.id.textView_description);
			descriptionText.setText(getIntent().getStringExtra("description"));
			loadingView=(LoadingView)findViewById(R.id.loadingView);
			loadingView.setMessage("加载中...");

			tabTitles.add("排班表 ");
			tabTitles.add("签约患者评价");

			scheduleTab=(TextView)findViewById(R.id.textView1);
			commentTab=(TextView)findViewById(R.id.textView2);
			scheduleTabStill=(TextView)findViewById(R.id.textView1_still);
			commentTabStill=(TextView)findViewById(R.id.textView2_still);

			// Both header copies map to the same tab indices, so either copy switches the tab.
			scheduleTab.setOnClickListener(new TabClickListener(this,0));
			commentTab.setOnClickListener(new TabClickListener(this,1));
			scheduleTabStill.setOnClickListener(new TabClickListener(this,0));
			commentTabStill.setOnClickListener(new TabClickListener(this,1));
			// Needs both tab header copies and judgeLayout already looked up, which is why it runs
			// at this point.
			updateTabColors(0);

			tabHost=(FragmentTabHost)findViewById(android.R.id.tabhost);
			tabHost.setup(DoctorPageActivity.this, getSupportFragmentManager(), R.id.realtabcontent);
			for(int i=0,length=tabClasses.length;i<length;i++){
				// Each tab is tagged and labelled with its index as text, "0" and "1".
				TabHost.TabSpec tabSpec = tabHost.newTabSpec(""+i).setIndicator(""+i);
				tabHost.addTab(tabSpec, tabClasses[i], null);
			}



		}

		/**
		 * Set during construction, before onCreate, so it is already assigned when initTitleBar
		 * and initViews attach it.
		 */
		private View.OnClickListener clickListener=new DoctorPageClickListener(this);

		/**
		 * 初始化顶部按钮栏
		 */
		private void initTitleBar() {
			titleLayout=(LinearLayout)findViewById(R.id.layout_title);
			titleText=(TextView)findViewById(R.id.textView_title);
			leftButton=(ImageButton)findViewById(R.id.imageButton_left);
			rightButton=(Button)findViewById(R.id.imageButton_right);

			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);

			leftButton.setImageResource(R.drawable.button_back);
			rightButton.setText("签约");

			titleLayout.setBackgroundResource(R.color.trans);
			titleText.setText("家庭医生");

			leftButton.setOnClickListener(clickListener);
			rightButton.setOnClickListener(clickListener);
		}

		public void setSignCallback(IndexSelectionCallback callback){
			this.signCallback=callback;
		}

		/**
		 * Left empty because submitSign routes its response to DoctorRequestCallback.
		 */
		@Override
		public void onResult(String content, boolean succeeded, int requestId) {
		}


		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_doctorpage);
			MediClientAppliction.getInstance().addActivity(this);
			// Must exist before initViews, which uses it for the avatar.
			avatarLoader=new ImageLoader(this, R.drawable.loadingdoctor);
			initViews();

		}

		@Override
		public void onPause() {
			super.onPause();
			// Pairs with onPageStart in onResume, so the analytics page time covers the visible
			// period.
			MobclickAgent.onPageEnd("DoctorPageActivity");
			MobclickAgent.onPause(this);
		}

		@Override
		public void onResume() {
			super.onResume();
			MobclickAgent.onPageStart("DoctorPageActivity");
			MobclickAgent.onResume(this);
		}
	}
