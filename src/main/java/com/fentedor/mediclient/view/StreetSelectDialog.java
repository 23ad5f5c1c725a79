/*
 * One-wheel popup for choosing a town within a district. The constructor loads every town from
 * DatabaseManager but fills the wheel only when restoreSelection is given a map with "district_id"
 * and "townId". restoreSelection then keeps the towns of that district, selects the saved town and
 * records its id. Wheel turns update selectedTownName and the "townId" entry of resultIds. Submit
 * passes the name and resultIds to the callback and dismisses, while cancel or a release above
 * select_layout only dismisses.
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

public class StreetSelectDialog extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {
    private WheelView townWheel;

    public ResultCallback callback;

    View contentView;
    private List allTowns = new ArrayList();
    /**
     * Towns of the restored district; townWheel indices index this list.
     */
    private List townsInDistrict = new ArrayList();

    private ViewFlipper flipper;
    private Button submitButton;
    private Button cancelButton;
    /**
     * Holds "district_id" from restoreSelection and the "townId" of the shown town.
     */
    private HashMap resultIds = new HashMap();
    private HashMap initialValues = new HashMap();
    private boolean initialized = false;
    private Activity activity;
    private String selectedTownName;
    private int districtId;
    private int townId = 0;

    public StreetSelectDialog(Activity context) {
        super(context);
        activity = context;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The gender layout is reused; its gender wheel holds towns.
        contentView = inflater.inflate(R.layout.activity_select_gender, null);

        flipper = new ViewFlipper(activity);
        flipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        submitButton = (Button) contentView.findViewById(R.id.submit);
        cancelButton = (Button) contentView.findViewById(R.id.cancel);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        townWheel = (WheelView) contentView.findViewById(R.id.gender);
        townWheel.addChangingListener(this);
        // Only loads data; the wheel gets no adapter until restoreSelection runs.
        loadTowns();

        flipper.addView(contentView);
        flipper.setFlipInterval(6000000);
        setContentView(flipper);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.popupAnimation);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        contentView.setOnTouchListener(new TownPickerTouchListener(this));
        update();
    }

    private void loadTowns() {
        DatabaseManager dataManager = DatabaseManager.getInstance();
        allTowns = dataManager.getTowns();
    }

    public void updateSelectedTown() {
        // With no towns, the previous name and "townId" stay unchanged, and selectedTownName stays
        // null if it was never set.
        if (townsInDistrict.size() > 0) {
            int townCurrent = townWheel.getCurrentItem();
            AddressItem town = (AddressItem) townsInDistrict
                    .get(townCurrent);
            if (town != null) {
                selectedTownName = town.name;
                resultIds.put("townId", Integer.parseInt(town.id));
            }
        }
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
        if (wheel == townWheel) {
            updateSelectedTown();
        }
    }

    public void restoreSelection(HashMap values) {
        this.initialValues = values;
        // Both keys must map to Integer; a missing key unboxes null and throws
        // NullPointerException.
        districtId = (Integer) this.initialValues
                .get("district_id");
        townId = (Integer) this.initialValues
                .get("townId");

        resultIds.put("district_id", districtId);

        townsInDistrict.clear();
        for (int i = 0; i < allTowns.size(); i++) {
            AddressItem town = (AddressItem) allTowns
                    .get(i);
            if ((town != null)
                    && (districtId == Integer.valueOf(town.districtId).intValue())) {
                townsInDistrict.add(town);
            }
        }
        ListWheelAdapter townAdapter = new ListWheelAdapter(activity, townsInDistrict);
        townWheel.setViewAdapter(townAdapter);
        townAdapter.setTextColor(Color.WHITE);


        // The last match wins; with no match the wheel keeps its current item.
        for (int i = 0; i < townsInDistrict.size(); i++) {
            AddressItem town = (AddressItem) townsInDistrict.get(i);
            if ((town != null)
                    && (Integer.parseInt(town.id) == townId)) {
                townWheel.setCurrentItem(i);
            }
        }
        // Reads back the wheel so selectedTownName and "townId" describe the shown town before any
        // scroll.
        updateSelectedTown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit: {
                if (callback != null) {
                    // Before restoreSelection fills the wheel, the name sent here is null.
                    callback.onResult(selectedTownName, resultIds);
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
}
