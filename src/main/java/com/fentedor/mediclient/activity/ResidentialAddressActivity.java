/*
 * Lets the user edit a residential address and save it to the server for one person or family
 * member. The address has three parts: a region (province, city, district), a street (town) and a
 * free-text detail. loadIntentData fills the views and two maps from intent extras:
 * provinceHashMap holds the three region ids, and towerHashMap holds the district id and the town
 * id. saveAddress finishes with no request when nothing changed, returns directly when the region
 * text is empty, and otherwise posts the address. onResult then writes the saved address into the
 * PersonInfo and hands it back to the caller in a result intent.
 */
package com.fentedor.mediclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedor.mediclient.data.AddressItem;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.DatabaseManager;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediclient.view.ProvinceSelectDialog;
import com.fentedor.mediclient.view.StreetSelectDialog;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResidentialAddressActivity extends BaseSwipeBackActivity {

	private ImageView backImageView;
	private TextView titleTextView;
	private Button saveButton;

	private LinearLayout provinceLayout;
	private LinearLayout streetLayout;
	private EditText detailAddressEdit;

	TextView provinceTextView;
	TextView streetTextView;

	com.fentedor.mediclient.view.ProvinceSelectDialog provinceDialog;

	com.fentedor.mediclient.view.StreetSelectDialog streetDialog;

	/**
	 * Comma-joined province, city and district ids sent back to the caller after a successful
	 * save, or empty when provinceHashMap is empty.
	 */
	private String regionIdsResult;

	/**
	 * Holds the region text, which is the first three comma parts of the incoming address.
	 * saveAddress compares it with the province text view to detect a change, then replaces it
	 * with the edited text.
	 */
	private String currentAddress;

	private String regionIds;

	private String provinceIdExtra = "";

	private String[] provinceIdExtraArray = null;

	/**
	 * Keys province_id, city_id and district_id map to Integers parsed from the province_id extra.
	 * The map stays empty when that extra is empty, and saveAddress and onResult treat an empty
	 * map as no region chosen.
	 */
	HashMap provinceHashMap = new HashMap();

	/**
	 * Holds district_id and townId as Integers; townId is sent as tower_id and read back after a
	 * successful save.
	 */
	HashMap towerHashMap = new HashMap();

	private String detailAddress;

	String townId;
	/**
	 * Set to the id of the matching town item, or to "0" when items were checked but none matched.
	 * It stays null when townId is empty, so the unchanged-check in saveAddress then never
	 * matches.
	 */
	private String selectedTownId;

	private String districtId;

	private String streetName;

	private LoadingDialog loadingDialog;

	private String provinceId;
	private String cityId;
	/**
	 * Id of the pending save request; -1 means nothing was sent, and onResult ignores callbacks
	 * with any other id.
	 */
	private int requestId;

	private PersonInfo familyMemberInfo;
	private String familyMemberId;
	private String addressType;

	private List towerList = new ArrayList();

	/**
	 * Must run after setContentView, since every view here is looked up by id.
	 */
	private void loadIntentData() {

		initTitleBar();

		provinceDialog = new ProvinceSelectDialog(this);

		streetDialog = new StreetSelectDialog(this);

		provinceLayout = (LinearLayout) findViewById(R.id.residential_address_Provinces_layout);
		provinceLayout.setOnClickListener(clickListener);
		provinceTextView = (TextView) findViewById(R.id.residential_address_Provinces_textview);

		streetLayout = (LinearLayout) findViewById(R.id.residential_address_street_layout);
		streetLayout.setOnClickListener(clickListener);
		streetTextView = (TextView) findViewById(R.id.residential_address_street_textview);

		detailAddressEdit = (EditText) findViewById(R.id.residential_address_detailse_address_edittext);

		// 获取上一个界面的数据
		currentAddress = getIntent().getStringExtra("address");

		// For an address "A,B,C,D,E" the region text becomes "A,B,C" and the detail "E". With
		// three or four parts the detail is empty, and with one or two parts the province view
		// keeps its layout text. The fourth part is not read; the street text comes from the town
		// lookup below.
		if (!TextUtils.isEmpty(currentAddress)) {
			String[] addressArray = currentAddress.split(",");
			int j = addressArray.length;
			if (j > 2) {
				currentAddress = addressArray[0] + "," + addressArray[1] + ","
						+ addressArray[2];
				provinceTextView.setText(currentAddress);
				if (j == 5) {
					detailAddress = addressArray[4];
					detailAddressEdit.setText(detailAddress);
					if (detailAddress.length() > 0) {
						detailAddressEdit.setSelection(detailAddress.length());
					}
				} else {
					detailAddress = "";
				}
			} else {
				detailAddress = "";
			}
		}

		// The extra has the form "provinceId,cityId,districtId": for example, "1,2,3" stores
		// province 1, city 2 and district 3, and district 3 also goes into towerHashMap.
		provinceIdExtra = getIntent().getStringExtra("province_id");
		if (!TextUtils.isEmpty(provinceIdExtra)) {
			provinceIdExtraArray = provinceIdExtra.split(",");
			if (provinceIdExtraArray.length > 0) {
				provinceHashMap.put("province_id",
						Integer.parseInt(provinceIdExtraArray[0]));
				provinceHashMap.put("city_id",
						Integer.parseInt(provinceIdExtraArray[1]));
				provinceHashMap.put("district_id",
						Integer.parseInt(provinceIdExtraArray[2]));
				towerHashMap.put("district_id",
						Integer.parseInt(provinceIdExtraArray[2]));
			}
		} else {
			// With no region, the district is recorded as 0.
			towerHashMap.put("district_id", 0);
		}

		familyMemberId = getIntent().getStringExtra("family_member_id");
		/**
		 * 修改地址的个人或者家人ID,用这个ID改变特定人的地址
		 */
		familyMemberInfo = new PersonInfo(this, familyMemberId);

		// The int type extra defaults to 0 and is sent to the server as its string form.
		int intType = getIntent().getIntExtra("type", 0);
		addressType = intType + "";

		townId = getIntent().getStringExtra("townId");
		// A town id carried as the text "null" is treated as no town.
		if (townId.equals("null")) {
			townId = "";
		}
		if (TextUtils.isEmpty(townId)) {
			towerHashMap.put("townId", 0);
		} else {
			towerHashMap.put("townId", Integer.parseInt(townId));

			// Finds the town's display name in the stored town list. Each non-null item before a
			// match sets selectedTownId to "0", and a match sets the street text and the real id,
			// then stops.
			towerList.clear();
			towerList = DatabaseManager.getInstance().getTowns();
			// 根据townId 在towerList里找对应的名称
			for (int i = 0; i < towerList.size(); i++) {
				AddressItem item = (AddressItem) towerList.get(i);
				if (item != null) {
					if (townId.equals(item.id)) {
						streetTextView.setText(item.name);
						selectedTownId = item.id;
						break;
					} else {
						selectedTownId = "0";
					}
				}
			}

		}

	}

	private void initTitleBar() {
		backImageView = (ImageView) findViewById(R.id.imageView_back);
		backImageView.setOnClickListener(clickListener);

		titleTextView = (TextView) findViewById(R.id.textView_title);
		titleTextView.setText(R.string.Residential_address_title);

		saveButton = (Button) findViewById(R.id.button_title_right);
		saveButton.setOnClickListener(clickListener);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText("完成");
	}

	/**
	 * Built in a field initializer, so it exists before onCreate calls loadIntentData and attaches
	 * it to the views.
	 */
	private View.OnClickListener clickListener = new ResidentialAddressClickListener(
			this);

	final void saveAddress() {

		Intent intent = new Intent();

		// All three parts must be unchanged for the screen to close without saving; any single
		// edit leads to the branches below.
		if (currentAddress.equals(provinceTextView.getText().toString())
				&& townId.equals(selectedTownId)
				&& detailAddress.equals(detailAddressEdit.getText().toString())) {
			finishWithAnimation();
		} else {

			currentAddress = provinceTextView.getText().toString();
			// While the province view still shows its prompt text, the user only gets a toast and
			// the screen stays open.
			if (!TextUtils.isEmpty(currentAddress)
					&& currentAddress.equals("请选择省市区")) {
				Toast.makeText(ResidentialAddressActivity.this, "你还没选择省市区呢!",
						Toast.LENGTH_SHORT).show();
			} else {
				// An empty region returns an empty address at once with no request. The ids are
				// "0,0,0" when no region ids were given, or the map's ids, for example "1,2,3".
				if (TextUtils.isEmpty(currentAddress)) {
					currentAddress = "";
					if (provinceHashMap.isEmpty()) {
						regionIds = "0,0,0";
					} else {
						regionIds = provinceHashMap.get("province_id") + ","
								+ provinceHashMap.get("city_id") + ","
								+ provinceHashMap.get("district_id");
					}
					intent.putExtra("address", currentAddress);
					intent.putExtra("id", regionIds);
					setResult(Activity.RESULT_OK, intent);
					finishWithAnimation();

				} else {

					streetName = streetTextView.getText().toString();
					if (TextUtils.isEmpty(streetName)) {
						streetName = "";
					}

					// The street prompt text counts as no street.
					if (!TextUtils.isEmpty(streetName)
							&& streetName.equals("请选择街道")) {
						streetName = "";
					}

					detailAddress = detailAddressEdit.getText().toString()
							.trim();
					if (TextUtils.isEmpty(detailAddress)) {
						detailAddress = "";
					}

					// With no stored region, the three region ids are sent as empty strings.
					if (provinceHashMap.isEmpty()) {
						provinceId = "";
						cityId = "";
						districtId = "";
					} else {
						provinceId = provinceHashMap.get("province_id") + "";
						cityId = provinceHashMap.get("city_id") + "";
						districtId = provinceHashMap.get("district_id") + "";
					}

					// The dialog is shown before the request and dismissed either right here when
					// nothing was sent or in onResult.
					showSavingDialog();

					com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
					params.put("v2", ClientUtils.getClientJson(this));
					params.put("type", addressType);
					params.put("family_member_id", familyMemberId);
					// The region text already holds two commas, so "P,C,D" plus street S and
					// detail T is sent as "P,C,D,S,T". These are the five parts that
					// loadIntentData reads back.
					params.put("address", currentAddress + "," + streetName + ","
							+ detailAddress);
					params.put("province_id", provinceId);
					params.put("city_id", cityId);
					params.put("district_id", districtId);
					// tower_id carries the stored town id, or an empty string when none is stored.
					if (!towerHashMap.isEmpty()) {
						if (towerHashMap.get("townId") == null) {
							params.put("tower_id", "");
						} else {
							params.put("tower_id",
									towerHashMap.get("townId") + "");
						}
					} else {
						params.put("tower_id", "");
					}

					// Passing this as the callback routes the response to onResult, matched by the
					// returned id.
					requestId = RequestManager.getInstance().request(this,
							"http://m.app.example/mobile/v3/my_doctor/base_info/put",
							params, this);
					if (requestId == -1) {
						dismissSavingDialog();
					}

				}
			}
		}

	}

	final void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	private void showSavingDialog() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("正在保存");
		}
		loadingDialog.show();
	}

	/**
	 * Nulling the field makes the next showSavingDialog build a new dialog.
	 */
	private void dismissSavingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onResult(String result, boolean isSuccess, int requestCode) {

		if (requestId == requestCode) {
			dismissSavingDialog();

			if (isSuccess) {
				if (ResponseParser.isSuccess(result)) {
					// On a server-confirmed save, the address and ids are rebuilt from the current
					// views and maps.
					if (TextUtils.isEmpty(currentAddress)) {
						currentAddress = "";
					}

					Intent intent = new Intent();

					if (provinceHashMap.isEmpty()) {
						regionIdsResult = "";
					} else {
						regionIdsResult = provinceHashMap.get("province_id")
								+ "," + provinceHashMap.get("city_id") + ","
								+ provinceHashMap.get("district_id");
					}

					// An empty street view gives an empty town id; otherwise the town id is read
					// from towerHashMap, even when the view shows only the street prompt.
					streetName = streetTextView.getText().toString();
					if (TextUtils.isEmpty(streetName)) {
						townId = "";
					} else {
						townId = towerHashMap.get("townId") + "";
						if (streetName.equals("请选择街道")) {
							streetName = "";
						}
					}

					detailAddress = detailAddressEdit.getText().toString()
							.trim();
					if (TextUtils.isEmpty(detailAddress)) {
						detailAddress = "";
					}

					if (currentAddress.equals("请选择省市区")) {
						currentAddress = "";
					}

					// The same "region,street,detail" string goes into the PersonInfo and into the
					// result extras address, id and towerId.
					familyMemberInfo.setAddress(currentAddress + ","
							+ streetName + "," + detailAddress);
					familyMemberInfo.setProvinceId(regionIdsResult);

					familyMemberInfo.setTownId(townId);
					intent.putExtra("address", currentAddress + "," + streetName
							+ "," + detailAddress);
					intent.putExtra("id", regionIdsResult);
					intent.putExtra("towerId", townId);
					setResult(Activity.RESULT_OK, intent);
					Toast.makeText(ResidentialAddressActivity.this, "地址修改成功",
							Toast.LENGTH_SHORT).show();
					finishWithAnimation();

				} else {
					// A rejected save shows the server's messages and leaves the screen open for
					// another try.
					ClientUtils.showResponseMessages(
							ResidentialAddressActivity.this, result);
				}
			} else {
				// A failed connection only shows a toast; the screen stays open.
				Toast.makeText(ResidentialAddressActivity.this,
						R.string.Linked_server_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		loadIntentData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes with the slide animation and is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithAnimation();
		}

		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking is paired by name: onPageEnd here matches onPageStart in onResume.
		MobclickAgent.onPageEnd("ResidentialAddressActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {

		super.onResume();

		MobclickAgent.onPageStart("ResidentialAddressActivity");
		MobclickAgent.onResume(this);
	}

}
