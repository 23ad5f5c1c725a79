package com.fentedor.mediclient.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.LayoutParams;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.fentedor.mediclient.activity.ChooseSexActivity;
import com.fentedor.mediclient.activity.ConsultDoctorActivity;
import com.fentedor.mediclient.activity.CustomizedFoodListActivity;
import com.fentedor.mediclient.activity.CustomizedOptionsActivity;
import com.fentedor.mediclient.activity.LoginMenuActivity;
import com.fentedor.mediclient.activity.MainActivity;
import com.fentedor.mediclient.adapter.BannerPagerAdapter;
import com.fentedor.mediclient.adapter.MainListAdapter;
import com.fentedor.mediclient.application.MediClientAppliction;
import com.fentedor.mediclient.data.FamilyMember;
import com.fentedor.mediclient.data.ItemHolder;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediclient.util.ImageLoader;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.CustomScrollView;
import com.fentedor.mediclient.view.FamilyMemberDialog;
import com.fentedor.mediorange.R;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "HandlerLeak" })
public class MainPageFragment extends BaseFragment {

	private View rootView;
	private LinearLayout adLayout, msgLayout;// 广告和消息布局
	private RelativeLayout addFamilyLayout;// 添加家庭成员布局
	private LinearLayout consultLayout;// 咨询医生布局


	private BannerPagerAdapter adPagerAdapter;
	private MainListAdapter foodListAdapter;

	ViewPager adPager;

	CustomScrollView scrollView;


	private ListView listView;

	private ImageLoader loadingImage;
	private ImageView dot;

	private List foodItems = new ArrayList();
	private ArrayList banners = new ArrayList();
	ImageView[] dots;

	boolean autoScroll = true;
	public static boolean isResumed = false;
	@SuppressWarnings("unused")
	private RefreshReceiver refreshReceiver;
	private MainActivity mainActivity;
	private BadgeView msgBadge;
	private FamilyMemberDialog customizeDialog;

	private String tallyText = "";
	private String countJson = "";

	public boolean pendingConsult = false;
	public boolean pendingHead = false;
	public boolean pendingItemCustomized = false;
	public boolean pendingCustomized = false;

	private int adRequestId = -1;
	private int countRequestId = -1;// 获取未读消息
	private int foodRequestId = 0;

	int selectedIndex = 0;
	private List memberList = new ArrayList();
	private void initViews() {
		scrollView = (CustomScrollView) rootView
				.findViewById(R.id.abScrollView1);
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		consultLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_consultdoctor);
		consultLayout.setOnClickListener(clickListener);
		addFamilyLayout = (RelativeLayout) rootView.findViewById(R.id.layout_addfamilymember);
		addFamilyLayout.setOnClickListener(clickListener);

		listView = (ListView) rootView.findViewById(R.id.listView_content);
		listView.setAdapter(foodListAdapter);

		adPager = new ViewPager(getActivity());
		adPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		adLayout = (LinearLayout) rootView.findViewById(R.id.layout_ad);
		msgLayout = (LinearLayout) rootView.findViewById(R.id.layout_msg);
		LayoutParams adLayoutParams = new LayoutParams();
		adLayoutParams.height = ClientUtils
				.getPartialWidth(getActivity(), 0);
		adLayoutParams.width = LayoutParams.MATCH_PARENT;
		adPager.setLayoutParams(adLayoutParams);
		adLayout.addView(adPager);

		adPager.setOnPageChangeListener(pageListener);
		adPager.setOnTouchListener(touchListener);

		adPager.setAdapter(adPagerAdapter);
		scrollView.addIgnoredView(adPager);

		msgBadge = new BadgeView(getActivity(), msgLayout);
		loadBanners();
		loadFoodRecommend();
	}


	final void loadFoodRecommend() {
		MediClientAppliction.getInstance().isActive = false;
		foodListAdapter.setLoading(true);
		foodListAdapter.notifyDataSetChanged();

		StringBuilder urlBuilder = new StringBuilder(
				"https://m.healthapp.example");
		RequestParams pairs = new RequestParams();
		memberList = FamilyMemberStore.getMembers(getActivity());

		if (ClientUtils.isLogin(getActivity())) {
			urlBuilder.append("/mobile/v3/my_doctor/memberfamily_food_daily/recommend/list");
			pairs.put("v2", ClientUtils.getClientJson(getActivity()));

			try {
				JSONArray familyListArray = new JSONArray();
				for (PersonInfo personInfo : (List<PersonInfo>) memberList) {
					JSONObject personObj = new JSONObject();
					personObj.put("family_member_id",
							personInfo.getFamilyMemberId());

					String chronicStr = ClientUtils.joinDiseaseNames(personInfo
							.getCustomizedOptionsDisease());
					String healthEleStr = ClientUtils
							.joinDiseaseNames(personInfo
									.getCustomizedOptionsHealth());
					String dietProStr = ClientUtils
							.joinDiseaseNames(personInfo
									.getCustomizedOptionsElements());
					if (!healthEleStr.equals("")) {
						if (dietProStr.equals("")) {
							personObj.put("health_elements",
									healthEleStr);
						} else {
							personObj.put("health_elements",
									healthEleStr + "," + dietProStr);
						}
					} else {
						personObj.put("health_elements",
								dietProStr);
					}
					personObj.put("chroic",
							ClientUtils.joinDiseaseNames(personInfo
									.getCustomizedOptionsDisease()));

					if (chronicStr.equals("") && healthEleStr.equals("")) {
						if (dietProStr.equals("")) {

						} else {
						}
					}
					familyListArray.put(personObj);
				}
				pairs.put("list",
						familyListArray.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ClientUtils.noopStringPair("PageMainFragment",
					urlBuilder.toString() + "?" + pairs.toString());
			foodRequestId = RequestManager.getInstance().request(
					getActivity(), urlBuilder.toString(), pairs, this);
		} else {
			urlBuilder.append("/mobile/v3/my_doctor/public_food_daily/recommend/list");
			pairs.put("page", "1");
			ClientUtils.noopStringPair("PageMainFragment",
					urlBuilder.toString() + "?" + pairs.toString());
			foodRequestId = RequestManager.getInstance().request(
					getActivity(), urlBuilder.toString(), pairs, this);
		}
		if (foodRequestId == -1) {
			foodListAdapter.setLoading(false);
		}
	}

	private void addDots() {
		ViewGroup adDotsLayout = (ViewGroup) rootView.findViewById(R.id.layout_dots);
		adDotsLayout.removeAllViews();

		dots = new ImageView[banners.size()];
		for (int i = 0; i < banners.size(); i++) {
			dot = new ImageView(getActivity());
			LinearLayout.LayoutParams dotParms = new LinearLayout.LayoutParams(
					20, 20);
			dotParms.width = ClientUtils.getScreenDimension(getActivity(), 0) * 10 / 720;
			dotParms.height = ClientUtils.getScreenDimension(getActivity(), 0) * 10 / 720;
			dotParms.setMargins(10, 0, 10, 0);
			dot.setLayoutParams(dotParms);
			dot.setPadding(20, 0, 20, 0);
			dots[i] = dot;

			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.point_checked);
			} else {
				dots[i].setBackgroundResource(R.drawable.point_uncheck);
			}

			adDotsLayout.addView(dots[i]);
			adDotsLayout.setPadding(0, 10, 0, 10);
		}

	}

	private void loadBanners() {
		banners = new ArrayList();
		banners = ResponseParser.parseArticles(ClientUtils.getBannerJson(getActivity()), banners);

		if (banners.size() > 0) {
			for (int i = 0; i < banners.size(); i++) {
				((ItemHolder) banners.get(i)).icon = new ImageView(getActivity());
				((ItemHolder) banners.get(i)).icon.setAdjustViewBounds(true);
				((ItemHolder) banners.get(i)).icon.setScaleType(ScaleType.CENTER_CROP);
				com.fentedor.mediclient.image.ImageLoader.getInstance().display(((ItemHolder) banners.get(i)).unit, ((ItemHolder) banners.get(i)).icon,
						ClientUtils.getScreenDimension(getActivity(), 0), R.drawable.loadingbanner);
			}
		}
		addDots();
		requestBanners();
		adPagerAdapter = new BannerPagerAdapter(getActivity());
		adPagerAdapter.setItems(banners);
		adPager.setAdapter(adPagerAdapter);
		adPagerAdapter.notifyDataSetChanged();
	}

	private void showPlaceholderBanner() {
		banners = new ArrayList();
		ItemHolder itemHolder = new ItemHolder();
		itemHolder.value = "";
		itemHolder.title = "";
		itemHolder.badge = "";
		banners.add(itemHolder);

		for (int i = 0; i < banners.size(); i++) {
			((ItemHolder) banners.get(i)).icon = new ImageView(getActivity());
			((ItemHolder) banners.get(i)).icon.setAdjustViewBounds(true);
			((ItemHolder) banners.get(i)).icon.setScaleType(ScaleType.CENTER_CROP);
			((ItemHolder) banners.get(i)).icon.setImageResource(R.drawable.loadingbanner);
		}
		addDots();
		adPagerAdapter = new BannerPagerAdapter(getActivity());
		adPagerAdapter.setItems(banners);
		adPager.setAdapter(adPagerAdapter);
		adPagerAdapter.notifyDataSetChanged();
	}

	private void requestBanners() {
		StringBuilder urlBuilder = new StringBuilder("http://m.healthapp.example");
		urlBuilder.append("/mobile/base/banner/list/images");
		RequestParams pairs = new RequestParams();
		pairs.put("type", "2");

		ClientUtils.noopStringPair("PageMainFragment", urlBuilder.toString() + "?" + pairs.toString());
		adRequestId = RequestManager.getInstance().request(getActivity(), urlBuilder.toString(), pairs, this);
	}


	final void refreshMsgBadge() {
		if (ClientUtils.isLogin(getActivity())) {
			StringBuilder urlBuilder = new StringBuilder("https://m.healthapp.example");
			urlBuilder.append("/mobile/v2/public_member/online_consulting/count");
			RequestParams pairs = new RequestParams();
			pairs.put("v2", ClientUtils.getClientJson(getActivity()));
			if (TextUtils.isEmpty(ClientUtils.getClientJson(getActivity()))) {

			}
			countRequestId = RequestManager.getInstance().request(getActivity(), urlBuilder.toString(), pairs, this);
		} else {
			msgBadge.hide();
		}
	}


	// action: 0 头像, 1 定制, 2 咨询医生, 3 添加家庭成员, 4 食物分类
	protected void handleItemAction(int position, int subPosition, int action,
			boolean login) {
		switch (action) {
		case 0:
			mainActivity.emptyText = ((FamilyMember) foodItems.get(position))
					.getPersonInfo().getFamilyMemberId();
			if (position == 0) {
				mainActivity.slidingMenu.showMenu();
			} else {
				if (ClientUtils.isLogin(getActivity())) {
					mainActivity.slidingMenu.showMenu();
				} else {
					if (login) {
						pendingHead = true;
						startActivity(new Intent(getActivity(),
								LoginMenuActivity.class));
					}
				}
			}
			break;
		case 1:
			if (ClientUtils.isLogin(getActivity())) {
				List list = FamilyMemberStore.getMembers(getActivity());

				if (list.size() > position
						&& ((PersonInfo) list.get(position)).getGender() != -1) {
					startActivity(new Intent(getActivity(),
							CustomizedOptionsActivity.class)
							.putExtra(
									"id",
									((FamilyMember) foodItems.get(position))
											.getPersonInfo()
											.getFamilyMemberId()));
				} else {
					startActivity(new Intent(getActivity(),
							ChooseSexActivity.class)
							.putExtra(
									"id",
									((FamilyMember) foodItems.get(position))
											.getPersonInfo()
											.getFamilyMemberId()));
				}
			} else {
				if (login) {
					pendingItemCustomized = true;
					startActivity(new Intent(getActivity(),
							LoginMenuActivity.class));
				}
			}
			break;
		case 2:
			if (ClientUtils.isLogin(getActivity())) {
				Intent intent = new Intent(getActivity(),
						ConsultDoctorActivity.class);
				intent.putExtra("count", countJson);
				startActivityForResult(intent, 0);
			} else {
				if (login) {
					pendingConsult = true;
					startActivity(new Intent(getActivity(),
							LoginMenuActivity.class));
				}
			}
			break;
		case 3:
			if (ClientUtils.isLogin(getActivity())) {
				customizeDialog = new FamilyMemberDialog(getActivity());
				customizeDialog.show();
			} else {
				if (login) {
					pendingCustomized = true;
					startActivity(new Intent(getActivity(),
							LoginMenuActivity.class));
				}
			}
			break;
		case 4:
			Intent i = new Intent(getActivity(),
					CustomizedFoodListActivity.class);
			HashMap modalFood = (HashMap) ((FamilyMember) foodItems
					.get(position)).getRecords().get(subPosition);
			startActivity(i
					.putExtra("cateName", (String) modalFood.get("foodname"))
					.putExtra("cateId",
							Integer.valueOf((String) modalFood.get("id")))
					.putExtra(
							"family_member_id",
							((FamilyMember) foodItems.get(position))
									.getPersonInfo().getFamilyMemberId())
					.putExtra("from", 0));
			break;
		}

	}

	@Override
	public void onResult(String json, boolean isSuccess, int id) {
		if (id == adRequestId) {
			if (isSuccess) {
				ClientUtils.noopStringPair("PageMainFragment", "adcontent="
						+ json);
				if (ResponseParser.isSuccess(json)) {
					if (banners.size() > 0&&ClientUtils.getBannerJson(getActivity()).equals(json)){
						
					}else {
						ClientUtils.saveBannerJson(getActivity(), json);
						banners = new ArrayList();
						banners = ResponseParser.parseArticles(json, banners);
						

						if (banners.size() > 0) {
							addDots();
						} else {
							showPlaceholderBanner();
						}
						
						for (int i = 0; i < banners.size(); i++) {
							((ItemHolder) banners.get(i)).icon = new ImageView(getActivity());
							((ItemHolder) banners.get(i)).icon.setAdjustViewBounds(true);
							((ItemHolder) banners.get(i)).icon.setScaleType(ScaleType.CENTER_CROP);
							ClientUtils.noopStringPair("TAG", ((ItemHolder) banners.get(i)).unit);
							com.fentedor.mediclient.image.ImageLoader.getInstance().display(((ItemHolder) banners.get(i)).unit, ((ItemHolder) banners.get(i)).icon,
									ClientUtils.getScreenDimension(getActivity(), 0), R.drawable.loadingbanner);
						}
						adPagerAdapter = new BannerPagerAdapter(getActivity());
						adPagerAdapter.setItems(banners);
						adPager.setAdapter(adPagerAdapter);
						adPagerAdapter.notifyDataSetChanged();
					}

				} else {
					ClientUtils.showResponseMessages(getActivity(), json);
				}
			} else {
				ClientUtils.noopStringPair("PageMainFragment", "adcontent="
						+ json);
			}
		}

		if (id == countRequestId) {
			if (isSuccess) {
				ClientUtils.noopStringPair("PageMainFragment", "countcontent="
						+ json);
				if (ResponseParser.isSuccess(json)) {
					countJson = json;
					try {
						JSONArray jDataArray = new JSONArray(json)
								.optJSONArray(1);
						if (jDataArray != null) {
							tallyText = "";
							for (int i = 0; i < jDataArray.length(); i++) {
								JSONObject ojson = jDataArray
										.optJSONObject(i);
								String doctorid = ojson
										.optString("doctorId");
								int tallyint = ojson
										.optInt("tally");
								tallyText = tallyint + "";
								if (!doctorid.equals("")) {
									ClientUtils.saveMsgNum(getActivity(),
											doctorid, tallyint);
								}

							}
						}
						if ((tallyText != null) && !tallyText.equals("")
								&& !tallyText.equals("0")) {
							msgBadge.setText("  ");
							msgBadge.setBackgroundResource(R.drawable.redpoint);
							msgBadge.setTextColor(Color.WHITE);
							msgBadge.setTypeface(Typeface.DEFAULT_BOLD, Typeface.ITALIC);
							msgBadge.setBadgePosition(2);

							if (!msgBadge.isShown()) {
								msgBadge.show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					ClientUtils.showResponseMessages(getActivity(), json);
				}
			} else {
				ClientUtils.noopStringPair("PageMainFragment", "countcontent="
						+ json);
			}
		}

		if (id == foodRequestId) {
			if (isSuccess) {
				ClientUtils.noopStringPair("PageMainFragment", "foodcontent1="
						+ json);
				if (ResponseParser.isSuccess(json)) {
					ClientUtils.saveMainPageFoodListJson(getActivity(), json);
				} else {
					ClientUtils.showResponseMessages(getActivity(), json);
				}
			} else {
				ClientUtils.noopStringPairInt("PageMainFragment", "foodcontent1="
						+ json, 4);
			}
			foodItems.clear();
			foodItems = ResponseParser.buildFamilyDietList(getActivity(),
					ClientUtils.getMainPageFoodListJson(getActivity()),
					foodItems);
			foodListAdapter.setItems(foodItems);
			foodListAdapter.setLoading(false);
			foodListAdapter.notifyDataSetChanged();
		}
	}

	private View.OnClickListener clickListener = new MainPageClickListener(this);

	private View.OnTouchListener touchListener = new MainPageTouchListener(this);


	private android.support.v4.view.ViewPager.OnPageChangeListener pageListener = new MainPageScrollListener(this);

	private Handler autoScrollHandler = new AutoScrollHandler(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mainActivity = (MainActivity) getActivity();
		scrollView.setMenu(mainActivity.slidingMenu);
		mainActivity.setOnMenuListener(new ScrollToTopListener(this));
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		msgBadge.hide();
		refreshMsgBadge();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadingImage = new ImageLoader(getActivity(),
				R.drawable.loadingbanner);

		memberList = FamilyMemberStore
				.getMembers(getActivity());
		foodListAdapter = new MainListAdapter(getActivity());
		foodItems = ResponseParser
				.buildFamilyDietList(getActivity(), ClientUtils
						.getMainPageFoodListJson(getActivity()), foodItems);
		foodListAdapter.setItems(foodItems);
		foodListAdapter.setActionListener(new FoodItemListener(this));

		refreshReceiver = new RefreshReceiver(this);
		getActivity().registerReceiver(refreshReceiver,
				new IntentFilter("com.fentedor.mediclient.list"));

		adPagerAdapter = new BannerPagerAdapter(getActivity());
		adPagerAdapter.setItems(banners);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragmentpage_main, container,
				false);

		initViews();

		return rootView;
	}

	@Override
	public void onDestroy() {
		if (refreshReceiver != null) {
			getActivity().unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		autoScrollHandler.removeMessages(1);
		isResumed = false;
		MobclickAgent.onPageEnd("PageMainFragment");
	}

	@Override
	public void onResume() {
		refreshMsgBadge();
		ClientUtils.noopStringPair("PageMainFragment", "IsMainListNeedRefresh:"+ MediClientAppliction.getInstance().isActive);
		if(MediClientAppliction.getInstance().isActive ){
			loadFoodRecommend();
		}

		autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
		super.onResume();
		isResumed = true;
		ClientUtils.noopStringPair("PageMainFragment", "mainfragment onResume");
		MobclickAgent.onPageStart("PageMainFragment");

		if (pendingCustomized) {
			pendingCustomized = false;
			handleItemAction(this.selectedIndex, 0, 3, false);
			ClientUtils.noopStringPair("PageMainFragment", "need_customized_button");
		}

		if (pendingConsult) {
			pendingConsult = false;
			handleItemAction(this.selectedIndex, 0, 2, false);
			ClientUtils.noopStringPair("PageMainFragment", "need_consultdoctor_button");
		}

		if (pendingItemCustomized) {
			pendingItemCustomized = false;
			handleItemAction(this.selectedIndex, 0, 1, false);
			ClientUtils.noopStringPair("PageMainFragment", "need_item_customized");
		}

		if (pendingHead) {
			pendingHead = false;
			handleItemAction(this.selectedIndex, 0, 0, false);
			ClientUtils.noopStringPair("PageMainFragment", "need_item_head");
		}
	}
}
