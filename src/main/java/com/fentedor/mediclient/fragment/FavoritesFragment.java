/*
 * Shows one favourites tab, foods or community hospitals, chosen by the "Key" argument, in a
 * load-more list. When the tab becomes visible it first shows any stored favourites JSON from
 * ClientUtils, then requests page 1 from the server. onResult stores and replaces on page 1,
 * appends later pages, advances the page counter and hides the footer when no next page remains.
 * pendingLoad is set each time the view is created, so that load runs once per view even though
 * both onResume and setUserVisibleHint call it. A broadcast receiver for favourite changes is
 * registered in initViews and unregistered in onDestroy.
 */
package com.fentedor.mediclient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fentedor.mediclient.adapter.NearHospitalAdapter;
import com.fentedor.mediclient.adapter.SearchFoodAdapter;
import com.fentedor.mediclient.data.ItemClickListener;
import com.fentedor.mediclient.listview.LoadMoreListView;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment implements ResultListener,
		ItemClickListener {

	private RelativeLayout noDataLayout;
	private boolean hospitalHasMore = false;
	LoadMoreListView loadMoreListView;
	private LinearLayout favoritesLayout;
	/**
	 * Either "食物" or "社区医院"; any other value leaves the list without an adapter and loadData does
	 * nothing.
	 */
	String tabType;
	private LinearLayout favoritesHead;
	/**
	 * RequestManager id of the latest food request, which onResult matches to tell the two lists'
	 * responses apart; -1 is handled as soon as it is returned.
	 */
	private int foodRequestId;
	private int hospitalRequestId = 0;
	private View rootView;
	SearchFoodAdapter foodAdapter;
	NearHospitalAdapter hospitalAdapter;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	List foodList = new ArrayList();
	List hospitalList = new ArrayList();

	private boolean loaded = false;// 是否加载内容了
	/**
	 * Next page to request; reset to 1 by loadData and incremented after each successful food
	 * response.
	 */
	private int foodPage = 1;
	private int hospitalPage = 1;
	private LoadingDialog loadingDialog;
	private boolean foodHasMore;
	// 是否需要在可见时加载数据
	private boolean pendingLoad;
	// 列表条目点击事件监听器
	private AdapterView.OnItemClickListener itemClickListener = new FavoritesItemClickListener(
			this);
	// 收藏取消收藏用广播接收器
    private BroadcastReceiver favoriteReceiver = new FavoriteReceiver(this);

	/**
	 * Called from onCreateView. It sets the list's adapter, header and background for the tab and
	 * passes the current list size to the load-more list.
	 */
	private void initViews() {
		prefs = getActivity().getSharedPreferences("MEDICLIENT",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		registerFavoriteReceiver();
		noDataLayout = (RelativeLayout) rootView
				.findViewById(R.id.foodvariety_layout_no_data);
		favoritesLayout = (LinearLayout) rootView
				.findViewById(R.id.favorites_layout);
		favoritesHead = (LinearLayout) rootView
				.findViewById(R.id.favorites_head);

		loadMoreListView = (LoadMoreListView) rootView
				.findViewById(R.id.foodvariety_listview);
		loadMoreListView.setOnItemClickListener(itemClickListener);
		loadMoreListView.setOnLoadListener(new FavoritesLoadMoreListener(this));
		if (tabType.equals("食物")) {
			favoritesHead.setVisibility(View.GONE);
			favoritesLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
			loadMoreListView.setAdapter(foodAdapter);
			loadMoreListView.setResultSize(foodList.size());

		} else if (tabType.equals("社区医院")) {
			favoritesHead.setVisibility(View.VISIBLE);
			favoritesLayout
					.setBackgroundResource(R.drawable.favorites_hospatil_bg);
			loadMoreListView.setAdapter(hospitalAdapter);
			loadMoreListView.setResultSize(hospitalList.size());
		}
	}

	/**
	 * Guarded by pendingLoad, so it runs once per created view. It shows stored favourites at once
	 * when there are any, otherwise a loading dialog, and then always requests page 1.
	 */
	private void loadData() {
		if (pendingLoad) {
			pendingLoad = false;
			if (tabType.equals("食物")) {
				String json = ClientUtils.getFavoriteFoodJson(getActivity());
				foodList.clear();
				// Empty stored JSON means nothing can be shown yet, so the dialog covers the wait
				// instead.
				if (!TextUtils.isEmpty(json)) {
					List list = ResponseParser.parseFoodsByUrl(json, null);
					if (list.size() > 0) {
						loadMoreListView.showFooter();
						foodList.addAll(list);
						loadMoreListView.setResultSize(list.size());
						foodAdapter.notifyDataSetChanged();
					}
				} else {
					showLoadingDialog();
				}
				// The page counter is reset here, so the request fetches the first page.
				foodPage = 1;
				requestFoodPage();
				Log.e("TAG", "食物列表加载数据了");
			} else if (tabType.equals("社区医院")) {
				String json = ClientUtils.getFavoriteHospitalJson(getActivity());
				hospitalList.clear();
				if (!TextUtils.isEmpty(json)) {
					List list = ResponseParser
							.parseHospitalsWithUrl(json, null);
					if (list.size() > 0) {
						loadMoreListView.showFooter();
						hospitalList.addAll(list);
						loadMoreListView.setResultSize(list.size());
						hospitalAdapter.notifyDataSetChanged();
					}
				} else {
					showLoadingDialog();
				}
				// Same as for food: paging restarts at page 1.
				hospitalPage = 1;
				requestHospitalPage();
				Log.e("TAG", "社区医院列表加载数据了");
			}
		}
	}

	/**
	 * Posts the current foodPage with the client JSON; the response reaches onResult, where it is
	 * matched by foodRequestId.
	 */
	void requestFoodPage() {
		RequestParams params = new RequestParams();
		params.put("v2", ClientUtils.getClientJson(getActivity()));
		Log.e("TAG", ClientUtils.getClientJson(getActivity()));
		params.put("page", (new StringBuilder()).append(foodPage).toString());
		foodRequestId = RequestManager.getInstance()
				.requestWithoutNetworkCheck(
						getActivity(),
						(new StringBuilder()).append("https://m.healthapp.example")
								.append("/mobile/v3/my_doctor/food_favorite/list")
								.toString(), params, this);
		// On -1 the footer and dialog are cleared here, without waiting for onResult.
		if (foodRequestId == -1) {
			loadMoreListView.hideFooter();
			dismissLoadingDialog();
		}
	}

	void requestHospitalPage() {
		RequestParams params = new RequestParams();
		params.put("v2", ClientUtils.getClientJson(getActivity()));
		params.put("page", (new StringBuilder()).append(hospitalPage).toString());
		hospitalRequestId = RequestManager.getInstance()
				.requestWithoutNetworkCheck(
						getActivity(),
						(new StringBuilder())
								.append("https://m.healthapp.example")
								.append("/mobile/v3/my_doctor/hospital_favorite/list")
								.toString(), params, this);
		if (hospitalRequestId == -1) {
			loadMoreListView.hideFooter();
			dismissLoadingDialog();
		}
	}

	/**
	 * Creates the dialog on first use and reuses it until dismissLoadingDialog drops it.
	 */
	private void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(getActivity());
			loadingDialog.setMessage("正在加载更多...");
		}
		loadingDialog.show();
	}

	/**
	 * Nulls the field so the next show builds a fresh dialog, and does nothing when there is none.
	 */
	private void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void registerFavoriteReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("favporites_food");
		filter.addAction("favporites_hospatil");
		getActivity().registerReceiver(favoriteReceiver, filter);
	}

	@Override
	public void onItemClick(View view, int i) {
	}

	/**
	 * Every result first dismisses the dialog, then updates the list whose request id matches. A
	 * failed request shows the server error toast and hides the footer without changing the page
	 * counters.
	 */
	@Override
	public void onResult(String s, boolean success, int requestId) {
		dismissLoadingDialog();
		if (success) {
			if (foodRequestId == requestId) {
				if (ResponseParser.isSuccess(s)) {
					// Page 1 stores the raw response under favorites_food_json and clears the
					// items loadData showed, so the fresh page replaces them rather than adding to
					// them.
					if (foodPage == 1) {
						prefsEditor.putString("favorites_food_json", s);
						prefsEditor.commit();
						foodList.clear();
						foodAdapter.notifyDataSetChanged();
					}
					// Advances after each successful page: 1 becomes 2 while page 1's items are
					// added, so the next request asks for page 2.
					foodPage++;
					foodHasMore = ResponseParser.hasNextPage(s);
					if (!foodHasMore) {
						loadMoreListView.hideFooter();
					}
					List list = ResponseParser.parseFoodsByUrl(s, null);
					if (list.size() > 0) {
						loadMoreListView.showFooter();
						foodList.addAll(list);
						loadMoreListView.setResultSize(list.size());
						foodAdapter.notifyDataSetChanged();
					}
					// An empty list after this response replaces the list with the no-data layout.
					if (foodList.size() == 0) {
						loadMoreListView.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
					}
				} else {
					ClientUtils.showResponseMessages(getActivity(), s);
				}
			}
			if (hospitalRequestId == requestId) {
				if (ResponseParser.isSuccess(s)) {
					// Hospital counterpart of the food branch: page 1 stores under
					// favorites_hospatil_json and clears the rows shown so far.
					if (hospitalPage == 1) {
						prefsEditor.putString("favorites_hospatil_json",
								s);
						prefsEditor.commit();
						hospitalList.clear();
						hospitalAdapter.notifyDataSetChanged();
					}
					hospitalPage++;
					hospitalHasMore = ResponseParser.hasNextPage(s);
					if (!hospitalHasMore) {
						loadMoreListView.hideFooter();
					}
					List list = ResponseParser.parseHospitalsWithUrl(s, null);
					if (list.size() > 0) {
						loadMoreListView.showFooter();
						hospitalList.addAll(list);
						loadMoreListView.setResultSize(list.size());
						hospitalAdapter.notifyDataSetChanged();
					}
					if (hospitalList.size() == 0) {
						loadMoreListView.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
					}
				} else {
					ClientUtils.showResponseMessages(getActivity(), s);
				}
			}
		} else {
			// Transport failure: toast the server error and stop offering more pages.
			Toast.makeText(getActivity(),
					getResources().getString(R.string.Linked_server_error),
					Toast.LENGTH_SHORT).show();
			ClientUtils.noopStringPair("TAG", s);
			loadMoreListView.hideFooter();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment must be created with a "Key" argument, which decides the tab for its whole
		// life.
		tabType = this.getArguments().getString("Key");
		// Both adapters are built whatever the tab, each one bound to its own list object.
		foodAdapter = new SearchFoodAdapter(getActivity(), this);
		foodAdapter.setItems(foodList);
		// 社区医院列表适配器
		hospitalAdapter = new NearHospitalAdapter(getActivity());
		hospitalAdapter.setItems(hospitalList);
		Log.i("FavoritesFragment", "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_foodvariety, container,
				false);
		initViews();
		// Set after initViews so that the next loadData call, from onResume or setUserVisibleHint,
		// loads this view.
		pendingLoad = true;
		Log.i("FavoritesFragment", "onCreateView");
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in initViews.
		getActivity().unregisterReceiver(favoriteReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FavoritesFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FavoritesFragment");
		// Loads only when this tab is the visible page; a tab that becomes visible later is loaded
		// by setUserVisibleHint.
		if (getUserVisibleHint()) {
			loadData();
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// This can be called before onCreateView, while pendingLoad is still false; loadData then
		// does nothing and the load waits for onResume.
		if (isVisibleToUser) {
			loadData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
}
