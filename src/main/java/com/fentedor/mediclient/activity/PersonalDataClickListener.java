/*
 * Routes every click on the personal-data screen to its action. The actions are: viewing the
 * avatar, picking a new one, opening the gender, birthday, height, weight and waist popups,
 * opening the address and health screens, going back, or submitting. Each popup is seeded from its
 * label's current text and gets a callback that writes the chosen value back into that label. The
 * label text is therefore both what is displayed and what the next click reads.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.view.BirthdayPickerPopup;
import com.fentedor.mediclient.view.GenderPickerPopup;
import com.fentedor.mediclient.view.HeightPickerPopup;
import com.fentedor.mediclient.view.WaistPicker;
import com.fentedor.mediclient.view.WeightPicker;
import com.fentedor.mediorange.R;

class PersonalDataClickListener implements View.OnClickListener {
    final PersonalDataActivity activity;

    PersonalDataClickListener(PersonalDataActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_data_image_head:
                // Without an avatar URL only a toast appears. Otherwise the URL goes to the image
                // browser as the "path" extra, reusing the activity's resultIntent.
                if (TextUtils.isEmpty(activity.userInfo.getAvatarUrl())) {
                    Toast.makeText(activity, "你还没上传头像呢！", Toast.LENGTH_SHORT).show();
                } else {
                    activity.resultIntent.setClass(activity, ImageBrowserActivity.class);
                    activity.resultIntent.putExtra("path", activity.userInfo.getAvatarUrl());
                    activity.startActivity(activity.resultIntent);
                    // Zoom-in enter animation for the browser, with 0 meaning no exit animation
                    // for this screen.
                    activity.overridePendingTransition(R.anim.zoom_enter, 0);
                }


                break;

            case R.id.personal_data_replacing_head_button:
                activity.showAvatarPicker();
                break;

            case R.id.personal_data_sex_layout:
                // The gender popup starts at index 0 for "男" and at 1 for "女", and an empty label
                // also gives 0. Any other non-empty text creates no new popup and reuses whatever
                // birthdayDialog already holds.
                activity.sexValue = activity.sexTextView.getText().toString();
                if (!TextUtils.isEmpty(activity.sexValue)) {
                    if (activity.sexValue.equals("男")) {
                        activity.birthdayDialog = new GenderPickerPopup(activity, 0);
                    } else if (activity.sexValue.equals("女")) {
                        activity.birthdayDialog = new GenderPickerPopup(activity, 1);
                    }
                } else {
                    activity.birthdayDialog = new GenderPickerPopup(activity, 0);
                }
                activity.birthdayDialog.showAtLocation((View) activity.findViewById(R.id.personal_data_layout), Gravity.BOTTOM, 0, 0);
                activity.birthdayDialog.setListener(new SexPickCallback(PersonalDataClickListener.this));
                break;

            case R.id.personal_data_birthday_layout:
                activity.birthdayValue = activity.birthdayTextView.getText().toString();
                // A non-empty birthday label becomes the popup's starting date; otherwise today's
                // date from ClientUtils is used.
                if (!TextUtils.isEmpty(activity.birthdayValue)) {
                    activity.sexDialog = new BirthdayPickerPopup(activity, activity.birthdayValue);
                } else {
                    activity.sexDialog = new BirthdayPickerPopup(activity, ClientUtils.getCurrentDate());
                }
                activity.sexDialog.showAtLocation((View) activity.findViewById(R.id.personal_data_layout), Gravity.BOTTOM, 0, 0);
                activity.sexDialog.setListener(new BirthdayPickCallback(PersonalDataClickListener.this));
                break;

            case R.id.personal_data_address_layout:
                // The trimmed address, or an empty string, is sent along with the region ids,
                // member id, town id and user type. Request code 11 tags this launch so its result
                // can be told apart from the system-avatar request, which uses 12.
                activity.addressValue = activity.addressTextView.getText().toString().trim();
                if (TextUtils.isEmpty(activity.addressValue)) {
                    activity.addressValue = "";
                }
                activity.resultIntent = new Intent(activity, com.fentedor.mediclient.activity.ResidentialAddressActivity.class);
                activity.resultIntent.putExtra("address", activity.addressValue); // 地址
                activity.resultIntent.putExtra("province_id", activity.regionIds); // 地址id
                activity.resultIntent.putExtra("family_member_id", activity.familyMemberId); // 用户id
                activity.resultIntent.putExtra("townId", activity.userInfo.getTownId()); // 街道id
                activity.resultIntent.putExtra("type", activity.userInfo.getType());
                activity.startActivityForResult(activity.resultIntent, 11);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

            case R.id.personal_data_height_layout:
                // The label ends in "cm", added by HeightPickCallback, so the last two characters
                // are cut before parsing: "175cm" starts the popup at 175. An empty label starts
                // it at 170.
                String heightValueSave = activity.heightTextView.getText().toString();
                if (!TextUtils.isEmpty(heightValueSave)) {
                    activity.heightValue = heightValueSave.substring(0, heightValueSave.length() - 2);
                    activity.heightDialog = new HeightPickerPopup(activity, Integer.parseInt(activity.heightValue));
                } else {
                    activity.heightDialog = new HeightPickerPopup(activity, 170);
                }
                activity.heightDialog.showAtLocation((View) activity.findViewById(R.id.personal_data_layout), Gravity.BOTTOM, 0, 0);
                activity.heightDialog.setListener(new HeightPickCallback(PersonalDataClickListener.this));
                break;

            case R.id.personal_data_weight_layout:
                // Works like height but with the "kg" suffix from WeightPickCallback: "65kg" gives
                // 65, and an empty label starts at 60.
                String weightValueSave = activity.weightTextView.getText().toString();
                if (!TextUtils.isEmpty(weightValueSave)) {
                    activity.weightValue = weightValueSave.substring(0, weightValueSave.length() - 2);
                    activity.weightDialog = new WeightPicker(activity, Integer.parseInt(activity.weightValue));
                } else {
                    activity.weightDialog = new WeightPicker(activity, 60);
                }
                activity.weightDialog.showAtLocation((View) activity.findViewById(R.id.personal_data_layout), Gravity.BOTTOM, 0, 0);
                activity.weightDialog.setCallback(new WeightPickCallback(PersonalDataClickListener.this));
                break;

            case R.id.personal_data_waist_layout:
                activity.waistValue = activity.waistTextView.getText().toString();
                // Only the first and last characters are parsed, each as a single digit, so the
                // label must start and end with a digit. A label beginning with 2 and ending with
                // 5 opens the picker at 2 and 5, and an empty one at 1 and 0.
                if (!TextUtils.isEmpty(activity.waistValue)) {
                    int bigValue = Integer.parseInt(activity.waistValue.substring(0, 1));
                    int smallValue = Integer.parseInt(activity.waistValue.substring(activity.waistValue.length() - 1));
                    activity.waistDialog = new WaistPicker(activity, bigValue, smallValue);
                } else {
                    activity.waistDialog = new WaistPicker(activity, 1, 0);
                }
                activity.waistDialog.showAtLocation((View) activity.findViewById(R.id.personal_data_layout), Gravity.BOTTOM, 0, 0);
                activity.waistDialog.setCallback(new WaistPickCallback(PersonalDataClickListener.this));
                break;

            // Both health screens receive only the family member id and return no result.
            case R.id.personal_data_health_archives:
                activity.resultIntent = new Intent(activity, BasicFileActvitiy.class);
                activity.resultIntent.putExtra("family_member_id", activity.familyMemberId);
                activity.startActivity(activity.resultIntent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

            case R.id.personal_data_health_message:
                activity.resultIntent = new Intent(activity, HealthStatusActivity.class);
                activity.resultIntent.putExtra("family_member_id", activity.familyMemberId);
                activity.startActivity(activity.resultIntent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

            case R.id.imageView_back:
                // Back leaves through finishWithResult rather than a plain finish.
                activity.finishWithResult();
                break;

            case R.id.button_title_right:
                activity.submitForm();
                break;

            default:
                break;
        }
    }
}
