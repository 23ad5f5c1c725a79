/*
 * Lets the user pick a gender for one family member and then moves on to that member's
 * customization screen. onCreate builds the PersonInfo from the "id" extra before the views are
 * set up, because the title bar shows that member's display tag. A tap on either picture sets the
 * gender on the PersonInfo, starts CustomizedOptionsActivity with the member's id and closes this
 * screen.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

public class ChooseSexActivity extends BaseSwipeBackActivity implements View.OnClickListener {

	private LinearLayout layoutTitle;
	private ImageButton leftButton;
	private TextView titleView;
	private Button rightButton;
	private ImageView maleView;
	private ImageView femaleView;
	/**
	 * Assigned once in onCreate from the "id" extra, before initViews; the title and both gender
	 * clicks read it, so it is set whenever they run.
	 */
	private PersonInfo familyMember;

	private void initViews() {
		initTitleBar();
		maleView = (ImageView) findViewById(R.id.imageView_male);
		femaleView = (ImageView) findViewById(R.id.imageView_female);
		maleView.setOnClickListener(this);
		femaleView.setOnClickListener(this);
	}

	private void initTitleBar() {
		layoutTitle = (LinearLayout) findViewById(R.id.layout_title);
		titleView = (TextView) findViewById(R.id.textView_title);
		leftButton = (ImageButton) findViewById(R.id.imageButton_left);
		rightButton = (Button) findViewById(R.id.imageButton_right);
		leftButton.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the right button's space in the title bar, so the title
		// stays where it would be with the button shown.
		rightButton.setVisibility(View.INVISIBLE);
		leftButton.setImageResource(R.drawable.button_back);

		layoutTitle.setBackgroundResource(R.color.trans);
		titleView.setTextColor(getResources().getColor(R.color.text_deepgray));
		titleView.setText(familyMember.getDisplayTag());

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_left:
			finish();
			break;
		case R.id.imageView_male:
			// Male is stored as 1 and female as 0, as the next case shows.
			familyMember.setGender(1);
			startActivity(new Intent(ChooseSexActivity.this, CustomizedOptionsActivity.class).putExtra("id",
					familyMember.getFamilyMemberId()));
			// Finishing after startActivity takes this picker off the back stack, so Back from the
			// next screen does not return here.
			finish();
			break;
		case R.id.imageView_female:
			familyMember.setGender(0);
			startActivity(new Intent(ChooseSexActivity.this, CustomizedOptionsActivity.class).putExtra("id",
					familyMember.getFamilyMemberId()));
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosesex);
		familyMember = new PersonInfo(this, getIntent().getStringExtra("id"));
		initViews();
	}

	@Override
	public void onResult(String curCall, boolean isSuccess, int requestId) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChooseSexActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChooseSexActivity");
		MobclickAgent.onPause(this);
	}

}
