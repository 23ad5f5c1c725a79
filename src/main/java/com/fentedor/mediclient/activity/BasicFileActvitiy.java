/*
 * Lets the user pick chronic diseases and family medical history for one family member and save
 * them to the server. onCreate calls loadData. loadData reads the member id from the intent and
 * loads that member's saved lists through PersonInfo. It fills each option list from cached JSON
 * and, when that list's flag allows, requests a fresh list once. selectChronic and selectHistory
 * then match options against the saved entries, fill the selected lists and redraw the summary
 * text. save() turns the selected lists into code strings and posts them, and onResult routes each
 * response by comparing its request id with the ids stored when the requests were sent.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedor.mediclient.adapter.DiseaseAdapter;
import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediclient.view.PopupPicker;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BasicFileActvitiy extends BaseSwipeBackActivity {

	/**
	 * Both listeners are built with this activity, so from their package they can reach its
	 * package-private members: picker, diseaseAdapter, the option and selected lists, save, exit
	 * and the two update methods.
	 */
	private View.OnClickListener clickListener = new BasicFileClickListener(
			this);
	AdapterView.OnItemClickListener itemClickListener = new BasicFileItemClickListener(
			this);

	private RelativeLayout chronicLayout;
	private RelativeLayout familyHistoryLayout;

	private TextView chronicTextView;
	private TextView familyHistoryTextView;

	private ImageView backImage;
	private TextView titleView;
	private Button doneButton;
	/**
	 * Raw lists of DiseaseData saved for this member, read once in loadData and matched again
	 * whenever a refreshed option list arrives in onResult.
	 */
	private List historyItems;
	private List chronicDiseases;

	PopupPicker picker;
	DiseaseAdapter diseaseAdapter;

	private String chronicSummary;
	private String familyHistorySummary;

	/**
	 * Option lists for the two pickers; loadChronicList, loadHistoryList and onResult replace
	 * these references with whatever parseDiseases returns.
	 */
	List<DiseaseData> chronicList = new ArrayList<DiseaseData>();
	List<DiseaseData> historyList = new ArrayList<DiseaseData>();

	/**
	 * Holds the member's saved DiseaseData objects whose equal option was found, not the option
	 * objects themselves; save() reads codes from these entries.
	 */
	List selectedHistory = new ArrayList<DiseaseData>();
	List selectedChronic = new ArrayList<DiseaseData>();

	DiseaseData diseaseHelper = new DiseaseData();

	/**
	 * needLoadChronic starts false and needLoadHistory starts true; each is cleared as soon as its
	 * request is sent, so each list is requested at most once per activity instance.
	 */
	private boolean needLoadChronic;
	private boolean needLoadHistory = true;

	private Intent intent;
	private PersonInfo fileData;
	private String familyMemberId;

	private LoadingDialog progressDialog;

	/**
	 * Ids returned by RequestManager.request; onResult compares the incoming id against these
	 * three to tell a save reply from a list reply.
	 */
	private int saveRequestId;
	private int chronicRequestId;
	private int historyRequestId = 0;

	private String chronicIds;
	private String historyIds;

	/**
	 * The text views must be found before selectChronic and selectHistory run, because those
	 * methods end by writing the summary into them.
	 */
	private void loadData() {
		initTitleBar();

		intent = getIntent();
		familyMemberId = intent.getStringExtra("family_member_id");
		fileData = new PersonInfo(this, familyMemberId);
		chronicDiseases = fileData.getChronicDiseases();
		historyItems = fileData.getFamilyDisease();

		chronicLayout = (RelativeLayout) findViewById(R.id.basic_file_chronic_disease_layout);
		chronicLayout.setOnClickListener(clickListener);

		chronicTextView = (TextView) findViewById(R.id.basic_file_chronic_disease_textview);

		familyHistoryLayout = (RelativeLayout) findViewById(R.id.basic_file_family_history_layout);
		familyHistoryLayout.setOnClickListener(clickListener);

		familyHistoryTextView = (TextView) findViewById(R.id.basic_file_family_history_textview);

		// The cached lists are parsed synchronously, so the selection below has options at once; a
		// server reply arriving later through onResult reparses and reselects.
		loadChronicList();
		loadHistoryList();

		selectChronic(chronicDiseases, chronicList);
		selectHistory(historyItems, historyList);
	}

	private void initTitleBar() {
		backImage = (ImageView) findViewById(R.id.imageView_back);
		backImage.setOnClickListener(clickListener);

		titleView = (TextView) findViewById(R.id.textView_title);
		titleView.setText(R.string.basic_file_title);

		doneButton = (Button) findViewById(R.id.button_title_right);
		doneButton.setOnClickListener(clickListener);
		doneButton.setVisibility(View.VISIBLE);
		doneButton.setText("完成");
	}

	/**
	 * Nested scan: every option equal to a saved item is flagged checked, and the saved item is
	 * added once for each matching option. Flags are only ever set to true here, so callers pass a
	 * freshly parsed option list.
	 */
	private void selectChronic(List savedDiseases, List chronicOptions) {
		selectedChronic.clear();
		for (Iterator optionIterator = chronicOptions.iterator(); optionIterator
				.hasNext();) {
			DiseaseData info = (DiseaseData) optionIterator.next();
			for (Iterator savedIterator = savedDiseases.iterator(); savedIterator
					.hasNext();) {
				DiseaseData item = (DiseaseData) savedIterator.next();
				if (info.equals(item)) {
					info.setChecked(true);
					selectedChronic.add(item);
				}
			}
		}
		updateChronicText();
	}

	private void selectHistory(List savedDiseases, List historyOptions) {
		selectedHistory.clear();
		for (Iterator optionIterator = historyOptions.iterator(); optionIterator
				.hasNext();) {
			DiseaseData info = (DiseaseData) optionIterator.next();
			for (Iterator savedIterator = savedDiseases.iterator(); savedIterator
					.hasNext();) {
				DiseaseData item = (DiseaseData) savedIterator.next();
				if (info.equals(item)) {
					info.setChecked(true);
					selectedHistory.add(item);
				}
			}
		}
		updateHistoryText();
	}

	/**
	 * Summary rules: none selected gives an empty label; one gives its name; two give "A,B"; three
	 * or more give the first two names and "...". For example, Diabetes, Asthma and Gout show as
	 * "Diabetes,Asthma...".
	 */
	final void updateChronicText() {
		if (selectedChronic.size() > 0) {
			if (selectedChronic.size() == 1) {
				chronicSummary = ((DiseaseData) selectedChronic.get(0)).getName();
			} else if (selectedChronic.size() == 2) {
				chronicSummary = new StringBuilder(String
						.valueOf(((DiseaseData) selectedChronic.get(0))
								.getName())).append(",")
						.append(((DiseaseData) selectedChronic.get(1))
								.getName()).toString();
			} else {
				chronicSummary = new StringBuilder(String.valueOf(
						((DiseaseData) selectedChronic.get(0)).getName()))
						.append(",")
						.append(((DiseaseData) selectedChronic.get(1))
								.getName()).append("...").toString();
			}
			chronicTextView.setText(chronicSummary);
		} else {
			chronicTextView.setText("");
		}
	}

	/**
	 * Uses the same summary rules as updateChronicText; each empty-string assignment is
	 * overwritten by the next line.
	 */
	final void updateHistoryText() {
		if (selectedHistory.size() > 0) {
			if (selectedHistory.size() == 1) {
				familyHistorySummary = "";
				familyHistorySummary = ((DiseaseData) selectedHistory.get(0))
						.getName();
			} else if (selectedHistory.size() == 2) {
				familyHistorySummary = "";
				familyHistorySummary = new StringBuilder(String
						.valueOf(((DiseaseData) selectedHistory.get(0))
								.getName())).append(",")
						.append(((DiseaseData) selectedHistory.get(1))
								.getName()).toString();
			} else {
				familyHistorySummary = "";
				familyHistorySummary = new StringBuilder(String.valueOf(
						((DiseaseData) selectedHistory.get(0)).getName()))
						.append(",")
						.append(((DiseaseData) selectedHistory.get(1))
								.getName()).append("...").toString();
			}
			familyHistoryTextView.setText(familyHistorySummary);
		} else {
			familyHistoryTextView.setText("");
		}
	}

	/**
	 * parseDiseases receives the cleared list and its return value becomes the field, so the
	 * options are exactly what the cached JSON yields.
	 */
	private void loadChronicList() {
		chronicList.clear();
		chronicList = ResponseParser.parseDiseases(
				ClientUtils.getDiseaseListJson(this), chronicList);
		
		if(needLoadChronic){
			needLoadChronic = false;
			StringBuilder chronicUrl = new StringBuilder("http://m.clinicapp.example").append("/mobile/v3/my_doctor/chronic_disease/list");
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			// The chronic list is requested with a fixed gender value of "1".
			params.put("gender", "1");
			chronicRequestId = RequestManager.getInstance().request(this, chronicUrl.toString(), params, this);
		}
		
	}

	private void loadHistoryList() {
		historyList.clear();
		historyList = ResponseParser.parseDiseases(
				ClientUtils.getHistoryListJson(this), historyList);
		if(needLoadHistory){
			needLoadHistory = false;
			StringBuilder historyUrl = new StringBuilder("http://m.clinicapp.example").append("/mobile/v3/my_doctor/medical_history/list");
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("", "");
			historyRequestId = RequestManager.getInstance().request(this, historyUrl.toString(), params, this);
		}
	}
	
	/**
	 * Each selected code is followed by a comma. For example, codes 3 and 7 give "3,7,", and an
	 * empty selection sends "". The dialog is shown before the request starts and is hidden either
	 * below, when the request does not start, or in onResult.
	 */
	final void save(){
		showSaving();
		if(selectedChronic.size()<0 && selectedHistory.size()<0){
			exit();
		}else{
			
			if(selectedChronic.size()>0){
				chronicIds = "";
				for(int i=0;i<selectedChronic.size();i++){
					DiseaseData dis = (DiseaseData)selectedChronic.get(i);
					if(TextUtils.isEmpty(chronicIds)){
						chronicIds= new StringBuilder(String.valueOf(dis.getCode())).append(",").toString();
					}else{
						chronicIds=new StringBuilder(String.valueOf(chronicIds)).append(dis.getCode()).append(",").toString();
					}
				}
			}else{
				chronicIds="";
			}
			
			if(selectedHistory.size()>0){
				historyIds = "";
				for(int i=0;i<selectedHistory.size();i++){
					DiseaseData dis = (DiseaseData)selectedHistory.get(i);
					if(TextUtils.isEmpty(historyIds)){
						historyIds= new StringBuilder(String.valueOf(dis.getCode())).append(",").toString();
					}else{
						historyIds=new StringBuilder(String.valueOf(historyIds)).append(dis.getCode()).append(",").toString();
					}
				}
			}else{
				historyIds="";
			}
			// The member's local record is updated before the server confirms the save, so it
			// holds the new selection even if the save fails.
			fileData.setChronicDiseases(selectedChronic);
			fileData.setFamilyDisease(selectedHistory);
		
			StringBuilder saveUrl = new StringBuilder("http://m.clinicapp.example").append("/mobile/v3/my_doctor/health_info/put");
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("v2", ClientUtils.getClientJson(this));
			params.put("family_member_id", familyMemberId);
			params.put("chroic", chronicIds);
			params.put("medicalHistory", historyIds);
			saveRequestId = RequestManager.getInstance().request(this, saveUrl.toString(), params,this);
			
			// -1 means the request could not be started
			if(saveRequestId==-1){
				hideSaving();
			}
			
		}
	}

	final void exit() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

	}

	/**
	 * The dialog is created lazily and set to null again in hideSaving, so each save gets a fresh
	 * instance.
	 */
	private void showSaving() {
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this);
			progressDialog
					.setMessage("\u4FDD\u5B58\u4E2D,\u8BF7\u7A0D\u540E");
		}
		progressDialog.show();
	}

	private void hideSaving() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * hideSaving runs for every reply, including the list loads. A successful save clears the
	 * member's sync flag and leaves the screen, while a rejected save sets the flag and shows the
	 * server's messages. A refreshed list is cached, reparsed and reselected from the member's
	 * saved list, which replaces the current contents of the matching selected list.
	 */
	@Override
	public void onResult(String responseText, boolean success, int requestId) {
		hideSaving();
		if (success) {
			if (saveRequestId == requestId) {
				if(ResponseParser.isSuccess(responseText)){
					fileData.setSynchroFamilyData(false);
					Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
					exit();
				}else{
					ClientUtils.showResponseMessages(this, responseText);
					fileData.setSynchroFamilyData(true);
				}
			}else if(chronicRequestId==requestId){
				ClientUtils.noopStringPair("BasicFileActvitiy", "diseasecontent="+responseText);
				if(ResponseParser.isSuccess(responseText)){
					ClientUtils.saveDiseaseListJson(this, responseText);
					chronicList.clear();
					chronicList = ResponseParser.parseDiseases(responseText, chronicList);
					selectChronic(chronicDiseases, chronicList);
				}else{
					ClientUtils.showResponseMessages(this, responseText);
				}
				
			}else if(historyRequestId==requestId){
				ClientUtils.noopStringPair("BasicFileActvitiy", "diseasecontent="+responseText);
				if(ResponseParser.isSuccess(responseText)){
					ClientUtils.saveHistoryListJson(this, responseText);
					historyList.clear();
					historyList = ResponseParser.parseDiseases(responseText, historyList);
					selectHistory(historyItems, historyList);
				}else{
					ClientUtils.showResponseMessages(this, responseText);
				}
			}
		} else {
			// A network failure gives the same toast whichever request it belongs to.
			Toast.makeText(this, R.string.Linked_server_error,Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_file);
		loadData();
	}

	static boolean sInitialized = false;

	/**
	 * Back finishes the activity with the slide-out animation; the event is then still passed to
	 * the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			exit();
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * Page-end and pause tracking here pair with the page-start and resume calls in onResume under
	 * the same page name.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BasicFileActvitiy");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BasicFileActvitiy");
		MobclickAgent.onResume(this);
	}
}
