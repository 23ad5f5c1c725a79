/*
 * Bottom popup in which three wheels pick a province, a city of that province and a district of
 * that city, all read from DatabaseManager lists when it is built. Any wheel change runs a
 * cascade: updateCities filters cities by the chosen province's id and calls updateDistricts.
 * updateDistricts filters districts by city id and calls updateDistrictSelection, and every step
 * stores its wheel index and parsed id in resultIds. restoreSelection moves the wheels to saved
 * ids and sets initialized, after which turning an upper wheel returns the lower ones to their
 * first item. Submit sends "province,city,district" and resultIds to the callback and dismisses;
 * cancel or a release above the picker only dismisses.
 */
package com.fentedor.mediclient.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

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
 * Popup with three linked wheels: provinceWheel shows provinces, cityWheel shows the cities of the
 * chosen province, and districtWheel shows the districts of the chosen city.
 */
public class ProvinceSelectDialog extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {
    private DatabaseManager dataManager;

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;

    private List provinces = new ArrayList();
    private List allCities = new ArrayList();
    /**
     * Cities of the chosen province in allCities order; cityWheel's adapter is built from it, so
     * wheel indices index this list.
     */
    private List provinceCities = new ArrayList();
    /**
     * Scratch list filled only by restoreSelection to find the saved city's position.
     */
    private List restoredCities = new ArrayList();

    private List allDistricts = new ArrayList();
    /**
     * Districts of the chosen city; districtWheel indices index this list.
     */
    private List cityDistricts = new ArrayList();
    private List restoredDistricts = new ArrayList();

    private String provinceName;
    private String cityName;
    private String districtName;

    private ViewFlipper flipper;
    private Button submitButton;
    private Button cancelButton;

    public ResultCallback callback;
    /**
     * Filled by the update cascade with wheel indices under "Province", "City" and "District" and
     * with parsed ids under "province_id", "city_id" and "district_id".
     */
    private HashMap resultIds = new HashMap();
    private HashMap initialValues = new HashMap();
    /**
     * False until restoreSelection finishes; from then on each cascade starts the lower wheels at
     * item 0.
     */
    private boolean initialized = false;
    private int tempId = 0;
    private Activity activity;

    public ProvinceSelectDialog(Activity context) {
        super(context);
        activity = context;

        dataManager = DatabaseManager.getInstance();
        provinces = dataManager.getProvinces();
        allCities = dataManager.getCities();
        allDistricts = dataManager.getDistricts();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The birthday layout is reused: its year, month and day wheels hold province, city and
        // district.
        contentView = inflater.inflate(R.layout.activity_select_birthday, null);

        flipper = new ViewFlipper(context);
        flipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        provinceWheel = (WheelView) contentView.findViewById(R.id.year);
        cityWheel = (WheelView) contentView.findViewById(R.id.month);
        districtWheel = (WheelView) contentView.findViewById(R.id.day);
        submitButton = (Button) contentView.findViewById(R.id.submit);
        cancelButton = (Button) contentView.findViewById(R.id.cancel);

        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);

        // The province adapter must be set before updateCities reads the province wheel; the
        // cascade then fills the city and district wheels and resultIds before the popup is shown.
        setupProvinceWheel();
        updateCities();

        flipper.addView(contentView);
        // The interval is in milliseconds, 6000000 ms being 100 minutes; contentView is the
        // flipper's only child.
        flipper.setFlipInterval(6000000);
        setContentView(flipper);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.popupAnimation);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // A finger release above select_province_layout dismisses the popup.
        contentView.setOnTouchListener(new RegionPickerTouchListener(this));
        update();
    }

    /**
     * 初始化省列表
     */
    private void setupProvinceWheel() {
        ListWheelAdapter provinceAdapter = new ListWheelAdapter(activity, provinces);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceAdapter.setTextColor(Color.WHITE);
    }

    /**
     * 更新城市
     */
    private void updateCities() {
        // List.get throws IndexOutOfBoundsException when provinces is empty.
        int provinceIndex = provinceWheel.getCurrentItem();
        resultIds.put("Province", provinceIndex);

        AddressItem province = (AddressItem) provinces.get(provinceIndex);
        provinceName = province.name;
        if (province != null) {
            // Integer.parseInt throws NumberFormatException for an id that is not a decimal
            // integer.
            resultIds.put("province_id", Integer.parseInt(province.id));
        }

        provinceCities.clear();
        // Example: a province with id "11" collects, in allCities order, every city whose
        // provinceId equals "11" as a string.
        for (int i = 0; i < allCities.size(); i++) {
            AddressItem city = (AddressItem) allCities.get(i);
            if (city.provinceId.equals(province.id)) {
                provinceCities.add(city);
            }
        }

        ListWheelAdapter cityAdapter = new ListWheelAdapter(activity, provinceCities);
        cityWheel.setViewAdapter(cityAdapter);
        cityAdapter.setTextColor(Color.WHITE);

        // On the first build the city index is kept while the province has that many cities. After
        // a restore, changing the province starts again at the first city.
        if (initialized || cityWheel.getCurrentItem() >= provinceCities.size()) {
            cityWheel.setCurrentItem(0);
        }

        updateDistricts();
    }

    /**
     * 更新地区
     */
    private void updateDistricts() {
        int cityIndex = cityWheel.getCurrentItem();
        resultIds.put("City", cityIndex);

        AddressItem city = (AddressItem) provinceCities.get(cityIndex);
        cityName = city.name;
        if (city != null) {
            resultIds.put("city_id", Integer.parseInt(city.id));
        }

        cityDistricts.clear();
        for (int i = 0; i < allDistricts.size(); i++) {
            AddressItem district = (AddressItem) allDistricts.get(i);
            if (district.cityId.equals(city.id)) {
                cityDistricts.add(district);
            }
        }

        ListWheelAdapter districtAdapter = new ListWheelAdapter(activity, cityDistricts);
        districtWheel.setViewAdapter(districtAdapter);
        districtAdapter.setTextColor(Color.WHITE);

        // Same rule as for cities: on the first build with 5 districts, a district index of 7
        // resets to 0 while an index of 3 is kept.
        if (initialized || districtWheel.getCurrentItem() >= cityDistricts.size()) {
            districtWheel.setCurrentItem(0);
        }

        updateDistrictSelection();
    }

    /**
     * Last step of the cascade, also run alone when only the district wheel turns; it stores the
     * district index, id and name without refilling any wheel.
     */
    private void updateDistrictSelection() {
        int districtIndex = districtWheel.getCurrentItem();
        AddressItem district;
        resultIds.put("District", districtIndex);

        district = (AddressItem) cityDistricts.get(districtIndex);

        if (district != null) {
            resultIds.put("district_id", Integer.parseInt(district.id));
        }
        districtName = district.name;
    }


    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        flipper.startFlipping();
    }


    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {

        // Wheels are told apart by identity; a province change refills both lower wheels, and a
        // city change refills only the district wheel.
        if (wheel == provinceWheel) {
            updateCities();

        } else if (wheel == cityWheel) {
            updateDistricts();

        } else if (wheel == districtWheel) {
            updateDistrictSelection();
        }
    }

    /**
     * 恢复初始地址选择
     *
     * @param values
     */
    public void restoreSelection(HashMap values) {
        // values must map "province_id", "city_id" and "district_id" to Integer; a missing key
        // unboxes null and throws NullPointerException.
        this.initialValues = values;

        tempId = (Integer) this.initialValues.get("province_id");
        // No break: the last match wins. With no match the wheel keeps its current item, which the
        // lines below then use.
        for (int i = 0; i < provinces.size(); i++) {
            AddressItem p = (AddressItem) provinces.get(i);
            if (p != null) {
                if (Integer.parseInt(p.id) == tempId) {
                    provinceWheel.setCurrentItem(i);
                }
            }
        }

        int provinceIndex = provinceWheel.getCurrentItem();
        AddressItem province = (AddressItem) provinces.get(provinceIndex);
        restoredCities.clear();

        // Rebuilds the chosen province's cities locally with the same filter as updateCities, so i
        // below is a position in that province's city list.
        for (int i = 0; i < allCities.size(); i++) {
            AddressItem c = (AddressItem) allCities.get(i);
            if (c.provinceId.equals(province.id)) {
                restoredCities.add(c);
            }
        }

        tempId = (Integer) this.initialValues.get("city_id");
        for (int i = 0; i < restoredCities.size(); i++) {
            AddressItem c = (AddressItem) restoredCities.get(i);
            if (c != null) {
                if (Integer.parseInt(c.id) == tempId) {
                    cityWheel.setCurrentItem(i);
                }
            }
        }

        tempId = (Integer) this.initialValues.get("district_id");
        // 获取当前城市当前选择的下标
        int cityIndex = cityWheel.getCurrentItem();
        AddressItem city = (AddressItem) restoredCities.get(cityIndex);
        restoredDistricts.clear();
        // 遍历地区数组，生成可选择的地区列表
        for (int i = 0; i < allDistricts.size(); i++) {
            AddressItem d = (AddressItem) allDistricts.get(i);
            if (d.cityId.equals(city.id)) {
                restoredDistricts.add(d);
            }
        }
        // 选中与初始值对应的地区
        for (int i = 0; i < restoredDistricts.size(); i++) {
            AddressItem d = (AddressItem) restoredDistricts.get(i);
            if (d != null) {
                if (Integer.parseInt(d.id) == tempId) {
                    districtWheel.setCurrentItem(i);
                }
            }
        }
        // From here on updateCities and updateDistricts always reset the lower wheels to item 0.
        initialized = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit: {
                if (callback != null) {
                    // For the four municipalities listed, a generic city entry is replaced by the
                    // municipality's name. For example, province "北京" with city "市辖区" sends
                    // "北京,北京市," followed by the district. This also overwrites cityName for later
                    // submits.
                    if (cityName.equals("市辖区") || cityName.equals("县") || cityName.equals("市")) {
                        if (provinceName.equals("北京")) {
                            cityName = "北京市";
                        } else if (provinceName.equals("上海")) {
                            cityName = "上海市";
                        } else if (provinceName.equals("天津")) {
                            cityName = "天津市";
                        } else if (provinceName.equals("重庆")) {
                            cityName = "重庆市";
                        }
                    }

                    // resultIds is passed as the dialog's own map, which later wheel changes keep
                    // writing to.
                    callback.onResult(provinceName + "," + cityName + "," + districtName, resultIds);
                }
                dismiss();
            }
            break;
            case R.id.cancel: {
                dismiss();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Package-private so RegionPickerTouchListener can find select_province_layout inside it.
     */
    View contentView;
}
