/*
 * Food search screen that shows past search keywords, sends keyword searches page by page, and
 * lists results the user can favorite or share. searchFood puts the keyword first in a
 * comma-joined history string and writes it under the History_Food key through preferencesEditor.
 * It then clears the results on page 1 and posts the request. onResult moves to the next page,
 * adds the parsed records to resultList, and switches between the history, result and no-data
 * layouts. Favoriting needs a login: a logged-out user is sent to LoginMenuActivity with request
 * code 1, and onActivityResult retries the favorite when that returns OK.
 */
package com.fentedor.mediclient.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedor.mediclient.adapter.FoodResultAdapter;
import com.fentedor.mediclient.adapter.HistoryAdapter;
import com.fentedor.mediclient.data.Book;
import com.fentedor.mediclient.data.ItemClickListener;
import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.listview.LoadMoreListView;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediclient.view.ShareDialog;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the ItemClickListener passed to FoodResultAdapter as its second argument, handled
 * in onItemClick below.
 */
public class SerachFoodActivity extends BaseSwipeBackActivity implements ItemClickListener {

	private SharedPreferences preferences;
	private ImageView backImageView;
	ImageView clearImageView;

	EditText searchEditText;

	Button searchButton;

	String searchKeyword;

	private LinearLayout historyResultLayout;

	LinearLayout noDataLayout;

	LinearLayout historyLayout;
	LinearLayout noHistoryLayout;

	private Button clearHistoryButton;

	private ImageView wifiIconImageView;

	TextView noDataTextView;

	private TextView wifiTextView;

	/**
	 * Comma-joined search history with the newest keyword first, loaded in loadHistory and
	 * rewritten by searchFood and the history clear row.
	 */
	String historyFoods;

	/**
	 * Created once in onCreate; each commit writes the history synchronously.
	 */
	SharedPreferences.Editor preferencesEditor;

	private LoadingDialog loadingDialog;

	LoadMoreListView resultListView;

	private ListView historyListView;

	com.fentedor.mediclient.adapter.FoodResultAdapter resultAdapter;

	private HistoryAdapter historyAdapter;

	private int searchRequestId;

	/**
	 * Every history entry, while displayedHistoryList holds only the first five when there are
	 * more than five.
	 */
	List<String> historyList = new ArrayList<String>();

	List<String> displayedHistoryList = new ArrayList<String>();

	/**
	 * Handed to resultAdapter in initViews; onResult appends each page here and then calls
	 * notifyDataSetChanged.
	 */
	List resultList = new ArrayList();

	/**
	 * True when history has more than five entries and only five are shown.
	 */
	boolean hasMoreHistory = false;

	/**
	 * The result row last acted on, set in onItemClick and read by requestFavorite.
	 */
	com.fentedor.mediclient.data.MedicalRecord selectedFood = new MedicalRecord();

	private int selectedPosition = 0;

	/**
	 * Favorite state before the last favorite request: 1 when the food was favorited (visit count
	 * 1), 0 when it was not. Being static, it is shared by every instance.
	 */
	static int lastFavoriteStatus = 0;

	private boolean hasMoreResults;

	/**
	 * Next page to request; starts at 1 and grows by one after each search response that arrives.
	 */
	int page = 1;

	Intent shareIntent;

	/**
	 * Built in a field initializer so it exists before initViews attaches it.
	 */
	private View.OnClickListener clickListener = new SearchFoodClickListener(this);

	final void closeActivity() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Moves the keyword to the front of the history and drops older copies. For example, history
	 * "rice,egg,milk" searched with "egg" becomes "egg,rice,milk,". split drops the trailing empty
	 * part, so three entries are read back. An empty keyword leaves history unchanged but is still
	 * sent.
	 */
	final void searchFood(String searchKeyword) {
		if (!TextUtils.isEmpty(historyFoods)) {
			if (!TextUtils.isEmpty(searchKeyword)) {
				String[] historyArray = historyFoods.split(",");
				String oldHistoryFoods = "";
				for (int i = 0; i < historyArray.length; i++) {
					if (!historyArray[i].equals(searchKeyword)) {
						oldHistoryFoods += historyArray[i] + ",";
					}
				}
				String newHistoryFoods = searchKeyword + "," + oldHistoryFoods;
				historyFoods = newHistoryFoods;
				preferencesEditor.putString("History_Food", newHistoryFoods);
				preferencesEditor.commit();
			}

		} else {
			if (!TextUtils.isEmpty(searchKeyword)) {
				// The first entry is stored with no trailing comma.
				historyFoods = searchKeyword;
				preferencesEditor.putString("History_Food", historyFoods);
				preferencesEditor.commit();
			}
		}

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		String clientJson = ClientUtils.getClientJson(SerachFoodActivity.this);

		// The client JSON is sent only when it is non-empty.
		if (!TextUtils.isEmpty(clientJson)) {
			params.put("v2", clientJson);
		}

		// A new search (page 1) clears the earlier results; a later page is added below them. The
		// current page number is sent with the request.
		if (page == 1) {
			resultList.clear();
		}
		showLoading();
		params.put("key_word", searchKeyword);
		params.put("page", page + "");

		// A return of -1 means no request went out, so the load-more footer and the dialog are
		// closed here.
		searchRequestId = RequestManager.getInstance().requestWithoutNetworkCheck(
				SerachFoodActivity.this, "http://m.app.example/mobile/v3/my_doctor/food_search/searchFoodList", params, this);
		if (searchRequestId == -1) {
			resultListView.hideFooter();
			hideLoading();
		}
	}

	/**
	 * Registers favoriteReceiver for the favporites_food action; onDestroy unregisters it.
	 */
	private void initViews() {

		shareIntent = new Intent();

		clearImageView = (ImageView) findViewById(R.id.search_clear);
		clearImageView.setOnClickListener(clickListener);

		backImageView = (ImageView) findViewById(R.id.imageView_back);
		backImageView.setOnClickListener(clickListener);

		historyLayout = (LinearLayout) findViewById(R.id.search_history_layout);
		historyListView = (ListView) findViewById(R.id.listview_history);
		historyListView.setOnItemClickListener(historyItemClickListener);
		historyResultLayout = (LinearLayout) findViewById(R.id.history_result_layout);
		resultListView = (LoadMoreListView) findViewById(R.id.listview_result);

		noHistoryLayout = (LinearLayout) findViewById(R.id.history_no_data);
		searchEditText = (EditText) findViewById(R.id.serach_edittext);

		searchButton = (Button) findViewById(R.id.btn_food_search);
		searchButton.setOnClickListener(clickListener);

		noDataLayout = (LinearLayout) findViewById(R.id.search_data_list_no_data);
		noDataTextView = (TextView) findViewById(R.id.search_result_nodata_textview);

		wifiIconImageView = (ImageView) findViewById(R.id.search_wifi_icon_imageview);
		wifiTextView = (TextView) findViewById(R.id.search_wifi_textview);

		resultAdapter = new FoodResultAdapter(this, this);
		resultAdapter.setFoods(resultList);
		resultListView.setAdapter(resultAdapter);
		// The list view starts with a result size of 0, since resultList is empty here.
		resultListView.setResultSize(resultList.size());
		resultListView.setOnItemClickListener(itemClickListener);
		resultListView.setOnLoadListener(new SearchLoadMoreListener(this));

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("favporites_food");
		registerReceiver(favoriteReceiver, intentFilter);

		loadHistory();

		addSearchTextWatcher();

	}

	private void addSearchTextWatcher() {
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
	}

	/**
	 * Splits the stored history into historyList. A nonempty history gets a footer row with a
	 * clear button and shows at most five entries; for example, seven entries show the first five.
	 */
	private void loadHistory() {
		historyFoods = ClientUtils.getHistoryFood(SerachFoodActivity.this);
		if (!TextUtils.isEmpty(historyFoods)) {
			String[] historys = historyFoods.split(",");
			for (int i = 0; i < historys.length; i++) {
				historyList.add(historys[i]);
			}
			if (historyList.size() > 0) {
				View footView = LayoutInflater.from(this).inflate(
						R.layout.list_history_foot, null);
				clearHistoryButton = (Button) footView
						.findViewById(R.id.button_clear_history_foot);
				clearHistoryButton.setOnClickListener(clickListener);
				historyListView.addFooterView(footView);
				historyLayout.setVisibility(View.VISIBLE);

				if (historyList.size() > 5) {
					hasMoreHistory = true;
					for (int i = 0; i < 5; i++) {
						displayedHistoryList.add(historyList.get(i));
					}

					historyAdapter = new HistoryAdapter(SerachFoodActivity.this, displayedHistoryList);

				} else {
					hasMoreHistory = false;
					historyAdapter = new HistoryAdapter(SerachFoodActivity.this, historyList);
				}

				historyListView.setAdapter(historyAdapter);

			}
		} else {
			// With no stored history, only the no-history layout is shown.
			noHistoryLayout.setVisibility(View.VISIBLE);
		}
	}

	private AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			historyLayout.setVisibility(View.GONE);
			// Item rows take positions 0 to count-1, so a position equal to the adapter count is
			// the footer row, which clears the stored history.
			if (position == historyAdapter.getCount()) {
				historyList.clear();
				historyFoods = "";
				preferencesEditor.putString("History_Food", historyFoods);
				preferencesEditor.commit();
				historyAdapter.notifyDataSetChanged();
			} else {
				noHistoryLayout.setVisibility(View.GONE);

				// The keyword is read from the tapped row's title view, placed in the search box
				// and searched.
				searchKeyword = ((TextView) view
						.findViewById(R.id.search_list_item_title)).getText()
						.toString();
				searchEditText.setText(searchKeyword);
				searchFood(searchKeyword);

			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new SearchFoodItemClickListener(this);

	@Override
	public void onItemClick(View parent, int position) {
		// The position indexes resultList; the id of the clicked child view picks the action.
		selectedFood = (MedicalRecord) resultList.get(position);
		selectedPosition = position;
		switch (parent.getId()) {
		case R.id.image_list_search_food_favorites:
			// A logged-out user goes to login first; request code 1 brings the favorite back
			// through onActivityResult.
			boolean isLoggedIn = ClientUtils.isLogin(SerachFoodActivity.this);
			if (!isLoggedIn) {
				Intent intent = new Intent(SerachFoodActivity.this,
						LoginMenuActivity.class);
				startActivityForResult(intent,1);
			} else {
				requestFavorite();
			}
			break;
		case R.id.image_list_search_food_share:
			// The Book's fields carry share texts built from the record's clinic name and remark,
			// and are passed to ShareDialog.
			String title = selectedFood.getClinicName()+"怎么吃最营养？什么人不能吃？答案尽在“示例应用”";
			Book book = new Book();
			book.setTitle(title);
			book.setAuthor(selectedFood.getClinicName()+"怎么吃最营养？什么人不能吃？答案尽在“示例应用”");
			book.setPublisher(selectedFood.getClinicName()+"的正确吃法？就不告诉你");
            book.setIsbn(selectedFood.getClinicName()+"的正确吃法？就不告诉你");
            book.setPrice(selectedFood.getClinicName()+"怎么吃最营养？什么人不能吃？答案尽在“示例应用”");
			book.setCoverUrl("http://www.app.example");
			book.setPages("示例应用");
			book.setLanguage("http://www.app.example");
			book.setEdition("OMG,今天才知道"+selectedFood.getClinicName()+"居然要这么吃？"+selectedFood.getClinicName()+"正确的吃法,#示例应用#告诉你。猛戳右边涨姿势拯救智商吧!");
			book.setPublishDate("OMG,今天才知道"+selectedFood.getClinicName()+"居然要这么吃？"+selectedFood.getClinicName()+"正确的吃法,#示例应用#告诉你。猛戳右边涨姿势拯救智商吧!");
			book.setSummary(selectedFood.getRemark());
			book.setCategory("http://www.app.example");
			ShareDialog share = new ShareDialog(this, book);
			share.showShare();
			break;
		default:
			break;
		}

	}

	private BroadcastReceiver favoriteReceiver = new FavoriteFoodReceiver(this);

	private void requestFavorite() {
		showLoading();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		if (selectedFood == null) {
			Toast.makeText(this, "收藏对象为null", Toast.LENGTH_SHORT).show();
		} else {
			// A visit count of 1 sends status "0" and a count of 0 sends status "1". Any other
			// count sends no status.
			if (selectedFood.getVisitCount() == 1) {
				params.put("status", "0");
				lastFavoriteStatus = 1;
			} else if (selectedFood.getVisitCount() == 0){
				params.put("status", "1");
				lastFavoriteStatus = 0;

			}
			params.put("v2", ClientUtils.getClientJson(this));
			params.put("foodId", selectedFood.getRecordNo());
			// The response goes to FoodCollectCallback, not onResult; -1 means nothing was sent,
			// so the dialog is closed here.
			int  requestId = RequestManager.getInstance().request(
					this,
					"http://m.app.example/mobile/v3/my_doctor/food_favorite/post",
					params, new FoodCollectCallback(this));
			if (requestId == -1) {
				hideLoading();
			}
		}

	}

	/**
	 * The dialog is created lazily and dropped in hideLoading, so each show after a hide builds a
	 * new one.
	 */
	private void showLoading() {
		if (loadingDialog == null) {

			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("正在搜索...");
		}

		loadingDialog.show();
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onResult(String result, boolean isSuccess, int requestCode) {
		// 隐藏Dialog
		hideLoading();

		if (searchRequestId == requestCode) {
			if (isSuccess) {
				// The page advances on any delivered response, before the server's own success
				// flag is checked.
				page++;
				// 获取是否有下一页
				hasMoreResults = ResponseParser.hasNextPage(result);
				if (!hasMoreResults) {
					resultListView.hideFooter();
				}
					// 解析json
					if (ResponseParser.isSuccess(result)) {
						List medicalRecord = ResponseParser.parseFavoriteFoods(result, null);
						resultListView.showFooter();
						resultList.addAll(medicalRecord);
						// 设置resultlistview 初始化数据
						resultListView.setResultSize(medicalRecord.size());
						// Any results replace both history layouts with the result layout; none
						// shows the no-data layout.
						if (resultList.size() > 0) {
							historyLayout.setVisibility(View.GONE);
							noHistoryLayout.setVisibility(View.GONE);
							historyResultLayout.setVisibility(View.VISIBLE);
						} else {
							historyLayout.setVisibility(View.GONE);
							noHistoryLayout.setVisibility(View.GONE);
							historyResultLayout.setVisibility(View.GONE);
							noDataLayout.setVisibility(View.VISIBLE);
						}
						resultAdapter.notifyDataSetChanged();

					} else {
						ClientUtils.showResponseMessages(
								SerachFoodActivity.this, result);
					}

			} else {
				// A failed connection shows a toast and hides the load-more footer.
				Toast.makeText(SerachFoodActivity.this,
						R.string.Linked_server_error, Toast.LENGTH_SHORT).show();
				resultListView.hideFooter();
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 is the login started for a favorite. On OK, the favorite is retried and
		// the food-list action is broadcast.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				requestFavorite();
				sendBroadcast(new Intent().setAction("com.fentedor.mediclient.food.list"));
				break;

			default:
				break;
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_food);
		// The editor must exist before initViews, because the listeners it wires write history
		// through it.
		preferences = getSharedPreferences("MEDICLIENT", Activity.MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initViews.
		unregisterReceiver(favoriteReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes with the slide animation and is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
		}

		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onPause() {
		// Hides the soft keyboard when leaving the screen, if a view holds focus.
		super.onPause();
		View focusView = getCurrentFocus();
		if (focusView != null)
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focusView
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		// Page tracking is paired by name with onPageStart in onResume.
		MobclickAgent.onPageEnd("SerachFoodActivity");
		MobclickAgent.onPause(this);
	}

	@Override

	protected void onResume() {

		super.onResume();
		MobclickAgent.onPageStart("SerachFoodActivity");
		MobclickAgent.onResume(this);
	}

}
