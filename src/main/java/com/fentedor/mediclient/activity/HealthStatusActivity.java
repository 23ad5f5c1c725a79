/*
 * Edits a family member's lifestyle health record (smoking, drinking, job, sleep, exercise, diet
 * and favourite sports), with each item shown as a tappable row whose text holds the chosen option
 * name. On creation the screen fills the rows from the locally kept PersonInfo, or, when that
 * record has no health data yet, fetches it from the server and fills the rows once the reply
 * parses. Tapping a row opens a picker popup whose options come from the health.json asset, or
 * from job.json for the career row. The title-bar button runs saveData. saveData maps each
 * displayed name back to its code, closes without a request when nothing differs from the record,
 * and otherwise posts all codes. onResult tells the two replies apart by request id and, after a
 * successful save, writes the values back into the record.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fentedor.mediclient.adapter.DiseaseAdapter;
import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.DiseasePickerPopup;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediclient.view.PopupPicker;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row layout, the back arrow and the title button register this activity as their click
 * listener, so one onClick switch handles them all. onResult is the callback for the requests
 * started with this activity as listener.
 */
public class HealthStatusActivity extends BaseSwipeBackActivity implements
        View.OnClickListener {

    /**
     * These views are the working state of the form: pickers write names into them, and saveData
     * reads the trimmed text back to decide what to send.
     */
    TextView smokingText, drinkingText, careerText, workTypeText,
            environmentText, strengthText, sleepText, sleepQualityText,
            exerciseFrequencyText, exerciseDescriptionText,
            breakfastText, diningOutText, waterIntakeText, fruitsText;
    private TextView favoriteSportText;

    /**
     * The tappable rows; onClick identifies each one by view id to choose the option key and the
     * text view to update.
     */
    private RelativeLayout smokingLayout, drinkingLayout, careerLayout,
            workTypeLayout, environmentLayout, strengthLayout, sleepLayout,
            sleepQualityLayout, favoriteSportLayout, exerciseFrequencyLayout,
            exerciseDescriptionLayout, breakfastLayout, diningOutLayout,
            waterIntakeLayout, fruitsLayout;
    /**
     * Local record for this family member, built from the intent's id. It is the baseline
     * isUnchanged compares against, and a successful save writes the new values into it.
     */
    private PersonInfo healthRecord;
    /**
     * Id returned when the fetch is started; onResult compares it with the reply's id to route the
     * reply to the load branch.
     */
    private int loadRequestId;
    private LoadingDialog loadingDialog;
    /**
     * Contents of the health.json asset, read once in initViews and parsed again by key each time
     * a picker opens or saveData runs a lookup.
     */
    private String healthJson;
    /**
     * Scratch list shared by every single-choice field: it is cleared and then replaced by the
     * parse result, so it holds only the options of the key parsed most recently.
     */
    private List options = new ArrayList();
    /**
     * Trimmed display names captured in onClick or saveData. After saveData they are what
     * isUnchanged compares with the record and what onResult stores on success.
     */
    private String smokingValue, drinkingValue, careerValue, workTypeValue,
            environmentValue, strengthValue, sleepValue, sleepQualityValue,
            favoriteSportValue, exerciseFrequencyValue,
            exerciseDescriptionValue, breakfastValue, diningOutValue,
            waterIntakeValue, fruitsValue;
    /**
     * Server codes found by matching a name in saveData. sportsLikeCode is the exception: it holds
     * the comma-joined names of the selected sports, not codes.
     */
    private String smokingCode, drinkingCode, careerCode, workTypeCode,
            environmentCode, strengthCode, sleepCode, sleepQualityCode,
            sportsLikeCode, sportsFrequencyCode, sportsCapacityCode,
            breakfastCode, diningOutCode, waterIntakeCode, fruitsCode;
    /**
     * Taken from the launching intent; it keys both the local record and the family_member_id
     * parameter of both requests.
     */
    private String familyMemberId;
    /**
     * The most recently opened single-choice picker; each tap on a row replaces it with a new
     * popup.
     */
    private DiseasePickerPopup popupWindow;
    /**
     * Id of the save request, compared in onResult to route the reply to the save branch.
     */
    private int saveRequestId;
    private ImageView backImage;
    private TextView titleText;
    private Button rightButton;

    /**
     * Filled in fillViews from a string resource; the checked flags set on its entries are what
     * the sports popup adapter shows.
     */
    List sportOptions = new ArrayList();// 全部爱好选项
    /**
     * Sent as sports_like and compared with savedItems in isUnchanged.
     */
    List selectedItems = new ArrayList();// 已选中的项
    DiseaseData diseaseData = new DiseaseData();
    DiseaseAdapter sportAdapter;
    private PopupPicker sportsPopup;
    /**
     * The sports held by the record when fillViews ran; it is the baseline for detecting a changed
     * sports selection.
     */
    private List savedItems = new ArrayList();
    private Intent intent;
    /**
     * Created once with this activity and handed to each new sports PopupPicker.
     */
    private AdapterView.OnItemClickListener itemClickListener = new DiseaseItemClickListener(this);

    /**
     * Filled from the job.json asset in fillViews and nowhere else. The career picker and
     * saveData's career lookup both read it, so it stays empty until fillViews has run.
     */
    private List jobOptions = new ArrayList();

    /**
     * Finds the title bar, reads the family member id, binds the rows, and then either fills the
     * form from the local record or starts a fetch. The record has to exist before the final
     * branch, because the branch asks it whether health data is present.
     */
    private void initViews() {
        initTitleBar();
        intent = getIntent();
        familyMemberId = intent.getStringExtra("family_member_id");
        healthRecord = new PersonInfo(this, familyMemberId);

        smokingLayout = (RelativeLayout) findViewById(R.id.health_status_isSmoking_layout);
        smokingLayout.setOnClickListener(this);
        smokingText = (TextView) findViewById(R.id.health_status_isSmoking_textview);

        drinkingLayout = (RelativeLayout) findViewById(R.id.health_status_isDrinking_layout);
        drinkingLayout.setOnClickListener(this);
        drinkingText = (TextView) findViewById(R.id.health_status_isDrinking_textview);

        careerLayout = (RelativeLayout) findViewById(R.id.health_status_career_layout);
        careerLayout.setOnClickListener(this);
        careerText = (TextView) findViewById(R.id.health_status_career_textview);

        workTypeLayout = (RelativeLayout) findViewById(R.id.health_status_species_layout);
        workTypeLayout.setOnClickListener(this);
        workTypeText = (TextView) findViewById(R.id.health_status_species_textview);

        environmentLayout = (RelativeLayout) findViewById(R.id.health_status_environment_layout);
        environmentLayout.setOnClickListener(this);
        environmentText = (TextView) findViewById(R.id.health_status_environment_textview);

        strengthLayout = (RelativeLayout) findViewById(R.id.health_status_streength_layout);
        strengthLayout.setOnClickListener(this);
        strengthText = (TextView) findViewById(R.id.health_status_streength_textview);

        sleepLayout = (RelativeLayout) findViewById(R.id.health_status_time_layout);
        sleepLayout.setOnClickListener(this);
        sleepText = (TextView) findViewById(R.id.health_status_time_textview);

        sleepQualityLayout = (RelativeLayout) findViewById(R.id.health_status_quality_layout);
        sleepQualityLayout.setOnClickListener(this);
        sleepQualityText = (TextView) findViewById(R.id.health_status_quality_textview);

        favoriteSportLayout = (RelativeLayout) findViewById(R.id.health_status_Favorite_sport_layout);
        favoriteSportLayout.setOnClickListener(this);
        favoriteSportText = (TextView) findViewById(R.id.health_status_Favorite_sport_textview);

        exerciseFrequencyLayout = (RelativeLayout) findViewById(R.id.health_status_Exercise_frequency_layout);
        exerciseFrequencyLayout.setOnClickListener(this);
        exerciseFrequencyText = (TextView) findViewById(R.id.health_status_Exercise_frequency_textview);

        exerciseDescriptionLayout = (RelativeLayout) findViewById(R.id.health_status_Exercise_description_layout);
        exerciseDescriptionLayout.setOnClickListener(this);
        exerciseDescriptionText = (TextView) findViewById(R.id.health_status_Exercise_description_textview);

        breakfastLayout = (RelativeLayout) findViewById(R.id.health_status_every_day_breakfast_layout);
        breakfastLayout.setOnClickListener(this);
        breakfastText = (TextView) findViewById(R.id.health_status_every_day_breakfast_textview);

        diningOutLayout = (RelativeLayout) findViewById(R.id.health_status_Dining_out_socializing_layout);
        diningOutLayout.setOnClickListener(this);
        diningOutText = (TextView) findViewById(R.id.health_status_Dining_out_socializing_textview);

        waterIntakeLayout = (RelativeLayout) findViewById(R.id.health_status_every_day_Water_intake_layout);
        waterIntakeLayout.setOnClickListener(this);
        waterIntakeText = (TextView) findViewById(R.id.health_status_every_day_Water_intake_textview);

        fruitsLayout = (RelativeLayout) findViewById(R.id.health_status_every_day_eat_Fruits_layout);
        fruitsLayout.setOnClickListener(this);
        fruitsText = (TextView) findViewById(R.id.health_status_every_day_eat_Fruits_textview);
        // Read before the branch so the pickers and saveData have their option source whether the
        // data came from the record or from the server.
        healthJson = ClientUtils.readAssetText("health.json", this);

        // A record that already has health data is shown at once without a request; otherwise the
        // form stays empty until the fetch reply calls fillViews.
        if (healthRecord.isHealth()) {
            fillViews();
        } else {
            fetchHealthStatus();
        }
    }

    /**
     * Shows the normally hidden right-hand title button and makes it the save trigger; the back
     * arrow closes the screen without saving.
     */
    private void initTitleBar() {
        backImage = (ImageView) findViewById(R.id.imageView_back);
        backImage.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.textView_title);
        titleText.setText(R.string.health_status_title);
        rightButton = (Button) findViewById(R.id.button_title_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        rightButton.setText("完成");
        rightButton.setOnClickListener(this);
    }

    /**
     * Loads the sports and job option lists, marks the sports the record already has, and copies
     * every stored field into its row. It runs from initViews or after a successful fetch, so the
     * record must be populated first.
     */
    private void fillViews() {
        String array = getResources().getString(
                R.string.health_status_Favorite_sport_array);

        // 全部爱好
        sportOptions.clear();
        // The cleared list is passed in and the returned list is assigned back, so the field ends
        // up referring to whatever list the parser hands back.
        sportOptions = ResponseParser.parseDiseases(array, sportOptions);
        // 工种选项
        String json = ClientUtils.readAssetText("job.json",
                HealthStatusActivity.this);
        jobOptions.clear();
        jobOptions = ResponseParser.parseDiseases(json, jobOptions);
        savedItems = healthRecord.getSports();// 保存的爱好
        // Compares each option with each saved sport through DiseaseData.equals. For example,
        // options Running, Swimming and Yoga with Swimming saved leaves only Swimming checked and
        // adds the saved Swimming entry to selectedItems.
        for (int i = 0; i < sportOptions.size(); i++) {
            DiseaseData sport = (DiseaseData) sportOptions.get(i);
            for (int k = 0; k < savedItems.size(); k++) {
                DiseaseData saved = (DiseaseData) savedItems.get(k);
                if (sport.equals(saved)) {
                    sport.setChecked(true);
                    // The saved entry is added, not the option entry; isUnchanged later looks
                    // these entries up with contains, which goes through equals.
                    selectedItems.add(saved);
                }
            }
        }

        smokingText.setText(healthRecord.getSmoking());
        drinkingText.setText(healthRecord.getDrunk());
        careerText.setText(healthRecord.getJob());
        workTypeText.setText(healthRecord.getJobType());
        environmentText.setText(healthRecord.getJobEnvironment());
        strengthText.setText(healthRecord.getJobIntensity());
        sleepText.setText(healthRecord.getSleepTime());
        sleepQualityText.setText(healthRecord.getSleepQuality());
        // Stores the matched selection on the record, so the record holds only those saved sports
        // that also appear in the option list.
        healthRecord.setSports(selectedItems);

        exerciseFrequencyText.setText(healthRecord.getSportsRate());
        exerciseDescriptionText.setText(healthRecord.getSportsQuantity());
        breakfastText.setText(healthRecord.getBreakfast());
        diningOutText.setText(healthRecord.getOutfood());
        waterIntakeText.setText(healthRecord.getWater());
        fruitsText.setText(healthRecord.getFruit());

        // Runs after the matching loop, because the summary is built from selectedItems.
        updateSportsSummary();
    }

    /**
     * Builds the favourite-sport row text from at most the first two selected names. Example: one
     * selection Running gives "Running", two give "Running,Swimming", and three or more give
     * "Running,Swimming...".
     */
    final void updateSportsSummary() {
        if (selectedItems.size() > 0) {
            if (selectedItems.size() == 1) {
                favoriteSportValue = ((DiseaseData) selectedItems.get(0))
                        .getName();
            } else if (selectedItems.size() == 2) {
                favoriteSportValue = "";
                favoriteSportValue = ((DiseaseData) selectedItems.get(0))
                        .getName()
                        + ","
                        + ((DiseaseData) selectedItems.get(1)).getName();
            } else {
                favoriteSportValue = "";
                favoriteSportValue = (((DiseaseData) selectedItems.get(0))
                        .getName()
                        + ","
                        + ((DiseaseData) selectedItems.get(1)).getName() + "...");
            }
            favoriteSportText.setText(favoriteSportValue);
        } else {
            // With no selection only the row text is cleared; favoriteSportValue keeps whatever it
            // held before.
            favoriteSportText.setText("");
        }
    }

    /**
     * Converts every row's display text into a name and code pair, then either closes the screen
     * when nothing differs from the record or posts the codes. The values captured here are the
     * ones isUnchanged compares and onResult later stores on the record.
     */
    private void saveData() {
        smokingValue = smokingText.getText().toString().trim();
        // An empty row sends an empty code and is compared as an empty name.
        if (TextUtils.isEmpty(smokingValue)) {
            smokingValue = "";
            smokingCode = "";
        } else {
            options.clear();
            // Each single-choice field follows this pattern: parse that field's option list from
            // health.json by its key, then look for the option whose name equals the trimmed text.
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "isSmork", options);
            // The loop does not stop at a match, so with duplicate names the last one wins. If no
            // name matches, the code field keeps whatever value it held before, which is null
            // before any match.
            for (int i = 0; i < options.size(); i++) {
                if (((DiseaseData) options.get(i)).getName().equals(
                        smokingValue)) {
                    smokingValue = ((DiseaseData) options.get(i)).getName();
                    smokingCode = ((DiseaseData) options.get(i)).getCode();
                }
            }
        }

        drinkingValue = drinkingText.getText().toString().trim();
        if (TextUtils.isEmpty(drinkingValue)) {
            drinkingValue = "";
            drinkingCode = "";
        } else {
            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "isDrink", options);
            for (int i = 0; i < options.size(); i++) {
                if (((DiseaseData) options.get(i)).getName().equals(
                        drinkingValue)) {
                    drinkingValue = ((DiseaseData) options.get(i)).getName();
                    drinkingCode = ((DiseaseData) options.get(i)).getCode();
                }
            }
        }

        // Career is looked up in jobOptions from job.json rather than in health.json, so its code
        // depends on fillViews having loaded that list.
        careerValue = careerText.getText().toString().trim();
        if (TextUtils.isEmpty(careerValue)) {
            careerValue = "";
            careerCode = "";
        } else {
            for (int i = 0; i < jobOptions.size(); i++) {
                if (((DiseaseData) jobOptions.get(i)).getName().equals(
                        careerValue)) {
                    careerCode = ((DiseaseData) jobOptions.get(i)).getCode();
                    careerValue = ((DiseaseData) jobOptions.get(i)).getName();
                }
            }
        }

        // The work type row is matched against the workType key.
        workTypeValue = workTypeText.getText().toString().trim();
        if (TextUtils.isEmpty(workTypeValue)) {
            workTypeValue = "";
            workTypeCode = "";
        } else {
            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "workType", options);
            for (int i = 0; i < options.size(); i++) {
                if (((DiseaseData) options.get(i)).getName().equals(
                        workTypeValue)) {
                    workTypeValue = ((DiseaseData) options.get(i)).getName();
                    workTypeCode = ((DiseaseData) options.get(i)).getCode();
                }
            }
        }

        // The environment row is matched against the workEnv key.
        environmentValue = environmentText.getText().toString().trim();
        if (TextUtils.isEmpty(environmentValue)) {
            environmentValue = "";
            environmentCode = "";
        } else {
            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "workEnv", options);
            for (int i = 0; i < options.size(); i++) {
                if (((DiseaseData) options.get(i)).getName().equals(
                        environmentValue)) {
                    environmentValue = ((DiseaseData) options.get(i)).getName();
                    environmentCode = ((DiseaseData) options.get(i)).getCode();
                }
            }
        }

        // The strength row is matched against the workQd key.
        strengthValue = strengthText.getText().toString().trim();
        if (TextUtils.isEmpty(strengthValue)) {
            strengthValue = "";
            strengthCode = "";
        } else {
            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "workQd", options);
            for (int i = 0; i < options.size(); i++) {
                if (((DiseaseData) options.get(i)).getName().equals(
                        strengthValue)) {
                    strengthValue = ((DiseaseData) options.get(i)).getName();
                    strengthCode = ((DiseaseData) options.get(i)).getCode();
                }
            }
        }

        // The sleep row is matched against the sleep key.
        sleepValue = sleepText.getText().toString().trim();
        if (TextUtils.isEmpty(sleepValue)) {
            sleepValue = "";
            sleepCode = "";
        } else {
            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson, "sleep",
                    options);
            for (int i = 0; i < options.size(); i++) {
                if (((DiseaseData) options.get(i)).getName().equals(sleepValue)) {
                    sleepValue = ((DiseaseData) options.get(i)).getName();
                    sleepCode = ((DiseaseData) options.get(i)).getCode();
                }
            }
        }

        // The sleep quality row is matched against the sleepQuality key.
        sleepQualityValue = sleepQualityText.getText().toString().trim();
        if (TextUtils.isEmpty(sleepQualityValue)) {
            sleepQualityValue = "";
            sleepQualityCode = "";
        } else {
            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "sleepQuality", options);
            for (int i = 0; i < options.size(); i++) {
                if (((DiseaseData) options.get(i)).getName().equals(
                        sleepQualityValue)) {
                    sleepQualityValue = ((DiseaseData) options.get(i)).getName();
                    sleepQualityCode = ((DiseaseData) options.get(i)).getCode();
                }
            }
        }

        // The exercise-frequency name produces sportsFrequencyCode, which is sent as
        // sports_frequency.
        exerciseFrequencyValue = exerciseFrequencyText.getText().toString()
                .trim();
        if (TextUtils.isEmpty(exerciseFrequencyValue)) {
            exerciseFrequencyValue = "";
            sportsFrequencyCode = "";
        } else {
            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "sportsFrequency", options);
            for (int i = 0; i < options.size(); i++) {
                if (((DiseaseData) options.get(i)).getName().equals(
                        exerciseFrequencyValue)) {
                    exerciseFrequencyValue = ((DiseaseData) options.get(i))
                            .getName();
                    sportsFrequencyCode = ((DiseaseData) options.get(i))
                            .getCode();
                }
            }
        }

        // The exercise-description name produces sportsCapacityCode, matched against the
        // sportsCapacity key.
        exerciseDescriptionValue = exerciseDescriptionText.getText().toString()
                .trim();
        if (TextUtils.isEmpty(exerciseDescriptionValue)) {
            exerciseDescriptionValue = "";
            sportsCapacityCode = "";
        } else {
            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "sportsCapacity", options);
            for (int i = 0; i < options.size(); i++) {
                if (((DiseaseData) options.get(i)).getName().equals(
                        exerciseDescriptionValue)) {
                    exerciseDescriptionValue = ((DiseaseData) options.get(i))
                            .getName();
                    sportsCapacityCode = ((DiseaseData) options.get(i))
                            .getCode();
                }
            }
        }

        // The breakfast row is matched against the isBreakfast key.
        breakfastValue = breakfastText.getText().toString().trim();
        if (TextUtils.isEmpty(breakfastValue)) {
            breakfastValue = "";
            breakfastCode = "";
        } else {
            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "isBreakfast", options);
            for (int i = 0; i < options.size(); i++) {
                if (((DiseaseData) options.get(i)).getName().equals(
                        breakfastValue)) {
                    breakfastValue = ((DiseaseData) options.get(i)).getName();
                    breakfastCode = ((DiseaseData) options.get(i)).getCode();
                }
            }
        }

        // The dining-out row is matched against the isDiningOut key.
        diningOutValue = diningOutText.getText().toString().trim();
        if (TextUtils.isEmpty(diningOutValue)) {
            diningOutValue = "";
            diningOutCode = "";
        } else {
            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "isDiningOut", options);
            for (int i = 0; i < options.size(); i++) {
                if (((DiseaseData) options.get(i)).getName().equals(
                        diningOutValue)) {
                    diningOutValue = ((DiseaseData) options.get(i)).getName();
                    diningOutCode = ((DiseaseData) options.get(i)).getCode();
                }
            }
        }

        // The water intake row is matched against the avgDrink key.
        waterIntakeValue = waterIntakeText.getText().toString().trim();
        if (TextUtils.isEmpty(waterIntakeValue)) {
            waterIntakeValue = "";
            waterIntakeCode = "";
        } else {
            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "avgDrink", options);
            for (int i = 0; i < options.size(); i++) {
                if (((DiseaseData) options.get(i)).getName().equals(
                        waterIntakeValue)) {
                    waterIntakeValue = ((DiseaseData) options.get(i)).getName();
                    waterIntakeCode = ((DiseaseData) options.get(i)).getCode();
                }
            }
        }

        // The fruit row is matched against the isEatFruit key.
        fruitsValue = fruitsText.getText().toString().trim();
        if (TextUtils.isEmpty(fruitsValue)) {
            fruitsValue = "";
            fruitsCode = "";
        } else {
            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "isEatFruit", options);
            for (int i = 0; i < options.size(); i++) {
                if (((DiseaseData) options.get(i)).getName().equals(fruitsValue)) {
                    fruitsValue = ((DiseaseData) options.get(i)).getName();
                    fruitsCode = ((DiseaseData) options.get(i)).getCode();
                }
            }
        }

        // Has to run after all the lookups above, since isUnchanged reads the freshly captured
        // Value fields.
        if (isUnchanged()) {
            closeActivity();
        } else {

            // Every field is sent, changed or not, so the request carries the whole record rather
            // than a partial update.
            RequestParams params = new RequestParams();
            // Client description JSON from ClientUtils, sent with both the fetch and the save
            // requests.
            params.put("v2", ClientUtils.getClientJson(this));
            params.put("family_member_id", familyMemberId);
            params.put("is_smork", smokingCode);
            params.put("is_drink", drinkingCode);
            params.put("industry_id", careerCode);
            params.put("work_type", workTypeCode);
            params.put("work_env", environmentCode);
            params.put("work_qd", strengthCode);
            params.put("sleep", sleepCode);
            params.put("sleep_quality", sleepQualityCode);
            // rebuilt on every save so a retried request doesn't repeat names
            sportsLikeCode = "";
            // Joins names with commas and no trailing separator. For example, Running then
            // Swimming gives "Running,Swimming", and an empty selection sends an empty string.
            if (selectedItems.size() > 0) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (TextUtils.isEmpty(sportsLikeCode)) {
                        sportsLikeCode = ((DiseaseData) selectedItems.get(i))
                                .getName();
                    } else {
                        sportsLikeCode += ","
                                + ((DiseaseData) selectedItems.get(i))
                                        .getName();
                    }
                }
            } else {
                sportsLikeCode = "";
            }
            params.put("sports_like", sportsLikeCode);
            params.put("sports_frequency", sportsFrequencyCode);
            params.put("sports_capacity", sportsCapacityCode);
            params.put("is_breakfast", breakfastCode);
            params.put("is_dining_out", diningOutCode);
            params.put("avg_drink", waterIntakeCode);
            params.put("is_eat_fruit", fruitsCode);

            // The callback is this activity, so the reply arrives in onResult, where the stored id
            // identifies it as the save.
            saveRequestId = RequestManager.getInstance().request(
                    HealthStatusActivity.this,
                    "https://m.healthapp.example/mobile/v3/my_doctor/ehr_health/put",
                    params, this);
            // The saving dialog is shown only when the returned id is not -1.
            if (saveRequestId != -1) {
                showLoading();
            }
        }
    }

    /**
     * Asks the server for this family member's health data. The dialog is shown before the request
     * starts and hidden again when the returned id is -1, since no reply would arrive to hide it
     * in that case.
     */
    private void fetchHealthStatus() {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("v2", ClientUtils.getClientJson(this));
        params.put("family_member_id", familyMemberId);
        loadRequestId = RequestManager.getInstance().request(
                HealthStatusActivity.this,
                "https://m.healthapp.example/mobile/v3/my_doctor/ehr_health/list",
                params, this);
        if (loadRequestId == -1) {
            hideLoading();
        }
    }

    /**
     * Returns true only when every single-choice name equals the record's value and the sports
     * selection holds the same entries as savedItems. It uses the Value fields, so it is
     * meaningful only right after saveData has refreshed them.
     */
    private boolean isUnchanged() {
        if (healthRecord.getSmoking().equals(smokingValue)
                && healthRecord.getDrunk().equals(drinkingValue)
                && healthRecord.getJob().equals(careerValue)
                && healthRecord.getJobType().equals(workTypeValue)
                && healthRecord.getJobEnvironment().equals(environmentValue)
                && healthRecord.getJobIntensity().equals(strengthValue)
                && healthRecord.getSleepTime().equals(sleepValue)
                && healthRecord.getSleepQuality().equals(sleepQualityValue)) {
            // The size check together with the containment loop treats order as irrelevant. Saved
            // Running and Swimming against selected Swimming and Running passes, while saved
            // Running and Swimming against selected Running alone fails on size.
            if (savedItems.size() != selectedItems.size()) {
                return false;
            }
            for (DiseaseData saved : (List<DiseaseData>) savedItems) {
                // every saved sport must still be selected
                if (!selectedItems.contains(saved)) {
                    return false;
                }
            }
            // The diet and exercise fields are checked only after the sports comparison has
            // passed.
            if (healthRecord.getSportsRate().equals(exerciseFrequencyValue)
                    && healthRecord.getSportsQuantity().equals(
                            exerciseDescriptionValue)
                    && healthRecord.getBreakfast().equals(breakfastValue)
                    && healthRecord.getOutfood().equals(diningOutValue)
                    && healthRecord.getWater().equals(waterIntakeValue)
                    && healthRecord.getFruit().equals(fruitsValue)) {

                return true;
            }
        }
        // Any mismatch in the first group of fields falls through to here and counts as changed.
        return false;
    }

    /**
     * The dialog is created once and reused; its message is set only at creation, so the fetch and
     * the save show the same text.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage("正在保存");
        } 
            loadingDialog.show();
    }

    /**
     * Safe to call before any dialog exists, because the null check skips dismissal.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The transition is applied right after finish so the screen slides out to the right instead
     * of using the default exit animation.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Hides the dialog first for both request kinds. A failed transport shows the generic server
     * error toast without checking which request it was, so the form and the record stay as they
     * were.
     */
    @Override
    public void onResult(String result, boolean succeeded, int requestId) {
        hideLoading();
        if (succeeded) {
            // A successful save stores the new values on the local record, clears the family-sync
            // flag and closes the screen. A rejected save sets the flag and shows the server's
            // messages, leaving the user's edits on screen.
            if (saveRequestId == requestId) {
                if (ResponseParser.isSuccess(result)) {
                    healthRecord.setSmoking(smokingValue);
                    healthRecord.setDrunk(drinkingValue);
                    healthRecord.setJob(careerValue);
                    healthRecord.setJobType(workTypeValue);
                    healthRecord.setJobEnvironment(environmentValue);
                    healthRecord.setJobIntensity(strengthValue);
                    healthRecord.setSleepTime(sleepValue);
                    healthRecord.setSleepQuality(sleepQualityValue);
                    healthRecord.setSports(selectedItems);
                    healthRecord.setSportsRate(exerciseFrequencyValue);
                    healthRecord.setSportsQuantity(exerciseDescriptionValue);
                    healthRecord.setBreakfast(breakfastValue);
                    healthRecord.setOutfood(diningOutValue);
                    healthRecord.setWater(waterIntakeValue);
                    healthRecord.setFruit(fruitsValue);
                    // The save path sets the family-sync flag to false on success and to true on a
                    // rejected save.
                    healthRecord.setSynchroFamilyData(false);
                    Toast.makeText(HealthStatusActivity.this, "提交成功",
                            Toast.LENGTH_SHORT).show();
                    closeActivity();
                } else {
                    healthRecord.setSynchroFamilyData(true);
                    ClientUtils.showResponseMessages(HealthStatusActivity.this,
                            result);
                }

            } else if (loadRequestId == requestId) {
                if (ResponseParser.isSuccess(result)) {
                    // The flag is set before parsing so that a later opening of this screen takes
                    // the local branch in initViews.
                    healthRecord.setHealth(true);
                    ResponseParser.parseHealthInfo(result, healthRecord,
                            HealthStatusActivity.this);
                    // Fills the rows only after parseHealthInfo has written the reply into the
                    // record, since fillViews reads everything from the record.
                    fillViews();
                } else {
                    // A rejected fetch leaves the form empty and keeps the flag false, so the next
                    // opening fetches again.
                    healthRecord.setHealth(false);
                    ClientUtils.showResponseMessages(HealthStatusActivity.this,
                            result);
                }
            }
        } else {
            Toast.makeText(HealthStatusActivity.this,
                    R.string.Linked_server_error, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Dispatches by view id. Each single-choice row reparses its option list, captures the row's
     * current text as the popup's preselected value, shows the popup at the bottom of the root
     * layout, and attaches a listener object built with this activity.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        case R.id.health_status_isSmoking_layout:

            // Clearing and reparsing here means options holds only this field's choices while the
            // popup is open.
            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "isSmork", options);
            smokingValue = smokingText.getText().toString().trim();
            // The popup receives the current trimmed text, so an existing choice can be shown as
            // selected.
            popupWindow = new DiseasePickerPopup(this, options, smokingValue);
            popupWindow.showAtLocation((View) findViewById(R.id.health_status_layout),
                    Gravity.BOTTOM, 0, 0);
            popupWindow.setListener(new SmokingTextUpdater(this));
            break;

        case R.id.health_status_isDrinking_layout:

            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "isDrink", options);
            drinkingValue = drinkingText.getText().toString().trim();
            popupWindow = new DiseasePickerPopup(this, options, drinkingValue);
            popupWindow.showAtLocation((View) findViewById(R.id.health_status_layout),
                    Gravity.BOTTOM, 0, 0);
            popupWindow.setListener(new DrinkingTextUpdater(this));
            break;

        case R.id.health_status_career_layout:

            careerValue = careerText.getText().toString().trim();
            // Career reuses jobOptions loaded in fillViews instead of parsing health.json.
            popupWindow = new DiseasePickerPopup(this, jobOptions, careerValue);
            popupWindow.showAtLocation((View) findViewById(R.id.health_status_layout),
                    Gravity.BOTTOM, 0, 0);
            popupWindow.setListener(new CareerTextUpdater(this));
            break;

        case R.id.health_status_species_layout:

            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "workType", options);
            workTypeValue = workTypeText.getText().toString().trim();
            popupWindow = new DiseasePickerPopup(this, options, workTypeValue);
            popupWindow.showAtLocation((View) findViewById(R.id.health_status_layout),
                    Gravity.BOTTOM, 0, 0);
            popupWindow.setListener(new WorkTypeTextUpdater(this));
            break;

        case R.id.health_status_environment_layout:

            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "workEnv", options);
            environmentValue = environmentText.getText().toString().trim();
            popupWindow = new DiseasePickerPopup(this, options,
                    environmentValue);
            popupWindow.showAtLocation((View) findViewById(R.id.health_status_layout),
                    Gravity.BOTTOM, 0, 0);
            popupWindow.setListener(new EnvironmentTextUpdater(this));
            break;

        case R.id.health_status_streength_layout:

            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "workQd", options);
            strengthValue = strengthText.getText().toString().trim();
            popupWindow = new DiseasePickerPopup(this, options, strengthValue);
            popupWindow.showAtLocation((View) findViewById(R.id.health_status_layout),
                    Gravity.BOTTOM, 0, 0);
            popupWindow.setListener(new StrengthTextUpdater(this));
            break;

        case R.id.health_status_time_layout:

            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson, "sleep",
                    options);
            sleepValue = sleepText.getText().toString().trim();
            popupWindow = new DiseasePickerPopup(this, options, sleepValue);
            popupWindow.showAtLocation((View) findViewById(R.id.health_status_layout),
                    Gravity.BOTTOM, 0, 0);
            popupWindow.setListener(new SleepTextUpdater(this));
            break;

        case R.id.health_status_quality_layout:

            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "sleepQuality", options);
            sleepQualityValue = sleepQualityText.getText().toString().trim();
            popupWindow = new DiseasePickerPopup(this, options,
                    sleepQualityValue);
            popupWindow.showAtLocation((View) findViewById(R.id.health_status_layout),
                    Gravity.BOTTOM, 0, 0);
            popupWindow.setListener(new SleepQualityTextUpdater(this));
            break;

        case R.id.health_status_Favorite_sport_layout:
            // A new adapter is built over sportOptions on each tap, so the checked flags already
            // set on those entries determine what the popup shows as selected.
            sportAdapter = new DiseaseAdapter(this, sportOptions);
            // The shared itemClickListener is passed in, so sports choices are handled outside
            // this switch.
            sportsPopup = new PopupPicker(HealthStatusActivity.this,
                    itemClickListener, sportAdapter);
            sportsPopup.showAtLocation(
                    (View) findViewById(R.id.health_status_layout),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;

        case R.id.health_status_Exercise_frequency_layout:

            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "sportsFrequency", options);
            exerciseFrequencyValue = exerciseFrequencyText.getText().toString()
                    .trim();
            popupWindow = new DiseasePickerPopup(this, options,
                    exerciseFrequencyValue);
            popupWindow.showAtLocation((View) findViewById(R.id.health_status_layout),
                    Gravity.BOTTOM, 0, 0);
            popupWindow.setListener(new ExerciseFrequencyTextUpdater(this));
            break;

        case R.id.health_status_Exercise_description_layout:

            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "sportsCapacity", options);
            exerciseDescriptionValue = exerciseDescriptionText.getText()
                    .toString().trim();
            popupWindow = new DiseasePickerPopup(this, options,
                    exerciseDescriptionValue);
            popupWindow.showAtLocation((View) findViewById(R.id.health_status_layout),
                    Gravity.BOTTOM, 0, 0);
            popupWindow.setListener(new ExerciseDescriptionTextUpdater(this));
            break;

        case R.id.health_status_every_day_breakfast_layout:

            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "isBreakfast", options);
            breakfastValue = breakfastText.getText().toString().trim();
            popupWindow = new DiseasePickerPopup(this, options, breakfastValue);
            popupWindow.showAtLocation((View) findViewById(R.id.health_status_layout),
                    Gravity.BOTTOM, 0, 0);
            popupWindow.setListener(new BreakfastTextUpdater(this));
            break;

        case R.id.health_status_Dining_out_socializing_layout:

            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "isDiningOut", options);
            diningOutValue = diningOutText.getText().toString().trim();
            popupWindow = new DiseasePickerPopup(this, options, diningOutValue);
            popupWindow.showAtLocation((View) findViewById(R.id.health_status_layout),
                    Gravity.BOTTOM, 0, 0);
            popupWindow.setListener(new LunchTextUpdater(this));
            break;

        case R.id.health_status_every_day_Water_intake_layout:

            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "avgDrink", options);
            waterIntakeValue = waterIntakeText.getText().toString().trim();
            popupWindow = new DiseasePickerPopup(this, options,
                    waterIntakeValue);
            popupWindow.showAtLocation((View) findViewById(R.id.health_status_layout),
                    Gravity.BOTTOM, 0, 0);
            popupWindow.setListener(new WaterIntakeTextUpdater(this));
            break;

        case R.id.health_status_every_day_eat_Fruits_layout:

            options.clear();
            options = ResponseParser.parseDiseaseListByKey(healthJson,
                    "isEatFruit", options);
            fruitsValue = fruitsText.getText().toString().trim();
            popupWindow = new DiseasePickerPopup(this, options, fruitsValue);
            popupWindow.showAtLocation((View) findViewById(R.id.health_status_layout),
                    Gravity.BOTTOM, 0, 0);
            popupWindow.setListener(new FruitsTextUpdater(this));
            break;

        // The back arrow leaves without calling saveData, discarding unsaved edits.
        case R.id.imageView_back:
            closeActivity();
            break;
        // The title button is the only path that triggers a save.
        case R.id.button_title_right:
            saveData();
            break;

        }
    }

    /**
     * The layout has to be set before initViews, because initViews looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_status);
        initViews();
    }

    /**
     * The back key runs closeActivity for its slide animation and then still hands the event to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Paired with onResume so the analytics page timing for this screen starts and ends with its
     * visible lifetime.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HealthStatusActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Starts page timing under the same name that onPause ends, so both calls describe one page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HealthStatusActivity");
        MobclickAgent.onResume(this);
    }

}
