/*
 * Lets the user pick chronic-disease, health and health-element tags for one family member and
 * save them to the server. onCreate fills three CustomizedOptionAdapter instances from cached list
 * JSON and marks the entries that match the member's saved choices. initViews then shows the grids
 * and requests fresh lists, which onResult swaps in. onResult tells its three requests apart only
 * by the ids kept in requestIds and saveRequestId. Leaving by the title back button or the Back
 * key goes through onSetup, which offers to save when the current picks differ from the saved ones
 * and otherwise closes.
 */
package com.fentedor.mediclient.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fentedor.mediclient.adapter.CustomizedOptionAdapter;
import com.fentedor.mediclient.application.MediClientAppliction;
import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.LoadingView;
import com.fentedor.mediclient.view.TipDialog;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CustomizedOptionsActivity extends BaseSwipeBackActivity implements View.OnClickListener {
	private LinearLayout diseaseLayout,healthLayout;
	private TextView diseaseText,healthText;
	private GridView diseaseGridView,healthGridView,elementsGridView;
	private TextView elementsTipsText;
	
	private LinearLayout titleLayout;
	private ImageButton leftButton;
	private TextView titleText;
	private Button rightButton;
	private LoadingView loadingView;

	/**
	 * Parsed list contents for the three grids. Health-list entries with level 2 are moved into
	 * selectedElements, and the rest stay in selectedHealthItems.
	 */
	private List<DiseaseData> selectedDiseases = new ArrayList<DiseaseData>();
	private List<DiseaseData> selectedHealthItems = new ArrayList<DiseaseData>();
	private List<DiseaseData> selectedElements = new ArrayList<DiseaseData>();
	/**
	 * Choices last stored in personInfo. They are read in onCreate and reread in onSetup, and
	 * markMatching compares the list items against them.
	 */
	private List savedDiseases,savedHealthItems,savedElements;

	private PersonInfo personInfo;

	/**
	 * Index 0 holds chronic diseases, 1 health items and 2 health elements. The same order is used
	 * for the grids, the tips text and the personInfo setters.
	 */
	private CustomizedOptionAdapter adapters[] = new CustomizedOptionAdapter[3];
	/**
	 * requestIds[0] is the disease list request and requestIds[1] the health list request.
	 * onResult dispatches on these ids.
	 */
	private int[] requestIds = new int[3];
	private int saveRequestId = 0;
	
	/**
	 * Starts in onCreate as the total size of the three saved lists and moves by one in
	 * updateSelectedCount.
	 */
	private int selectedCount =0;
	
	/**
	 * 标记已选择的项目
	 * @param addedList
	 * @param targetList
	 */
	private void markMatching(List addedList,List targetList){
		// Each added item is compared with every target item using DiseaseData.equals. The flag is
		// only ever set, never cleared, so an item already selected stays selected.
		for(DiseaseData datas:(List<DiseaseData>)addedList){
			for(DiseaseData target:(List<DiseaseData>)targetList){
				if(datas.equals(target)){
					datas.setSelected(true);//标记为已选择
				}
			}
		}
	}
	
	/**
	 * 定制计数
	 */
	final void updateSelectedCount(boolean isSelected){
		if(isSelected){
			selectedCount++;
		}
		else{
			selectedCount--;
		}
		// The tip appears only when the count reaches exactly 4. For example, 3 saved items plus
		// one new pick gives 4 and shows it, while a fifth pick passes without it.
		if(selectedCount==4){
			new TipDialog().show(getResources().getString(R.string.customized_tips_overselect), this);
		}
	}
	
	/**
	 * 判断列表当中是否有新增并且未保存的项
	 * @param addedList
	 * @param targetList
	 * @return
	 */
	private boolean containsNewItem(List addedList,List targetList){
		// Any size difference counts as a change. With equal sizes, the result is true as soon as
		// one item of addedList has no equal in targetList; for saved [A,B] and selected [A,C], B
		// is unmatched and true is returned. Two empty lists give false.
		boolean flad=true;
		if(addedList.size()==targetList.size()){
			flad=false;
			for(DiseaseData datas:(List<DiseaseData>)addedList){
				// The flag is reset for each item, so it reflects only whether that item lacks a
				// match.
				flad=true;
				for(DiseaseData target:(List<DiseaseData>)targetList){
					if(datas.equals(target)){
						flad=false;
					}
				}
				if(flad){
					break;
				}
			}
		}
		return flad;
	}

	private void initViews() {
		initTitleBar();
		//加载
		loadingView=(LoadingView)findViewById(R.id.loadingView);
		loadingView.setMessage(getResources().getString(R.string.nearhospitalmodifytips_send));
		//三个展示列表
		diseaseGridView = (GridView) findViewById(R.id.gridView_disease);
		healthGridView = (GridView) findViewById(R.id.gridView_health);
		elementsGridView = (GridView) findViewById(R.id.gridView_elements);
		// The adapters must already exist, which is why onCreate creates them before calling
		// initViews.
		diseaseGridView.setAdapter(adapters[0]);
		healthGridView.setAdapter(adapters[1]);
		elementsGridView.setAdapter(adapters[2]);
		//慢性疾病标签与建康标签的展示栏
		diseaseLayout=(LinearLayout)findViewById(R.id.layout_disease);
		healthLayout=(LinearLayout)findViewById(R.id.layout_health);
		diseaseLayout.setOnClickListener(this);
		healthLayout.setOnClickListener(this);
		elementsTipsText = (TextView)findViewById(R.id.textView_tips_elements);
		diseaseText=(TextView)findViewById(R.id.textView_disease);
		healthText=(TextView)findViewById(R.id.textView_health);
		// Shows the tips from the cached lists first; requestDiseaseData replaces the lists when
		// the server answers.
		updateTipsText();
		requestDiseaseData();
	}
	
	/**
	 * (重新)设置捷径显示栏
	 */
	final void updateTipsText(){
		diseaseText.setText(ClientUtils.joinDiseaseCodes(adapters[0].getSelected()));
		String diseases=ClientUtils.joinDiseaseCodes(adapters[0].getSelected());
		String health=ClientUtils.joinDiseaseCodes(adapters[1].getSelected());
		String elements=ClientUtils.joinDiseaseCodes(adapters[2].getSelected());
		// Health and element codes share one line. Health "X" with elements "Y" gives "X,Y", empty
		// health gives only the element codes, and empty elements leave the health codes alone.
		if (!health.equals("")) {
			if(!elements.equals(""))
			{
				health +=","+elements;
			}
		}
		else {
			health = elements;
		}
		// Empty selections fall back to the prompt strings, so neither bar is left blank.
		if(diseases.equals(""))
		{
			diseases = getResources().getString(R.string.customized_tips_disease1);
		}
		if(health.equals(""))
		{
			health = getResources().getString(R.string.customized_tips_health1);
		}
		healthText.setText(health);
		diseaseText.setText(diseases);
	}

	private void requestDiseaseData()
	{
		String url1 = new StringBuilder("https://api.health-portal.example").append("/mobile/v3/my_doctor/chronic_disease/list").toString();//病症列表
		RequestParams params = new RequestParams();
		// Both list requests share this one params object, which holds only the client JSON.
		params.put("v2",ClientUtils.getClientJson(this));
		
		ClientUtils.noopStringPair("CustomizedOptionsActivity", url1+"?"+params.toString());
		// The returned ids are kept so onResult can tell the two responses apart.
		requestIds[0] = RequestManager.getInstance().request(this, url1, params, this);//疾病列表
		
		url1 = new StringBuilder("https://api.health-portal.example").append("/mobile/v3/my_doctor/the_health/list").toString();
		requestIds[1] = RequestManager.getInstance().request(this, url1, params, this);
	}
	
	/**
	 * 初始化顶部按钮栏
	 */
	private void initTitleBar() {
		titleLayout = (LinearLayout) findViewById(R.id.layout_title);
		titleText = (TextView) findViewById(R.id.textView_title);
		leftButton = (ImageButton) findViewById(R.id.imageButton_left);
		rightButton = (Button) findViewById(R.id.imageButton_right);

		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);

		leftButton.setImageResource(R.drawable.button_back);
		rightButton.setText("完成");

		titleLayout.setBackgroundResource(R.color.trans);
		titleText.setTextColor(getResources().getColor(R.color.text_deepgray));
		// personInfo has to be set before this runs, which onCreate does before calling initViews.
		titleText.setText(personInfo.getDisplayTag());

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}
  
	/**
	 * 保存健康评测信息
	 */
	final void saveHealthInfo() {
		MediClientAppliction.getInstance().isActive = true;
		// Selections are written to personInfo before the request is sent. The onSetup called from
		// onResult therefore compares the adapters against these values, whatever the server
		// answers.
		personInfo.setCustomizedOptionsDisease(adapters[0].getSelected());
		personInfo.setCustomizedOptionsHealth(adapters[1].getSelected());
		personInfo.setCustomizedOptionsElements(adapters[2].getSelected());

		// The server receives names joined by joinDiseaseNames, while the tips bars show the
		// joinDiseaseCodes output.
		String diseases = ClientUtils.joinDiseaseNames(adapters[0].getSelected());
		String health = ClientUtils.joinDiseaseNames(adapters[1].getSelected());
		String elements = ClientUtils.joinDiseaseNames(adapters[2].getSelected());

		StringBuilder builder = new StringBuilder("https://api.health-portal.example");
		builder.append("/mobile/v3/my_doctor/health_info/put");

		RequestParams params = new RequestParams();
		params.put("v2",ClientUtils.getClientJson(this));
		params.put("family_member_id", personInfo.getFamilyMemberId());
		params.put("chroic", diseases);
		params.put("physical", health);
		params.put("health_elements", elements);

		ClientUtils.noopStringPair("CustomizedOptionsActivity", builder.toString()+"?"+params.toString());
		loadingView.startLoading();
		saveRequestId = RequestManager.getInstance().request(this, builder.toString(), params, this);
	}
	
	/**
	 * 提示是否保存所做的修改
	 */
	private void showSaveDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否保存修改？");
		
		builder.setPositiveButton("保存", new OptionsDialogConfirmListener(this));
		builder.setNegativeButton("放弃", new OptionsDialogCloseListener(this));
		
		AlertDialog dialog=builder.create();
		dialog.show();
		
	}

	@Override
	public void onResult(String content, boolean succeeded, int requestId) {
		// On a server-reported success, a disease broadcast is sent and the sync flag is cleared.
		// A server error or a failed connection sets the flag instead. In every case onSetup then
		// runs, to close the page or ask again.
		if(saveRequestId == requestId)
		{
			loadingView.showLoadError(true);
			if (succeeded){
				ClientUtils.noopStringPair("CustomizedOptionsActivity", "content="+content);
				boolean result = ResponseParser.isSuccess(content);
				if (result){
					sendBroadcast(new Intent("com.fentedor.mediclient.disease")); 
					personInfo.setSynchroCustomizedOptions(false);
				}
				//如果保存失败，在对应的personInfo中标记为需要同步
				else{
					personInfo.setSynchroCustomizedOptions(true);
					ClientUtils.showResponseMessages(this, content);
				}
			}else{
				Toast.makeText(this, getResources().getString(R.string.Linked_server_error), Toast.LENGTH_SHORT).show();
				personInfo.setSynchroCustomizedOptions(true);
				ClientUtils.noopStringPairInt("CustomizedOptionsActivity", "content="+content,4);
			}
			onSetup();
		}
		// Replaces the disease list, re-marks the saved picks, caches the raw JSON for the next
		// onCreate, and refreshes the grid and the tips.
		if(requestIds[0] == requestId)
		{
			if(succeeded)
			{
				if (ResponseParser.isSuccess(content)){
					ClientUtils.noopStringPair("CustomizedOptionsActivity", "content_disease="+content);
					selectedDiseases.clear();
					selectedDiseases = ResponseParser.parseDiseases(content, selectedDiseases);
					markMatching(selectedDiseases,savedDiseases);
					ClientUtils.saveDiseaseListJson(this, content);
					adapters[0].setItems(selectedDiseases);
					adapters[0].notifyDataSetChanged();
					updateTipsText();
				}else{
					ClientUtils.showResponseMessages(this, content);
				}
			}else{
				ClientUtils.noopStringPairInt("CustomizedOptionsActivity", "content_disease="+content,4);
			}
		}
		if(requestIds[1] == requestId)
		{
			if(succeeded)
			{
				if (ResponseParser.isSuccess(content)){
					ClientUtils.noopStringPair("CustomizedOptionsActivity", "content_health="+content);
					selectedHealthItems.clear();
					// selectedElements is only appended to below, so clearing it keeps a repeated
					// response from duplicating element entries.
					selectedElements.clear();
					selectedHealthItems = ResponseParser.parseDiseases(content, selectedHealthItems);
					// Same level split as in onCreate: level 2 entries go to the elements grid,
					// and all others go to the health grid.
					List<DiseaseData> selectedHealth = new ArrayList<DiseaseData>();
					for(int i = 0;i<selectedHealthItems.size();i++)
					{
						DiseaseData data = selectedHealthItems.get(i);
						if(data.getLevel()==2){
							selectedElements.add(data);
						}else{
							selectedHealth.add(data);
						}
					}
					// The list is rebuilt in place rather than reassigned, so the object that was
					// parsed into is kept.
					selectedHealthItems.clear();
					selectedHealthItems.addAll(selectedHealth);
					markMatching(selectedHealthItems,savedHealthItems);
					ClientUtils.saveHealthListJson(this, content);
					adapters[1].setItems(selectedHealthItems);
					adapters[1].notifyDataSetChanged();
					
					markMatching(selectedElements,savedElements);
					adapters[2].setItems(selectedElements);
					adapters[2].notifyDataSetChanged();
					updateTipsText();
				}else{
					ClientUtils.showResponseMessages(this, content);
				}
			}else{
				ClientUtils.noopStringPairInt("CustomizedOptionsActivity", "content_health="+content,4);
			}
		}
	}


	@Override
	protected void onSetup() {
			// The saved lists are reread because saveHealthInfo may have just replaced them in
			// personInfo.
			savedDiseases = personInfo.getCustomizedOptionsDisease();
			savedHealthItems = personInfo.getCustomizedOptionsHealth();
			savedElements = personInfo.getCustomizedOptionsElements();
		   //当前选择的数据与之前的数据做对比，如果不一致，提示用户保存
			if(containsNewItem(savedDiseases,adapters[0].getSelected())
					||containsNewItem(savedHealthItems,adapters[1].getSelected())
					||containsNewItem(savedElements,adapters[2].getSelected())){
				showSaveDialog();
			}else{
				finish();
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		// super.onSetup runs after either branch, including after finish.
		super.onSetup();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The disease grid toggles on its own. Opening it closes the health grid, the elements
		// grid and the element tips, so at most one section is open at a time.
		case R.id.layout_disease:
			if(diseaseGridView.isShown()){
				diseaseGridView.setVisibility(View.GONE);		
			}else{
				diseaseGridView.setVisibility(View.VISIBLE);
				healthGridView.setVisibility(View.GONE);
				elementsGridView.setVisibility(View.GONE);
				elementsTipsText.setVisibility(View.GONE);
			}	
			break;
		case R.id.layout_health:
			// The health section counts as open if either of its grids shows. It opens and closes
			// the health grid, the elements grid and the element tips as one unit.
			if(healthGridView.isShown()||elementsGridView.isShown()){
				healthGridView.setVisibility(View.GONE);	
				elementsGridView.setVisibility(View.GONE);	
				elementsTipsText.setVisibility(View.GONE);
			}else{
				healthGridView.setVisibility(View.VISIBLE);
				elementsGridView.setVisibility(View.VISIBLE);	
				diseaseGridView.setVisibility(View.GONE);
				elementsTipsText.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.imageButton_left:
			// Same path as the Back key.
			onSetup();
			break;
		case R.id.imageButton_right:
			saveHealthInfo();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_customizedoptions);
		MediClientAppliction.getInstance().addActivity(this);
		// The member comes from the "id" extra. Everything below reads that member's saved
		// options, so this line must come first.
		personInfo=new PersonInfo(this, getIntent().getStringExtra("id"));
		savedDiseases = personInfo.getCustomizedOptionsDisease();
		savedHealthItems = personInfo.getCustomizedOptionsHealth();
		savedElements = personInfo.getCustomizedOptionsElements();
		selectedCount = savedDiseases.size()+savedHealthItems.size()+savedElements.size();
		// Adapters are created before the lists are filled and before initViews binds them to the
		// grids.
		for(int i=0;i<3;i++){
			adapters[i]=new CustomizedOptionAdapter(this);
		}
		
		//加载缓存的列表数据
		selectedDiseases = ResponseParser.parseDiseases(ClientUtils.getDiseaseListJson(this), selectedDiseases);
        selectedHealthItems = ResponseParser.parseDiseases(ClientUtils.getHealthListJson(this),selectedHealthItems);
		List<DiseaseData> selectedHealth = new ArrayList<DiseaseData>();
		for(int i = 0;i<selectedHealthItems.size();i++)
		{
			DiseaseData data = selectedHealthItems.get(i);
			if(data.getLevel()==2){
				selectedElements.add(data);
			}else{
				selectedHealth.add(data);
			}
		}
		selectedHealthItems.clear();
		selectedHealthItems.addAll(selectedHealth);
		//标记已保存的选项
		markMatching(selectedDiseases,savedDiseases);
		markMatching(selectedHealthItems,savedHealthItems);
		markMatching(selectedElements,savedElements);
		adapters[0].setItems(selectedDiseases);
		adapters[1].setItems(selectedHealthItems);
		adapters[2].setItems(selectedElements);
		//各个标签的选择事件添加
		adapters[0].setSelectionListener(new CustomizedOptionsChangeListener(this));
		adapters[1].setSelectionListener(new CustomizedOptionsSwitchListener(this));
		adapters[2].setSelectionListener(new CustomizedOptionsToggleListener(this));
		
		// initViews also starts the network refresh, so it runs only after the cached state is in
		// place.
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the same save-or-close check as the title bar back button. The Back key event
		// is consumed here and not passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onSetup();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() { 
		super.onPause();
		// Pairs with onPageStart in onResume, so the analytics page time covers the visible
		// period.
		MobclickAgent.onPageEnd("CustomizedOptionsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CustomizedOptionsActivity");
		MobclickAgent.onResume(this);
	}
}
