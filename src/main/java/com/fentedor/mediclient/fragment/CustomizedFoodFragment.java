/*
 * Shows a paged list of foods fetched from the food_manager list endpoint, filtered by the
 * arguments the fragment was created with, and lets the user favorite or share an entry. Loading
 * is lazy: onCreateView resets the list and sets needLoad, and loadIfNeeded, reached from onResume
 * or setUserVisibleHint while the page is visible, sends one request and clears the flag.
 * Responses go to CustomizedFoodListResponseHandler and FavoriteResponseHandler, which are given
 * this fragment. A broadcast receiver is registered on the host activity in onCreate and
 * unregistered in onDestroy.
 */
package com.fentedor.mediclient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fentedor.mediclient.activity.LoginMenuActivity;
import com.fentedor.mediclient.adapter.FoodResultAdapter;
import com.fentedor.mediclient.data.Book;
import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediclient.data.ItemClickListener;
import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.listview.LoadMoreListView;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediclient.view.ShareDialog;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CustomizedFoodFragment extends BaseFragment implements ItemClickListener{

	/**
	 * Handed to the adapter in onCreate; this class only clears it in place and never reassigns
	 * it.
	 */
	List foodList = new ArrayList();
    /**
     * Set on each item click. postFavorite reads its record number as foodId, so it must still
     * point at the clicked row when a favorite is posted after login.
     */
    MedicalRecord selectedFood = new MedicalRecord();
	LoadMoreListView listView;
	FoodResultAdapter adapter;
	/**
	 * 0 means no category, and loadFoodList then sends no cate_id.
	 */
	int cateId = 0;
    /**
     * Sent as is_for. loadFoodList blanks it for source 0 when the user is logged out or has no
     * tags.
     */
    private String type = "";
	int page = 1;
	private int requestId = 0;
	/**
	 * Row index kept by onItemClick so that onActivityResult can favorite the same row after the
	 * login screen returns.
	 */
	int position = 0;
	/**
	 * Static, so every instance shares it. postFavorite sets it to 1 when cancelling a favorite
	 * and to 0 when adding one.
	 */
	static int favoriteState = 0;
	//加载对话框
	private LoadingDialog loadingDialog;
	//检测数据是否需要重新加载 
	boolean needLoad;
	boolean hasMore = false;
	/**
	 * Source page taken from the arguments, 0 by default. It picks the filter branch in
	 * loadFoodList, and any value outside 0 to 3 adds no filter.
	 */
	private int from = 0;
	private DiseaseData diseaseData;
	
	
	private View rootView;
	
	private FoodBroadcastReceiver	receiver;
	
	Intent intent;
	
	 private AdapterView.OnItemClickListener itemClickListener = new CustomizedFoodItemClickListener(this);

	@Override
	public void onAttach(Activity activity) {
        ClientUtils.noopStringPair("CustomizedFoodVarietyFragment", "onAttach");
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getArguments must not be null here, because type, cateId and disease_data are all read
		// from it.
		Bundle bundle = getArguments();
		type = bundle.getString("type");
		cateId = bundle.getInt("cateId");
		from = bundle.getInt("from",0);
		diseaseData = (DiseaseData)bundle.getParcelable("disease_data");
		// A missing disease_data is replaced by an empty one, so sources 1 to 3 can still call
		// getCode.
		if (diseaseData == null) {
			diseaseData = new DiseaseData();
		}
	
		intent = new Intent();
		adapter = new FoodResultAdapter(getActivity(),this);
		adapter.setFoods(foodList);
        ClientUtils.noopStringPair("CustomizedFoodVarietyFragment","onCreate");

		receiver = new FoodBroadcastReceiver(CustomizedFoodFragment.this);
		IntentFilter itFilter = new IntentFilter();
		//注册广播
		itFilter.addAction("favporites_food");
		itFilter.addAction("com.fentedor.mediclient.foodtypechange");
        getActivity().registerReceiver(receiver, itFilter);


		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView =  inflater.inflate(R.layout.fragment_foodvariety, container,false);
		// A fresh view starts at page 1 with an empty list. needLoad starts false and is set only
		// here, so visibility callbacks that arrive before the view exists load nothing.
		foodList.clear();
		page = 1;
		initListView();
		needLoad = true;
        ClientUtils.noopStringPair("CustomizedFoodVarietyFragment", "onCreateView");


		return rootView;
	}

	//重写onActivityResult方法
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code 1 is the login screen started from onItemClick. On success the pending
			// favorite is posted for the remembered row, and the list is then reloaded from page
			// 1.
			case 1:
				//收藏菜名
				postFavorite(((MedicalRecord)foodList.get(position)));
				
				//重新刷新数据
				needLoad = true;
				page = 1;
				foodList.clear();
				loadIfNeeded();

				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 菜名收藏
	 */
    private void postFavorite(MedicalRecord record) {
		showLoading();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		 if (record != null) {

		 // A visit count of 1 sends status 0 (cancel) and a count of 0 sends status 1 (add). Any
		 // other count sends no status at all.
		 if (record.getVisitCount() == 1) {
             // 已经处于收藏状态，再次点击表示取消收藏
             params.put("status", "0");// 0表示取消收藏
             favoriteState = 1;
         } else if (record.getVisitCount() == 0){
        	 params.put("status", "1");// 1表示收藏
        	 favoriteState = 0;
         }
		 params.put("v2", ClientUtils.getClientJson(getActivity()));
		 // foodId comes from selectedFood, not from record. Both are the clicked row when this is
		 // reached from onItemClick or onActivityResult.
		 params.put("foodId",selectedFood.getRecordNo());
		 RequestManager.getInstance().request(getActivity(), "http://m.clinicapp.example/mobile/v3/my_doctor/food_favorite/post", params,
		 new FavoriteResponseHandler(this,record));
		
		
	}
   }

	
	
	
	private void initListView() {
		listView = (LoadMoreListView) rootView.findViewById(R.id.foodvariety_listview);
		listView.setOnLoadListener(new CustomizedFoodLoadMoreListener(this));	
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setOnItemClickListener(itemClickListener);	
		listView.setAdapter(adapter);
		listView.setResultSize(foodList.size());
	}
	
	final void loadIfNeeded() {
		if (needLoad) {
			// The flag is cleared before loading, so when onResume and setUserVisibleHint both
			// fire only one request is sent.
			needLoad = false;
			showLoading();
			loadFoodList();
            ClientUtils
					.noopStringPair("CustomizedFoodVarietyFragment","加载数据");
		}
	}

	//显示加载框
	private void showLoading() {
		// The dialog is reused until hideLoading drops it. hideLoading sets it to null, so the
		// next call builds a new one.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(getActivity());
			loadingDialog.setMessage("加载中...");
		}
		loadingDialog.show();

	}
	
	final void loadFoodList() {
		StringBuilder url = new StringBuilder("http://m.clinicapp.example");
		url.append("/mobile/v3/my_doctor/food_manager/list");
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		
		// 按来源页面设置筛选参数
		switch (from) {
		case 0:
			// Source 0 filters by the tags of the person named in the host activity's
			// family_member_id extra. Example: with no chronic, physique or supplement tags, the
			// three joined strings have a total length of 0, so type is blanked.
			if (ClientUtils.isLogin(getActivity())) {
				PersonInfo currentPerson = new PersonInfo(getActivity(),getActivity().getIntent().getStringExtra("family_member_id"));

				String chroderTxt = ClientUtils.joinDiseaseNames(currentPerson
						.getCustomizedOptionsDisease());
				String healthyTxt = ClientUtils.joinDiseaseNames(currentPerson
						.getCustomizedOptionsHealth());
				String healthelementTxt = ClientUtils.joinDiseaseNames(currentPerson
						.getCustomizedOptionsElements());
				params.put("v2", ClientUtils.getClientJson(getActivity()));
				params.put("chroic", chroderTxt);// 慢性病
				params.put("physical", healthyTxt);// 体质
				params.put("health_elements", healthelementTxt);// 保健品

				// 如果三个标签都为空,则清空类型
				if (chroderTxt.length() + healthyTxt.length()
						+ healthelementTxt.length() <= 0) {
					type = "";
				}
			} else {
				type = "";
			}
			break;
		// Sources 1 to 3 filter by the current family member and send the disease code as chroic,
		// health_elements or physical respectively.
		case 1:
			params.put("family_member_id",
					FamilyMemberStore.getCurrentMember(getActivity())
							.getFamilyMemberId());
			params.put("chroic", diseaseData.getCode());// 慢性病
			break;
		case 2:
			params.put("family_member_id",
					FamilyMemberStore.getCurrentMember(getActivity())
							.getFamilyMemberId());
			params.put("health_elements", diseaseData.getCode());// 保健品
			break;
		case 3:
			params.put("family_member_id",
					FamilyMemberStore.getCurrentMember(getActivity())
							.getFamilyMemberId());
			params.put("physical", diseaseData.getCode());// 体质
			break;
		}
		
		if (cateId != 0) {
			params.put("cate_id", ("" + cateId));
		}
		// page is sent as text. This method never changes it, so callers set it before loading.
		params.put("page", ("" + page));
        params.put("is_for", type);

        ClientUtils
				.noopStringPair(
                        "CustomizedFoodVarietyFragment", url.toString() + "?"
								+ params.toString());
        Log.e("TAG","定制食物列表第"+page+"次");
		requestId = RequestManager.getInstance().requestWithoutNetworkCheck(getActivity(),
				url.toString(), params, new CustomizedFoodListResponseHandler(this));
		if (requestId == -1) {
			//关闭加载条
			listView.hideFooter();
		}
	}

	//隐藏加载框
	final void hideLoading() {
		// Does nothing when no dialog exists.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			this.loadingDialog = null;
		}
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CustomizedFoodVarietyFragment");
		// Only the visible page loads on resume; hidden pages wait for setUserVisibleHint.
		if (getUserVisibleHint()) {
			loadIfNeeded();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CustomizedFoodVarietyFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Becoming visible triggers the lazy load, while becoming hidden does nothing.
		if (isVisibleToUser) {
			loadIfNeeded();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onItemClick(View view, int position) {
		selectedFood = (MedicalRecord) foodList.get(position);
        this.position = position;
        switch (view.getId()) {
		// Favoriting needs a login. A logged-out user is sent to LoginMenuActivity with request
		// code 1, and onActivityResult finishes the favorite.
		case R.id.image_list_search_food_favorites:
			if(!ClientUtils.isLogin(getActivity())){
				 Intent intent =new Intent(getActivity(), LoginMenuActivity.class);
			     startActivityForResult(intent, 1);  
			}else {
				postFavorite((MedicalRecord)foodList.get(position));
			}
			
			break;
		case R.id.image_list_search_food_share:
			// The Book carries share text rather than book data. Title, author and price get one
			// sentence built from the food name, publisher and isbn get another, and edition and
			// publishDate a third. Several fields hold the site URL.
			Book shareModel = new Book();
			shareModel.setTitle(selectedFood.getClinicName()+"怎么吃最营养？什么人不能吃？答案尽在“乐活家园”");
			shareModel.setAuthor(selectedFood.getClinicName()+"怎么吃最营养？什么人不能吃？答案尽在“乐活家园”");
			shareModel.setPublisher(selectedFood.getClinicName()+"的正确吃法？就不告诉你");		
			shareModel.setIsbn(selectedFood.getClinicName()+"的正确吃法？就不告诉你");
			shareModel.setPrice(selectedFood.getClinicName()+"怎么吃最营养？什么人不能吃？答案尽在“乐活家园”");
			shareModel.setCoverUrl("http://www.clinicapp.example");
			shareModel.setPages("乐活家园");
			shareModel.setLanguage("http://www.clinicapp.example");
			shareModel.setEdition("OMG,今天才知道"+selectedFood.getClinicName()+"居然要这么吃？"+selectedFood.getClinicName()+"正确的吃法,#乐活家园#告诉你。猛戳右边涨姿势拯救智商吧!");		
			shareModel.setPublishDate("OMG,今天才知道"+selectedFood.getClinicName()+"居然要这么吃？"+selectedFood.getClinicName()+"正确的吃法,#乐活家园#告诉你。猛戳右边涨姿势拯救智商吧!");
			shareModel.setSummary(selectedFood.getRemark());
			shareModel.setCategory("http://www.clinicapp.example");
			ShareDialog dialog = new ShareDialog(getActivity(),shareModel);
			dialog.showShare();
			break;
		}
        
	}

	/**
	 * Left empty, because list and favorite responses go to their own handler objects.
	 */
	@Override
	public void onResult(String content, boolean success, int requestId) {
		
	}	

}
