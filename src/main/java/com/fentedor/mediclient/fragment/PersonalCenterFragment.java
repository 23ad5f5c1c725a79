/*
 * Drives the personal-center screen. When logged in it shows a gallery of family members loaded
 * from FamilyMemberStore; when not, it shows a placeholder adapter. It also offers rows for the
 * selected member's data, favorites and deletion. Selection state lives in package-visible fields
 * that the helper listener classes read and write: PersonalCenterSelectedListener sets
 * selectedIndex, which onClick, deleteFamily and onResult use to index familyList. Deletion posts
 * a request and, on success, removes the member locally, reloads the list and sends change
 * broadcasts. refreshList runs on every resume and on the family-list broadcast, after initViews
 * has found the views it touches.
 */
package com.fentedor.mediclient.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fentedor.mediclient.activity.AddFamilyActivity;
import com.fentedor.mediclient.activity.FamilyDataActivity;
import com.fentedor.mediclient.activity.FavoritesActivity;
import com.fentedor.mediclient.activity.LoginMenuActivity;
import com.fentedor.mediclient.activity.MainActivity;
import com.fentedor.mediclient.activity.PersonalDataActivity;
import com.fentedor.mediclient.activity.RegSiterOneActivity;
import com.fentedor.mediclient.adapter.FamilyGalleryAdapter;
import com.fentedor.mediclient.adapter.GalleryAdapter;
import com.fentedor.mediclient.application.MediClientAppliction;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediclient.view.MyLinearLayout;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心fragment
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * 家人列表
	 */
	List familyList = new ArrayList();
	/**
	 * 家人图片列表
	 */
	private GalleryAdapter emptyAdapter;			//未登录时使用的适配器
	FamilyGalleryAdapter familyAdapter;				//家人图片列表适配器
	/**
	 * 个人信息 和添加家人信息
	 */
	private MyLinearLayout  informationLayout;
	/**
	 * Shown for a type 1 member and whenever the family-list broadcast arrives; hidden for types 2
	 * and 3.
	 */
	MyLinearLayout	favoritesLayout;
	private LinearLayout      gerrLayout;
	private LinearLayout        loginRegisterLayout;
	/**
	 * 登录、注册和删除家人按钮
	 */
	private Button loginButton,registerButton,deleteFamilyButton;
	/**
	 * Shown only while a type 2 member is selected, and hidden when logged out.
	 */
	LinearLayout  deleteFamilyLayout;
	private int requestId;															//网络请求标示
	private LoadingDialog progressDialog;
	private MainActivity mainActivity;
	Gallery gallery;																//显示家人画廊
	/**
	 * Gallery position last reported by the selection listener. It indexes familyList for the
	 * info, favorites and delete actions, so it must stay within the list's size.
	 */
	int selectedIndex=0;
	private int savedSelection=0;													//上一个已选择的position
	private View rootView;															//子View
	TextView  informationText;														// 个人信息单还是家人信息
	/**
	 * One intent is shared by every navigation here and by the helper listeners, and extras added
	 * for one launch remain on it for the next.
	 */
	Intent intent;


	/**
	 * Both adapters are created here, before onCreateView, because initViews calls refreshList,
	 * which installs one of them on the gallery.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		familyAdapter = new FamilyGalleryAdapter(getActivity());
		familyAdapter.setItems(familyList);
		emptyAdapter = new GalleryAdapter(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activtiy_personal_center, container,false);
		initViews();
		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The host must be MainActivity, or the cast fails. Registering the callback lets that
		// activity move the gallery to a member by id.
		mainActivity = (MainActivity)getActivity();
		mainActivity.setOnTabChangeListener(new FamilySelectCallback(this));
		super.onActivityCreated(savedInstanceState);
	}

	private void initViews() {
		informationLayout = (MyLinearLayout) rootView.findViewById(R.id.personal_center_Information_layout);
		informationLayout.setOnClickListener(this);
		informationText=(TextView)rootView.findViewById(R.id.personal_center_Information_textview);
		gerrLayout = (LinearLayout)rootView.findViewById(R.id.person_center_gerrlay_layout);
		favoritesLayout = (MyLinearLayout ) rootView.findViewById(R.id.personal_center_Favorites_layout);
		favoritesLayout.setOnClickListener(this);
		loginButton = (Button)rootView.findViewById(R.id.personal_center_buttin_login);
		loginButton.setOnClickListener(this);
		registerButton = (Button)rootView.findViewById(R.id.personal_center_buttin_regsiter);
		registerButton.setOnClickListener(this);
		deleteFamilyLayout =(LinearLayout)rootView.findViewById(R.id.personal_center_delete_family_layout );
		deleteFamilyButton =(Button)rootView.findViewById(R.id.personal_center_buttin_delete_family);
		deleteFamilyButton.setOnClickListener(this);
		loginRegisterLayout =(LinearLayout)rootView.findViewById(R.id.personal_center_login_regsiter);
		gallery = (Gallery)rootView.findViewById(R.id.personal_center_mygallery);
		gallery.setOnItemSelectedListener(itemSelectedListener);
		gallery.setOnItemClickListener(itemClickListener);
		intent = new Intent();
		// refreshList needs the gallery and layouts found above, so it runs after the lookups.
		refreshList();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fentedor.mediclient.family.list"); // 只有持有相同的action的接受者才能接收此广播
		getActivity().registerReceiver(familyReceiver, filter);
	}



	private AdapterView.OnItemSelectedListener itemSelectedListener = new PersonalCenterSelectedListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new FamilyItemClickListener(this);

	/**
	 * Only the delete-family reply is acted on, and a reply with a different id is ignored. The
	 * progress dialog is still hidden, and a transport failure still shows a toast, whatever the
	 * id.
	 */
	@Override
	public void onResult(String content, boolean success, int requestId) {
		hideProgress();
		if(success)
		{
			if(this.requestId == requestId)
			{
				ClientUtils.noopStringPair("PersonalCenterFragment", content);
				boolean respSuccess = ResponseParser.isSuccess(content);
				if(respSuccess)
				{
					MediClientAppliction.getInstance().isActive=true;
					// Broadcasts go out on the list action before the local update and on the
					// disease action after it.
					getActivity().sendBroadcast(new Intent().setAction("com.fentedor.mediclient.list"));
					Toast.makeText(getActivity(), "家人删除成功", Toast.LENGTH_SHORT).show();
					// The member is looked up again by selectedIndex, so the selection must still
					// point at the entry the request named.
					PersonInfo delinfo=(PersonInfo)familyList.get(selectedIndex);
					FamilyMemberStore.removeMember(getActivity(), delinfo.getMemberId());
					// familyList is replaced by a freshly loaded list. The adapter receives it and
					// selection jumps to the first member only when that list is non-empty.
					familyList=FamilyMemberStore.getMembers(getActivity());
					if(familyList.size() > 0)  {
						gallery.setSelection(0);
						familyAdapter.setItems(familyList);
						familyAdapter.notifyDataSetChanged();
					}
					getActivity().sendBroadcast(new Intent().setAction("com.fentedor.mediclient.disease"));
				}			
				else
					ClientUtils.showResponseMessages(getActivity(), content);
			}
		}
		else {
			Toast.makeText(getActivity(), getResources().getString(R.string.Linked_server_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 删除家人
	 */
	private void deleteFamily() 
	{
		// The dialog is shown before the request; onResult hides it on every outcome.
		showProgress();
		PersonInfo info = (PersonInfo)familyList.get(selectedIndex);
		RequestParams params = new RequestParams();
		params.put("family_memberid",info.getMemberId());
		params.put("v2",ClientUtils.getClientJson(getActivity()));
		// The saved requestId lets onResult match the reply to this request.
		requestId=RequestManager.getInstance().request(getActivity(),"http://api.clinic.example/mobile/v2/public_member/family_members/delete" ,params,this);	

	}


	/**
	 * One dialog is reused until hideProgress drops it, so the message is set only when a new
	 * dialog is created.
	 */
	private void showProgress() {
		if(progressDialog == null)
		{
			progressDialog = LoadingDialog.create(getActivity());
			progressDialog.setMessage("正在删除家人");
		}
		progressDialog.show();	
	}


	private void hideProgress() {
		if(progressDialog != null)
		{
			progressDialog.dismiss();
			// Clearing the reference makes the next showProgress build a fresh dialog.
			progressDialog = null;
		}			
	}
	
	/**
	 * Clearing first means a logged-out user keeps an empty list behind the placeholder adapter,
	 * while a logged-in user gets the stored members refilled into the same list object.
	 */
	final void refreshList() {
		familyList.clear();			
		if(ClientUtils.isLogin(getActivity()))
		{
			loginRegisterLayout.setVisibility(View.INVISIBLE);
			familyList.addAll(FamilyMemberStore.getMembers(getActivity()));			
			familyAdapter.setItems(familyList);
			gallery.setAdapter(familyAdapter);
			if(familyList.size() > 0)
				familyAdapter.notifyDataSetChanged();//刷新家人选择列表
			// savedSelection holds the position last returned from a member screen, so the gallery
			// goes back there after each refresh.
			gallery.setSelection(savedSelection);

		}
		else
		{
			loginRegisterLayout.setVisibility(View.VISIBLE);
			deleteFamilyLayout.setVisibility(View.GONE);
			gallery.setAdapter(emptyAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.personal_center_Information_layout:
				if (ClientUtils.isLogin(getActivity())) {
					// The selected entry's type picks the same targets as a gallery tap, except
					// that type 3 is opened without the current extra.
					PersonInfo info = (PersonInfo) familyList.get(selectedIndex);
					if (info.getType() == 1) {
						intent.putExtra("family_member_id", info.getMemberId());
						intent.putExtra("current", selectedIndex);
						intent.setClass(getActivity(), PersonalDataActivity.class);
						startActivityForResult(intent, 1);
					} else if (info.getType() == 2) {
						intent.putExtra("family_member_id", info.getMemberId());
						intent.putExtra("current", selectedIndex);
						intent.setClass(getActivity(), FamilyDataActivity.class);
						startActivityForResult(intent, 1);
					} else if (info.getType() == 3) {
						intent.setClass(getActivity(), AddFamilyActivity.class);
						startActivity(intent);
					}
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					intent.setClass(getActivity(), LoginMenuActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
				break;
				case R.id.personal_center_Favorites_layout:
					if(ClientUtils.isLogin(getActivity()))
					{
						intent.putExtra("current",selectedIndex);
						intent.setClass(getActivity(), FavoritesActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
					else
					{
						intent.setClass(getActivity(), LoginMenuActivity.class);
						// Request code 0 makes onActivityResult open favorites if the login screen
						// returns RESULT_OK.
						startActivityForResult(intent, 0);
						getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
					}
					break;
				case R.id.personal_center_buttin_login:
					intent.setClass(getActivity(), LoginMenuActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
					break;
				case R.id.personal_center_buttin_regsiter:
					intent.setClass(getActivity(), RegSiterOneActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
					break;
				case R.id.personal_center_buttin_delete_family:
					deleteFamily();
					break;
			}
		}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled: code 0 continues to favorites after login, and code 1
		// restores the position reported in the current extra, defaulting to 0.
		switch (resultCode) {
			case Activity.RESULT_OK:
				switch (requestCode) {
					case 0:
						intent.setClass(getActivity(), FavoritesActivity.class);
						startActivity(intent);
						break;
					case 1:
						savedSelection = data.getIntExtra("current", 0);
						gallery.setSelection(savedSelection);
						break;
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private BroadcastReceiver familyReceiver = new FamilyListReceiver(this);
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initViews.
		getActivity().unregisterReceiver(familyReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume makes the gallery reflect the login state and stored members
		// each time the screen returns.
		refreshList();
		MobclickAgent.onPageStart("PersonalCenterFragment");	

	}
	@Override
	public void onPause() {
		super.onPause();
		// Page start and end for analytics are paired across onResume and onPause.
		MobclickAgent.onPageEnd("PersonalCenterFragment");
	}
}
