/*
 * Paged list of foods for the category id passed in the "Key" argument. Data loads lazily the
 * first time the fragment is both resumed and visible. Each loadPage call sends the current page;
 * FoodListResponseHandler appends the results and advances page, and FoodVarietyLoadMoreListener
 * asks for the next one. Share and favourite taps arrive through onItemClick, and favouriting
 * sends the record's toggled state, sending users who are not logged in through LoginMenuActivity
 * first. A receiver registered in initListView updates visit counts or reloads from page 1, and it
 * is unregistered in onDestroy.
 */
package com.fentedor.mediclient.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fentedor.mediclient.activity.LoginMenuActivity;
import com.fentedor.mediclient.adapter.FoodResultAdapter;
import com.fentedor.mediclient.data.Book;
import com.fentedor.mediclient.data.ItemClickListener;
import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.listview.LoadMoreListView;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediclient.view.ShareDialog;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FoodVarietyFragment extends BaseFragment implements
		ItemClickListener {

	private View rootView;

	LoadMoreListView listView;

	FoodResultAdapter adapter;
	Intent detailIntent;

	List foodList = new ArrayList();

	/**
	 * Last food whose share or favourite button was tapped. Its record number is what
	 * toggleFavorite sends as foodId.
	 */
	MedicalRecord selectedFood = new MedicalRecord();

	private String categoryId = "";
	/**
	 * Set in onCreateView and cleared by the first loadDataIfNeeded, so each new view loads once.
	 */
	private boolean needsLoad;
	/**
	 * Written by FoodListResponseHandler from the response's next-page flag.
	 */
	boolean hasMore = false;

	/**
	 * Next page to request, starting at 1. Only FoodListResponseHandler advances it, after a
	 * successful page, and it is reset to 1 before each full reload.
	 */
	int page = 1;
	/**
	 * Row last opened or tapped. It is reused after login to favourite the same food.
	 */
	int selectedPosition = 0;

	/**
	 * Static, so shared by all instances. It is set to 1 when the request sends status 0, and to 0
	 * when it sends status 1.
	 */
	static int favoriteStatus = 0;

	private LoadingDialog loadingDialog;

	private int searchRequestId = 0;
	private int requestId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onCreate expects arguments holding "Key" as the category id; getArguments() returns null
		// when none were set.
		categoryId = getArguments().getString("Key");
		detailIntent = new Intent();
		adapter = new FoodResultAdapter(getActivity(), this);
		// The adapter is handed this list object. The fragment only clears it and appends to it,
		// never reassigns it, so the adapter always sees current data.
		adapter.setFoods(foodList);
		ClientUtils.noopStringPair("FoodVarietyFragment", "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_foodvariety, container,
				false);

		// Each new view starts empty at page 1, and needsLoad makes the next visible resume fetch
		// again.
		foodList.clear();
		page = 1;
		initListView();

		needsLoad = true;
		ClientUtils.noopStringPair("FoodVarietyFragment", "onCreateView");
		return rootView;
	}

	private AdapterView.OnItemClickListener itemClickListener = new FoodItemClickListener(
			this);

	/**
	 * 显示对话框
	 */
	private void showLoading() {
		// The dialog is created lazily and dropped in hideLoading, so each show after a hide
		// builds a new one.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(getActivity());
			loadingDialog.setMessage("加载中...");
		}
		loadingDialog.show();
	}

	/**
	 * 隐藏对话框
	 */
	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void toggleFavorite(MedicalRecord food) {
		showLoading();
		RequestParams params = new RequestParams();
		if (food == null) {
			Toast.makeText(getActivity(), "收藏对象为null", Toast.LENGTH_SHORT)
					.show();
		} else {
			// A visit count of 1 sends status 0 and a count of 0 sends status 1. Any other value
			// sends no status.
			if (food.getVisitCount() == 1) {
				params.put("status", "0");
				favoriteStatus = 1;
			} else if (food.getVisitCount() == 0) {
				params.put("status", "1");
				favoriteStatus = 0;
			}
			params.put("v2", ClientUtils.getClientJson(getActivity()));
			// foodId is taken from selectedFood rather than the food argument, so selectedFood
			// must already refer to the record being toggled.
			params.put("foodId", selectedFood.getRecordNo());
			requestId = RequestManager.getInstance().request(getActivity(),
					"http://m.health.example/mobile/v3/my_doctor/food_favorite/post",
					params, new FavoriteCallback(this, food));
			// A request id of -1 is treated as no request sent, and the dialog is dismissed here.
			if (requestId == -1) {
				hideLoading();
			}
		}
	}

	/**
	 * 广播接收器，接收是否主动或者被动刷新列表数据
	 */
	private BroadcastReceiver receiver = new FavoriteBroadcastReceiver(this);

	private void initListView() {
		listView = (LoadMoreListView) rootView
				.findViewById(R.id.foodvariety_listview);
		listView.setOnLoadListener(new FoodVarietyLoadMoreListener(this));
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
		listView.setResultSize(foodList.size());

		// 注册广播接收器,用于动态收藏数量
		IntentFilter filter = new IntentFilter();
		filter.addAction("favporites_food");
		filter.addAction("com.fentedor.mediclient.food.list");
		// The receiver is registered on the host activity, so broadcasts reach it while this page
		// is off screen too.
		getActivity().registerReceiver(receiver, filter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initListView.
		getActivity().unregisterReceiver(receiver);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FoodVarietyFragment");
		// Both onResume and setUserVisibleHint lead here, because the visibility hint can change
		// before or after resume. needsLoad keeps this to one load.
		if (getUserVisibleHint()) {
			loadDataIfNeeded();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FoodVarietyFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// If the hint arrives before onCreateView, needsLoad is still false and nothing loads. The
		// load then waits for onResume.
		if (isVisibleToUser) {
			loadDataIfNeeded();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 加载数据
	 */
	private void loadDataIfNeeded() {
		if (needsLoad) {
			needsLoad = false;
			showLoading();
			foodList.clear();
			loadPage();
			ClientUtils.noopStringPair("FoodVarietyFragment", "加载数据");
		}
	}

	final void loadPage() {
		Log.e("TAG", "食物列表分页加载第" + page + "次");
		RequestParams params = new RequestParams();
		// The client JSON is added only for logged-in users, so guests request the list without
		// it.
		if (ClientUtils.isLogin(getActivity())) {
			params.put("v2", ClientUtils.getClientJson(getActivity()));
		}
		params.put("cate_id", categoryId);
		// page is sent as a decimal string, for example "3".
		params.put("page", page + "");

		// This call uses RequestManager's variant without the network check, unlike
		// toggleFavorite.
		searchRequestId = RequestManager.getInstance()
				.requestWithoutNetworkCheck(getActivity(),
						"http://m.health.example/mobile/v3/my_doctor/food_search/searchFoodList", params,
						new FoodListResponseHandler(this));
		if (searchRequestId == -1) {
			hideLoading();
			listView.hideFooter();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Request code 1 is the login started from the favourite button. On success the
				// same row is favourited and the list reloads from page 1.
				toggleFavorite((MedicalRecord) foodList.get(selectedPosition));
				foodList.clear();
				page = 1;
				loadPage();
				break;
			default:
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		ClientUtils.noopStringPair("FoodVarietyFragment", "onAttach");
		super.onAttach(activity);
	}

	/**
	 * Left empty. Responses go to FoodListResponseHandler and FavoriteCallback instead.
	 */
	@Override
	public void onResult(String content, boolean success, int requestId) {

	}

	@Override
	public void onItemClick(View childView, int position) {
		// The record and position are stored first, so toggleFavorite and the login return path
		// both work on this row.
		selectedFood = (MedicalRecord) foodList.get(position);
		selectedPosition = position;
		switch (childView.getId()) {
		case R.id.image_list_search_food_share:
			// Book serves as the share payload. Its fields carry titles and promotional text built
			// from the food name, the site address and the food's remark.
			Book book = new Book();
			book.setTitle(selectedFood.getClinicName() + "怎么吃最营养？什么人不能吃？答案尽在“晨星”");
			book.setAuthor(selectedFood.getClinicName()
					+ "怎么吃最营养？什么人不能吃？答案尽在“晨星”");
			book.setPublisher(selectedFood.getClinicName() + "的正确吃法？就不告诉你");
			book.setIsbn(selectedFood.getClinicName() + "的正确吃法？就不告诉你");
			book.setPrice(selectedFood.getClinicName() + "怎么吃最营养？什么人不能吃？答案尽在“晨星”");
			book.setCoverUrl("http://www.health.example");
			book.setPages("晨星");
			book.setLanguage("http://www.health.example");
			book.setEdition("OMG,今天才知道" + selectedFood.getClinicName() + "居然要这么吃？"
					+ selectedFood.getClinicName() + "正确的吃法,#晨星#告诉你。猛戳右边涨姿势拯救智商吧!");
			book.setPublishDate("OMG,今天才知道" + selectedFood.getClinicName()
					+ "居然要这么吃？" + selectedFood.getClinicName()
					+ "正确的吃法,#晨星#告诉你。猛戳右边涨姿势拯救智商吧!");
			book.setSummary(selectedFood.getRemark());
			book.setCategory("http://www.health.example");
			ShareDialog shareDialog = new ShareDialog(getActivity(), book);
			shareDialog.showShare();
			break;
		case R.id.image_list_search_food_favorites:
			if (!ClientUtils.isLogin(getActivity())) {
				Intent intent = new Intent(getActivity(),
						LoginMenuActivity.class);
				// Request code 1 routes the login result to onActivityResult.
				startActivityForResult(intent, 1);
			} else {
				toggleFavorite((MedicalRecord) foodList.get(position));
			}
			break;
		default:
			break;
		}
	}

}
