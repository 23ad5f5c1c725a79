/*
 * Popup of actions for one nearby hospital: share, favorite and report an error. Share and modify
 * clicks go to this class's onClick, while favorite clicks go to the listener the caller passes
 * in. Share fills a Book with the share texts and hospital data and hands it to ShareDialog, while
 * modify opens a second, bottom-anchored menu of correction reasons through showModifyMenu. Both
 * actions handled here dismiss this popup.
 */
package com.fentedor.mediclient.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.fentedor.mediclient.data.Book;
import com.fentedor.mediclient.data.NearHospitalData;
import com.fentedor.mediorange.R;

public class NearHospitalPopup extends PopupWindow implements View.OnClickListener
{
	NearHospitalData	hospital		= new NearHospitalData();
	private View		contentView;
	private LinearLayout			shareLayout;
	private LinearLayout			favoriteLayout;
	private LinearLayout			modifyLayout;

	private ImageView				favorImage;
	Activity			activity;

	// ------------------------------------------------------------------

	public NearHospitalPopup(final Activity activity, final NearHospitalData hospital, View.OnClickListener listener)
	{
		super(activity);
		this.activity = activity;

		// ShareSDK is initialized with the activity before any share action can run.
		ShareSDK.initSDK(this.activity);
		this.hospital = hospital;
		 

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_nearhospital, null);

		shareLayout = (LinearLayout) contentView.findViewById(R.id.layout_share);
		favoriteLayout = (LinearLayout) contentView.findViewById(R.id.layout_favorite);
		modifyLayout = (LinearLayout) contentView.findViewById(R.id.layout_modify);

		shareLayout.setOnClickListener(this);
		favoriteLayout.setOnClickListener(listener);
		modifyLayout.setOnClickListener(this);

		favorImage = (ImageView) contentView.findViewById(R.id.imageView_favor);
		// A hospital type of 1 shows the popup_favorite_full icon, and any other value shows
		// popup_favorite.
		if (hospital.getHospitalType() == 1)
		{
			favorImage.setImageResource(R.drawable.popup_favorite_full);
		}
		else
		{
			favorImage.setImageResource(R.drawable.popup_favorite);
		}

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00));
		update();

	}

	/**
	 * Builds a full-width menu of four fixed correction reasons in its own focusable PopupWindow
	 * and shows it at the bottom center of the activity's nearhospital_share view, which must
	 * exist in the activity's layout. The semi-transparent background, together with
	 * setOutsideTouchable, lets touches outside the menu close it.
	 */
	private void showModifyMenu(int pos)
	{
		String[] mTimes = new String[] { "医院名称错误", "电话错误", "地址错误", "医院介绍错误" };

		View phoneView = activity.getLayoutInflater().inflate(R.layout.dialog_hospital_modify, null);

		ListView lvMenu = (ListView) phoneView.findViewById(R.id.listview_call_phone);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.item_hospital_modify, mTimes);

		lvMenu.setAdapter(adapter);

		final PopupWindow phonePopupWindow = new PopupWindow(phoneView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		phonePopupWindow.setOutsideTouchable(true);
		phonePopupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
		phonePopupWindow.update();
		phonePopupWindow.setAnimationStyle(R.style.popupAnimation);
		phonePopupWindow.showAtLocation((View) activity.findViewById(R.id.nearhospital_share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		TextView tvExit = (TextView) phoneView.findViewById(R.id.text_setting_exit);
		// Both listeners receive this popup and the menu window, so they can act on either one.
		tvExit.setOnClickListener(new ExitClickListener(this, phonePopupWindow));

		lvMenu.setOnItemClickListener(new ModifyItemClickListener(this, phonePopupWindow));
	}

	// ------------------------------------------------------------------

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.layout_share:
			// The Book fields carry share texts rather than book data; the share link appends
			// hospital.getCity() as its id parameter, and getGrade() fills the summary.
			Book book = new Book();
			book.setTitle("一秒钟找到身边的社区医院!你也来找找?");
			book.setAuthor("我找到了"+hospital.getHospitalName()+",你能找到离你最近的社区医院吗?");
			book.setPublisher("一秒钟找到身边的社区医院!");
			book.setIsbn("一秒钟找到身边的社区医院!");
			book.setPrice("我找到了"+hospital.getHospitalName()+",你能找到离你最近的社区医院吗?");
			book.setCoverUrl("http://m.healthapp.example/mobile/v2/share/commu_hos_info?id="+hospital.getCity());
			book.setPages("健康助手");
			book.setLanguage("http://m.healthapp.example/mobile/v2/share/commu_hos_info?id="+hospital.getCity());
			book.setEdition("#社区医院在身边#我花了一秒钟找到身边的社区医院! 你也来找找?");
			book.setPublishDate("#社区医院在身边#我花了一秒钟找到身边的社区医院! 你也来找找?");
			book.setSummary(hospital.getGrade());
			book.setCategory("http://m.healthapp.example/mobile/v2/share/commu_hos_info?id="+hospital.getCity());
			new ShareDialog(activity,book).showShare();
			this.dismiss();
			break;
		// Clicks on favoriteLayout go to the constructor's listener, so this case runs only when
		// that listener forwards the click here.
		case R.id.layout_favorite:
			this.dismiss();
			break;
		case R.id.layout_modify:
			// The correction menu is a separate PopupWindow, so it stays on screen after this
			// popup is dismissed.
			showModifyMenu(0);
			this.dismiss();
			break;
		default:
			break;
		}
	}

	// ------------------------------------------------------------------
	@Override
	public void showAsDropDown(View anchor)
	{
		// Only delegates to PopupWindow, as the other two show overrides do.
		super.showAsDropDown(anchor);

	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff)
	{
		super.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y)
	{
		super.showAtLocation(parent, gravity, x, y);

	}
}
