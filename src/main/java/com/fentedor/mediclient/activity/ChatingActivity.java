/*
 * Runs a one-to-one chat with a doctor whose id comes from the intent extra "id". The messages
 * list feeds ChatAdapter. Local database history is prepended five messages at a time, server list
 * replies and sent messages are appended, and time headers are recomputed after each change. A
 * sent message is stored at once with an in-flight status, and setMessageStatus later records
 * whether sending worked, both in memory and in the database. The unsent draft and the unread
 * count for the chat are kept through ClientUtils: they are read in onCreate and written in
 * onSetup when the user backs out.
 */
package com.fentedor.mediclient.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.mediclient.adapter.ChatAdapter;
import com.fentedor.mediclient.application.MediClientAppliction;
import com.fentedor.mediclient.data.ChatMessage;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.DatabaseManager;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediorange.R;
import com.tencent.mm.ui.MMPullDownView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ChatingActivity extends BaseSwipeBackActivity {
	/**
	 * The cache directory path is built once when the class loads, as the external storage root
	 * followed by "medi2" and "audio_cache", each ending in a separator.
	 */
	public static String appDirName = "medi2";
	public static String audioCacheDirName = "audio_cache";
	private static final String baseDir = new StringBuilder(
			Environment.getExternalStorageDirectory() + File.separator).append(
			appDirName).append(File.separator).toString();
	private static final String audioCacheDir = new StringBuilder(baseDir)
			.append(audioCacheDirName).append(File.separator).toString();
	/**
	 * Static, so it is shared by all instances; it is true only between onResume and onPause.
	 */
	public static boolean isVisible = false;

	ListView chatListView;
	ChatAdapter chatAdapter;
	MMPullDownView pullDownView;
	View headerView;
    private LinearLayout infoLayout;

	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	DatabaseManager dataManager;

    private LinearLayout titleLayout;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView titleText;
	Button addButton;
	EditText messageEdit;
	InputMethodManager inputMethodManager;
	/**
	 * Backs the adapter; loadMoreHistory inserts history at the front, while appendMessage and
	 * addMessages add to the end.
	 */
	List<ChatMessage> messages = new ArrayList<ChatMessage>();
	/**
	 * Full local history for this chat. historyIndex counts how many of its leading entries have
	 * not been shown yet.
	 */
	private ArrayList historyMessages = new ArrayList();
	private int historyIndex = 0;
	boolean pendingLoad = false;
	private boolean firstLoad = true;
	/**
	 * Replaced in onCreate by the intent's "id" extra; it keys database queries, drafts and unread
	 * counts.
	 */
	String chatId = "2";
	int historyTotal = 0;
	private String draftText = "";
	/**
	 * Local ids of messages created by appendMessage, in send order.
	 */
	List sentIds = new ArrayList();
	boolean exiting = false;

	/**
	 * Keeps the most recent list client so onSetup can cancel its request when leaving.
	 */
	private com.loopj.android.http.AsyncHttpClient listSession = null;
	
    private com.tencent.mm.ui.ScrollListener refreshListener = new ChatScrollCallback(this);
    private com.tencent.mm.ui.BottomChecker bottomListener = new ChatAtBottomChecker(this);
    private com.tencent.mm.ui.TopChecker topListener = new ListTopChecker(this);
    
	private AbsListView.OnScrollListener scrollListener = new ChatingScrollListener(
			this);
	private View.OnTouchListener touchListener = new KeyboardHideTouchListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new KeyboardHideItemClickListener(
			this);
	private View.OnClickListener clickListener = new ChatingClickListener(this);
	private TextWatcher textWatcher = new InputTextWatcher(this);

	Handler handler = new ChatingHandler(this);

	
	/**
	 * Requests here use AsyncHttpClient directly with their own callback classes, so this
	 * RequestManager hook does nothing.
	 */
	@Override
	public void onResult(String responseText, boolean success, int requestId) {
	}

	/**
	 * The new id is the last stored id for this chat plus one: if the last is 41, the new message
	 * gets 42. getLastMessage must therefore return a non-null message. sended 2 with sending true
	 * marks the message as in flight until setMessageStatus sets 1 or 0.
	 */
	private int appendMessage(String content, int direction) {
		ChatMessage message = new ChatMessage();
		ChatMessage lastMessage = dataManager.getLastMessage(chatId);
		message.id = (lastMessage.id + 1);
		message.type = direction;
		message.time = String.valueOf(Calendar.getInstance().getTimeInMillis());
		message.content = content;
		message.doctorId = chatId;
		message.sended = 2;
		message.sending = true;
		message.memberId = ClientUtils.getUsername(this);
		messages.add(message);
		markTimeVisibility();
		chatAdapter.notifyDataSetChanged();
		// The adapter count includes the header view, so count minus one is the last row.
		chatListView.setSelection(chatListView.getAdapter().getCount() - 1);
		dataManager.insertMessage(message);
		sentIds.add(message.id);
		return message.id;
	}

	/**
	 * Updates every in-memory message with a matching id, then writes "1" or "0" to the database
	 * row for that id.
	 */
	void setMessageStatus(int id, int offset, boolean success) {
		int index = 0;
		while (index < messages.size()) {
			if (((ChatMessage) messages.get(index)).id == id) {
				if (success)
					((ChatMessage) messages.get(index)).sended = 1;
				else
					((ChatMessage) messages.get(index)).sended = 0;
				((ChatMessage) messages.get(index)).sending = false;
			}
			++index;
		}

		String status;
		if (success)
			status = "1";
		else
			status = "0";
		dataManager.updateSendStatus(status, id + "");
		chatAdapter.notifyDataSetChanged();
	}

	/**
	 * Joins server ids and drops the final comma: ids 10 and 12 give "10,12," and then "10,12". An
	 * empty list makes lastIndexOf return -1 and substring throw, so callers must pass at least
	 * one message.
	 */
	void checkOnlineStatus(List messageList) {
		com.loopj.android.http.AsyncHttpClient session = new com.loopj.android.http.AsyncHttpClient();
		session.setCookieStore(new com.loopj.android.http.PersistentCookieStore(this));
		StringBuilder urlBuilder = new StringBuilder("http://m.clinicapp.example");
		urlBuilder.append("/mobile/v2/public_member/online_consulting/status");
		String ids = "";
		for (Iterator messageIterator = messageList.iterator(); messageIterator
				.hasNext();) {
			ChatMessage info = (ChatMessage) messageIterator.next();
			ids = new StringBuilder(String.valueOf(ids)).append(info.serverId)
					.append(",").toString();
		}
		// drop the trailing comma
		String idList = ids.substring(0, ids.lastIndexOf(","));
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("v2", ClientUtils.getClientJson(this));
		params.put("doctor_id", getIntent().getStringExtra("id"));
		params.put("ids", idList);
		ClientUtils
		.noopStringPair(
				"ChatingActivity",
				new StringBuilder(String.valueOf(urlBuilder.toString())).append("?")
				.append(params.toString()).toString());
		session.post(urlBuilder.toString(), params,
				new ChatRetryCallback(this, messageList));
	} 

	/**
	 * Each message is stamped with the direction, this chat and the current user before it is
	 * shown and stored. pendingLoad is cleared only after the whole batch is added.
	 */
	void addMessages(List messageList, int direction) {
		for (int i = 0; i < messageList.size(); ++i) {
			Log.i("pos", i + "");
			((ChatMessage) messageList.get(i)).type = direction;
			((ChatMessage) messageList.get(i)).doctorId = chatId;
			((ChatMessage) messageList.get(i)).memberId = ClientUtils
					.getUsername(this);
			messages.add((ChatMessage) messageList.get(i));
			dataManager.insertMessage((ChatMessage) messageList.get(i));
		}
		markTimeVisibility();
		chatAdapter.notifyDataSetChanged();
		pendingLoad = false;
		chatListView.setSelection(chatListView.getAdapter().getCount() - 1);
	}

	/**
	 * An empty message is ignored. The text is URL-encoded before it is put in the parameters, and
	 * content stays empty if encoding fails. appendMessage runs before the post so the callback
	 * can report status against the local id.
	 */
	final void sendMessage(String message) {
		com.loopj.android.http.AsyncHttpClient session = new com.loopj.android.http.AsyncHttpClient();
		session.setCookieStore(new com.loopj.android.http.PersistentCookieStore(this));
		StringBuilder urlBuilder = new StringBuilder("http://m.clinicapp.example");
		urlBuilder.append("/mobile/v2/public_member/online_consulting/add");
		if (!message.equals("")) {
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("v2", ClientUtils.getClientJson(this));
			params.put("doctor_id", getIntent().getStringExtra("id"));
			String content = "";
			try {
				content = URLEncoder.encode(message, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.put("content", content);
			ClientUtils
					.noopStringPair(
							"ChatingActivity",
							new StringBuilder(String.valueOf(urlBuilder.toString())).append("?")
									.append(params.toString()).toString());
			int id = appendMessage(message, 0);
			ClientUtils.noopStringPair("id", id + "");
			session.post(urlBuilder.toString(), params, new ChatSendCallback(
					this, id));
		}
	}

	// A message shows its time when more than three minutes have passed
	// since the last message that showed one; the first always does.
	final void markTimeVisibility() {
		// Example with times of 0, 60, 200, 250 and 400 seconds: 200 is more than 180 seconds past
		// 0, so it shows a time and becomes the reference. 250 is not more than 180 seconds past
		// 200, but 400 is. Flags are only set true, never reset.
		if (messages.size() > 0) {
			int index = 0;
			int size = messages.size();
			int lastIndex = 0;
			while (index < size) {
				if (Long.parseLong(((ChatMessage) messages.get(lastIndex)).time)
						+ 180000L < Long
						.parseLong(((ChatMessage) messages.get(index)).time)) {
					((ChatMessage) messages.get(index)).showTime = true;
					lastIndex = index;
				}
				++index;
			}
			((ChatMessage) messages.get(0)).showTime = true;
		}
	}

	/**
	 * A new client is made on each call and kept in listSession. The persistent cookie store
	 * carries the login session between requests.
	 */
	final void loadMessagesFromServer() {
		com.loopj.android.http.AsyncHttpClient session = new com.loopj.android.http.AsyncHttpClient();
		listSession = session;
		session.setCookieStore(new com.loopj.android.http.PersistentCookieStore(this));
		StringBuilder urlBuilder = new StringBuilder("http://m.clinicapp.example");
		urlBuilder.append("/mobile/v2/public_member/online_consulting/list");

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("v2", ClientUtils.getClientJson(this));
		params.put("doctor_id", getIntent().getStringExtra("id"));
		ClientUtils
				.noopStringPair(
						"ChatingActivity",
						new StringBuilder(String.valueOf(urlBuilder.toString())).append("?")
								.append(params.toString()).toString());
		session.post(urlBuilder.toString(), params, new ChatRefreshCallback(
				this));
        
	}

	/**
	 * Takes the up to five history entries just before historyIndex and prepends them. With 12
	 * entries, the calls load subList(7,12), then (2,7), then (0,2) and return 5, 5 and 2. Once
	 * historyIndex is negative, subList(0, negative) throws IllegalArgumentException, which is
	 * caught, so the list is unchanged and the initial 5 is returned.
	 */
	final int loadMoreHistory() {
		int historySize = 5;
		try {
			if (historyIndex < 5) {
				messages.addAll(0, historyMessages.subList(0, historyIndex));
				historySize = historyIndex;
			} else {
				messages.addAll(0, historyMessages.subList(historyIndex - 5,
						historyIndex));
				historySize = 5;
			}
			historyIndex -= 5;
			markTimeVisibility();
			chatAdapter.setItems(messages);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return historySize;
	}

	/**
	 * historyIndex starts at the history size, so the first loadMoreHistory shows the newest five
	 * entries.
	 */
	private void loadHistory() {
		historyMessages = dataManager.queryChatHistory(chatId, ClientUtils.getUsername(this));
		historyTotal = historyMessages.size();
		historyIndex = historyMessages.size();
		loadMoreHistory();
	}

	/**
	 * Stores the trimmed draft, resets the unread count to 0 and cancels the pending list request
	 * before finishing. It runs from the back key.
	 */
	@Override
	protected void onSetup() {
		draftText = messageEdit.getText().toString().trim();
		ClientUtils.saveSendMsg(this, chatId, draftText);
		ClientUtils.saveMsgNum(this, chatId, 0);
		exiting = true;
		if (listSession != null)
			listSession.cancelRequests(this, true);
		finish();
	}

	private void initViews() {
		initTitleBar();
		infoLayout = (LinearLayout) findViewById(R.id.layout_info);
		infoLayout.setOnClickListener(clickListener);
		infoLayout.setVisibility(View.GONE);
		pullDownView = (MMPullDownView) findViewById(R.id.chatting_pull_down_view);
		pullDownView.setTopViewInitialize(true);
		pullDownView.setIsCloseTopAllowRefersh(false);
		pullDownView.setHasbottomViewWithoutscroll(false);
		pullDownView.setOnRefreshAdapterDataListener(refreshListener);
		pullDownView.setOnListViewTopListener(topListener);
		pullDownView.setOnListViewBottomListener(bottomListener);
		addButton = (Button) findViewById(R.id.imageButton_add);
		addButton.setOnClickListener(clickListener);
		messageEdit = (EditText) findViewById(R.id.editText_message);
		messageEdit.setOnClickListener(clickListener);
		messageEdit.addTextChangedListener(textWatcher);
		messageEdit.setText(draftText);
		chatListView = (ListView) findViewById(R.id.listView_chating);
		chatListView.setOnItemClickListener(itemClickListener);
		headerView = getLayoutInflater().inflate(
				R.layout.chatting_list_header, null);
		// The header is added before setAdapter, which older Android releases require for ListView
		// headers.
		chatListView.addHeaderView(headerView);
		chatListView.setAdapter(chatAdapter);
		chatListView.setOnScrollListener(scrollListener);
		chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
		chatListView.setOnTouchListener(touchListener);
		chatListView.setKeepScreenOn(true);
		chatListView.post(new ChatScrollToBottomRunnable(this));
		registerForContextMenu(chatListView);
		chatAdapter = new ChatAdapter(this);
        chatAdapter.setAvatarUrl(getIntent().getStringExtra("url"));
		chatAdapter.setResendListener(new ResendDialogCallback(this));
		chatListView.setAdapter(chatAdapter);
		// Local history is shown first and the server refresh is requested after it, so server
		// replies are added after the stored messages.
		loadHistory();
		loadMessagesFromServer();

        // Reads the first stored family member, so at least one must exist. The info banner is
        // shown only while that member's basic info is incomplete.
        PersonInfo person = new PersonInfo(this, ((PersonInfo) FamilyMemberStore.getMembers(this).get(0)).getFamilyMemberId());
        boolean complete = person.isBasicInfoComplete();
        if(complete){
            infoLayout.setVisibility(View.GONE);
        }else{
            infoLayout.setVisibility(View.VISIBLE);
        }

	}

	private void initTitleBar() {
        titleLayout = (LinearLayout)findViewById(R.id.layout_title);
        titleText = (TextView)findViewById(R.id.textView_title);
        leftButton = (ImageButton)findViewById(R.id.imageButton_left);
        rightButton = (ImageButton)findViewById(R.id.imageButton_right);
        leftButton.setVisibility(View.VISIBLE);
        // The right button is hidden but keeps the shared click listener.
        rightButton.setVisibility(View.INVISIBLE);
        leftButton.setImageResource(R.drawable.button_back);
        rightButton.setImageResource(R.drawable.button_back);
        titleText.setTextColor(getResources().getColor(R.color.text_deepgray));
        titleLayout.setBackgroundResource(R.color.trans);
		titleText.setText(getIntent().getStringExtra("NAME"));
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * dataManager, chatId and draftText must be set before initViews, because it restores the
	 * draft and queries history by chatId. Setting the unread count to 0 here clears it on entry.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MediClientAppliction.getInstance().addActivity(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		dataManager = DatabaseManager.getInstance();
		setContentView(R.layout.activity_chating);
		MediClientAppliction.getInstance().addActivity(this);
		chatId = getIntent().getStringExtra("id");
		draftText = ClientUtils.getSendMsg(this, chatId);
		preferences = getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		exiting = false;
		ClientUtils.saveMsgNum(this, chatId, 0);

		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Sets RESULT_OK before onSetup finishes, so the caller receives it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			onSetup();
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * Hides the keyboard if any view has focus and drops pending handler messages with what 1
	 * before clearing isVisible.
	 */
	@Override
	protected void onPause() {
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		View focusView = this.getCurrentFocus();
		if (focusView != null)
			inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		handler.removeMessages(1);
		isVisible = false;
		super.onPause();
		MobclickAgent.onPageEnd("ChatingActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		isVisible = true;
		super.onResume();
		MobclickAgent.onPageStart("ChatingActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
