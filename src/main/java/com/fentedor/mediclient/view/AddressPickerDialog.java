/*
 * Bottom-sheet dialog with three linked wheels for picking a province, a city within it and a
 * district within that city, fed by the lists DatabaseManager returns. A change flows downward:
 * updateCities filters cities by the selected province and calls updateDistricts, which filters
 * districts by the selected city and calls updateDistrict. After each change, the name fields and
 * selectionMap describe all three levels. The ready flag separates setup, where restored indices
 * are kept if they fit, from user scrolling, where lower wheels go back to their first entry.
 * Submit passes "province,city,district" and selectionMap to the ResultCallback, and the
 * relocation layout hands control to a RelocateListener.
 */
package com.fentedor.mediclient.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentedor.mediclient.data.AddressItem;
import com.fentedor.mediclient.data.ResultCallback;
import com.fentedor.mediclient.util.DatabaseManager;
import com.fentedor.mediclient.wheelview.ListWheelAdapter;
import com.fentedor.mediclient.wheelview.OnWheelChangedListener;
import com.fentedor.mediclient.wheelview.WheelView;
import com.fentedor.mediorange.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提供地址选择功能，可获取省＋市＋区地址
 */
public class AddressPickerDialog implements android.view.View.OnClickListener, OnWheelChangedListener {

	private Dialog dialog;

	private Display display;

	private Activity activity;

	private DatabaseManager dataManager;

	private View rootView;

	private WheelView provinceWheel;

	private WheelView cityWheel;

	private WheelView districtWheel;

	private Button submitButton;

	private Button cancelButton;

	private LinearLayout relocationLayout;

	/**
	 * Full province list as loaded; entries are cast to AddressItem, whose id is matched against
	 * each city's provinceId.
	 */
	private List provinces = new ArrayList();

	/**
	 * Every city, unfiltered; updateCities scans the whole list on each call.
	 */
	private List allCities = new ArrayList();

	/**
	 * 对应provinces的当前选中省份对应的市的列表，即所有的市的列表的子集
	 */
	private List filteredCities = new ArrayList();

	/**
	 * Every district, unfiltered; matched to the selected city through cityId.
	 */
	private List allDistricts = new ArrayList();

	/**
	 * 对应filterd_cities的当前选中的市的地区的列表，即所有区域列表的子集
	 */
	private List filteredDistricts = new ArrayList();

	/**
	 * Current selection handed to the callback: wheel indices under "Province", "City" and
	 * "District" plus "DistrictId". The same map object is passed on every submit, so a caller
	 * that keeps it will see later wheel changes.
	 */
	private HashMap selectionMap = new HashMap();

	/**
	 * Indices to restore, read with the keys "Province", "City" and "District"; each must be
	 * present and an Integer or the unboxing cast throws.
	 */
	private HashMap initialSelection = new HashMap();

	/**
	 * Display names of the current selection, set by the update methods and read on submit.
	 */
	private String province;
	private String city;
	private String district;

	/**
	 * False while the constructor or restoreSelection positions the wheels, so a child wheel keeps
	 * its index when it still fits the new list; once true, any parent change resets its children
	 * to index 0.
	 */
	private boolean ready = false;

	public ResultCallback listener;

	private RelocateListener relocateListener;

	public AddressPickerDialog(Activity activity, HashMap location) {
		this.activity = activity;
		this.initialSelection = location;

		display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		dataManager = DatabaseManager.getInstance();
		provinces = dataManager.getProvinces();
		allCities = dataManager.getCities();
		allDistricts = dataManager.getDistricts();

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(R.layout.popup_select_address, null);

		// Stretching the root to the display width makes the sheet span the screen.
		rootView.setMinimumWidth(display.getWidth());

		provinceWheel = (WheelView) rootView.findViewById(R.id.year);
		cityWheel = (WheelView) rootView.findViewById(R.id.month);
		districtWheel = (WheelView) rootView.findViewById(R.id.day);
		submitButton = (Button) rootView.findViewById(R.id.submit);
		cancelButton = (Button) rootView.findViewById(R.id.cancel);
		relocationLayout = (LinearLayout) rootView.findViewById(R.id.layout_relocation);

		relocationLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		districtWheel.addChangingListener(this);

		// The province adapter must exist before updateCities reads the province wheel;
		// updateCities then fills the city and district wheels for the current indices.
		populateProvinces();
		updateCities();

		// Each setCurrentItem fires onWheelChanged; ready is still false, so city and district
		// indices that still fit are kept for the next two lines.
		provinceWheel.setCurrentItem(((Integer) this.initialSelection.get("Province")).intValue());
		cityWheel.setCurrentItem(((Integer) this.initialSelection.get("City")).intValue());
		districtWheel.setCurrentItem(((Integer) this.initialSelection.get("District")).intValue());

		ready = true;

		dialog = new Dialog(activity, com.fentedor.mediorange.R.style.ActionSheetDialogStyle);

		dialog.setContentView(rootView);

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		// The sheet sits at the bottom-left corner of the screen.
		window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Zero offsets keep the window flush with the corner chosen by the gravity.
		lp.x = 0;
		lp.y = 0;
		window.setAttributes(lp);

	}

	/**
	 * Rebuilds the province adapter from the full list with the same colour and size as the other
	 * two wheels.
	 */
	private void populateProvinces() {
		ListWheelAdapter adapter = new ListWheelAdapter(activity, provinces);
		provinceWheel.setViewAdapter(adapter);
		adapter.setTextColor(activity.getResources().getColor(R.color.text_deepgray));
		adapter.setTextSize(18);
	}

	@SuppressWarnings("boxing")
	private void updateCities() {
		// The index is both stored for the caller and used to look up the province, e.g. index 3
		// stores 3 and takes provinces.get(3)'s name.
		int provinceIndex = provinceWheel.getCurrentItem();
		selectionMap.put("Province", provinceIndex);
		AddressItem selectedProvince = (AddressItem) provinces.get(provinceIndex);
		province = selectedProvince.name;
		filteredCities.clear();
		// Keeps only cities whose provinceId equals the selected province's id, in full-list
		// order; if none match, filteredCities.get in updateDistricts throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < allCities.size(); i++) {
			AddressItem cityItem = (AddressItem) allCities.get(i);
			if (cityItem.provinceId.equals(selectedProvince.id)) {
				filteredCities.add(cityItem);
			}
		}
		ListWheelAdapter adapter = new ListWheelAdapter(activity, filteredCities);
		cityWheel.setViewAdapter(adapter);
		adapter.setTextColor(activity.getResources().getColor(R.color.text_deepgray));
		adapter.setTextSize(18);
		// Resets the city wheel after setup, and during setup when the new city list is shorter
		// than the old index.
		if (ready || cityWheel.getCurrentItem() >= filteredCities.size())
			cityWheel.setCurrentItem(0);
		// Cascades so the district wheel follows the city wheel's new list.
		updateDistricts();
	}

	@SuppressWarnings("boxing")
	private void updateDistricts() {
		// Must be below the size of filteredCities; updateCities resets the wheel to 0 beforehand
		// whenever its index would fall past the end of the new list.
		int cityIndex = cityWheel.getCurrentItem();
		selectionMap.put("City", cityIndex);
		AddressItem selectedCity = (AddressItem) filteredCities.get(cityIndex);
		city = selectedCity.name;
		filteredDistricts.clear();
		// Same filter one level down, by cityId; a city with no districts makes
		// filteredDistricts.get in updateDistrict throw.
		for (int i = 0; i < allDistricts.size(); i++) {
			AddressItem districtItem = (AddressItem) allDistricts.get(i);
			if (districtItem.cityId.equals(selectedCity.id)) {
				filteredDistricts.add(districtItem);
			}
		}
		ListWheelAdapter adapter = new ListWheelAdapter(activity, filteredDistricts);
		districtWheel.setViewAdapter(adapter);
		adapter.setTextColor(activity.getResources().getColor(R.color.text_deepgray));
		adapter.setTextSize(18);
		// Same rule as the city wheel: during setup an index of 5 with only 3 districts becomes 0,
		// while an index of 2 is kept.
		if (ready || districtWheel.getCurrentItem() >= filteredDistricts.size()) {
			districtWheel.setCurrentItem(0);
		}
		updateDistrict();
	}

	@SuppressWarnings("boxing")
	private void updateDistrict() {
		// Last step of the cascade, also reached directly when only the district wheel moves.
		int districtIndex = districtWheel.getCurrentItem();
		selectionMap.put("District", districtIndex);
		AddressItem selectedDistrict = (AddressItem) filteredDistricts.get(districtIndex);
		district = selectedDistrict.name;
		// Gives the caller the district's id alongside the three indices.
		selectionMap.put("DistrictId", Integer.valueOf(selectedDistrict.id));
	}

	public void show() {

		dialog.show();
	}

	/**
	 * 设置回调
	 */
	@SuppressWarnings("javadoc")
	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	/**
	 * 设置重定位监听器
	 */
	public void setRelocateListener(RelocateListener relocateListener) {
		this.relocateListener = relocateListener;
	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		// Dispatches on wheel identity; each update cascades only to the levels below, so a
		// district change leaves the province and city untouched.
		if (wheel == provinceWheel) {
			updateCities();
		} else if (wheel == cityWheel) {
			updateDistricts();
		} else if (wheel == districtWheel) {
			updateDistrict();
		}
	}

	/**
	 * 恢复选择
	 */
	public void restoreSelection(HashMap location) {
		// Repeats the constructor's positioning with ready cleared so the given indices survive
		// the cascade, then sets ready again for user scrolling.
		this.initialSelection = location;
		this.ready = false;
		populateProvinces();
		updateCities();
		int p = ((Integer) this.initialSelection.get("Province")).intValue();
		provinceWheel.setCurrentItem(p);
		int c = ((Integer) this.initialSelection.get("City")).intValue();
		cityWheel.setCurrentItem(c);
		int d = ((Integer) this.initialSelection.get("District")).intValue();
		districtWheel.setCurrentItem(d);
		this.ready = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// 回调
			if (listener != null) {
				// For the three listed city names under the four listed provinces, the city is
				// replaced with a fixed name; the field itself is overwritten, so later submits
				// also use the replaced value.
				if (city.equals("市辖区") || city.equals("县")||city.equals("市")) {
					if (province.equals("北京")){
						city="北京市";
					}else if (province.equals("上海")){
						city="上海市";
					}else if (province.equals("天津")){
						city="天津市";
					}else if (province.equals("重庆")){
						city="重庆市";
					}
				}
				// Names are joined with commas, e.g. "A", "B" and "C" give "A,B,C".
				listener.onResult(province + "," + city + "," + district, selectionMap);
			}
			// Dismisses whether or not a callback is set.
			dialog.dismiss();
			break;
		case R.id.cancel:
			dialog.dismiss();
			break;
		case R.id.layout_relocation:
			// The dialog is closed before the relocation callback runs.
			dialog.dismiss();

			if (relocateListener != null) {
				relocateListener.onRelocate();
			}
			break;
		default:
			break;
		}
	}
}
