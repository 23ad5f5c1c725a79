/*
 * Shows and edits the profile of one family member, whose id comes from the launch intent.
 * initViews binds the widgets to a shared click listener and calls fillForm, which copies a
 * PersonInfo into the form. On submit, submitForm validates each field into the *Param fields, and
 * isFormUnchanged compares the form with PersonInfo; the screen either closes at once or
 * requestSave posts the params. onResult handles only the reply whose id matches requestId and
 * then copies those same params back into PersonInfo. onActivityResult handles the avatar image
 * flows (album, camera, crop, built-in avatar) and the region picker; avatar uploads run on
 * background threads whose results reach the activity through its Handler.
 */
package com.fentedor.mediclient.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.image.ImageLoader;
import com.fentedor.mediclient.util.CacheUtils;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ImageUtils;
import com.fentedor.mediclient.util.InputValidator;
import com.fentedor.mediclient.util.LocalImageStore;
import com.fentedor.mediclient.util.NetworkUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.ActionSheetBuilder;
import com.fentedor.mediclient.view.BirthdayPickerPopup;
import com.fentedor.mediclient.view.CircleImage;
import com.fentedor.mediclient.view.GenderPickerPopup;
import com.fentedor.mediclient.view.HeightPickerPopup;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediclient.view.MyLinearLayout;
import com.fentedor.mediclient.view.SheetColor;
import com.fentedor.mediclient.view.WaistPicker;
import com.fentedor.mediclient.view.WeightPicker;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;

/**
 * 个人信息 activity
 */
@SuppressLint("DefaultLocale")
public class PersonalDataActivity extends BaseSwipeBackActivity {

    private RelativeLayout heightLayout;
    private RelativeLayout weightLayout;
    private RelativeLayout waistLayout;
    private RelativeLayout addressLayout;
    private MyLinearLayout healthArchivesLayout;
    private MyLinearLayout healthMessageLayout;
    private LinearLayout rootLayout;
    // 显示数据的TextView
    TextView sexTextView, birthdayTextView, heightTextView, weightTextView, waistTextView, addressTextView;
    // 保存修改的信息
    String sexValue, birthdayValue, addressValue, heightValue, weightValue;
    private String realNameValue, idNumberValue, contactValue;
    String waistValue;
    /**
     * Set only when a region is chosen in onActivityResult case 11. Until then they stay null when
     * requestSave puts them into the params.
     */
    private String provinceId, cityId, districtId;
    // 需要保存在EditText
    private EditText nicknameEditText;
    private EditText realNameEditText;
    private EditText idNumberEditText;
    private EditText contactEditText;
    // 自定位选择弹出框
    BirthdayPickerPopup sexDialog;
    GenderPickerPopup birthdayDialog;
    HeightPickerPopup heightDialog;
    WeightPicker weightDialog;
    WaistPicker waistDialog;

    /**
     * Values sent to the server, computed by submitForm and partly rewritten by isFormUnchanged.
     * onResult copies them into userInfo, so they must not change between requestSave and the
     * matching response.
     */
    private String nicknameParam, genderCode, birthdayParam, addressParam, heightParam, weightParam, waistParam,
            realNameParam, idCardParam, contactParam;
    /**
     * Read from the launch intent. It is passed both to the PersonInfo constructor and to the save
     * request, so the loaded and the saved record are the same member.
     */
    String familyMemberId;
    private Intent launchIntent;

    /**
     * 请求Id
     */
    private int requestId;

    /** 发送数据等待框 */
    private LoadingDialog loadingDialog;
    /**
     * 个人信息
     */
    PersonInfo userInfo;

    /**
     * Display size in pixels, filled in onCreate before initViews. The camera branch of
     * onActivityResult scales the photo against it.
     */
    protected int screenWidth;
    protected int screenHeight;
    protected float screenDensity;

    private ImageView backImage;
    CircleImage headImage;
    private TextView titleView;
    private Button rightButton;
    private Button replaceHeadButton;
    /**
     * Path of the camera photo, read in onActivityResult case 1 and then replaced there by the
     * path of the re-saved JPEG that is handed to the cropper.
     */
    String photoPath;
    /**
     * Path of the cropped avatar that the crop result returns; it is uploaded on a background
     * thread.
     */
    private String imagePath;
    Intent resultIntent;
    private RelativeLayout sexLayout;
    private RelativeLayout birthdayLayout;
    /**
     * Comma-separated province, city and district ids, for example "p,c,d". It starts from
     * PersonInfo and is replaced by the region picker; onResult stores it back into userInfo after
     * a successful save.
     */
    String regionIds = "";
    // 塔
    private String towerId = "";

    // 从启动Intent读取的 current 值，结束时原样返回
    private int currentIndex = 0;

    /**
     * Reads the launch extras first, because PersonInfo needs familyMemberId. It binds every
     * widget before fillForm writes into them.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        initTitleBar();
        resultIntent = new Intent();
        launchIntent = getIntent();
        // Defaults to 0 when the extra is absent. finishWithResult returns this value unchanged.
        currentIndex = launchIntent.getIntExtra("current", 0);
        if (launchIntent != null) {
            familyMemberId = launchIntent.getStringExtra("family_member_id");
        }
        // Every later read and write of the profile goes through this one PersonInfo instance.
        userInfo = new PersonInfo(this, familyMemberId);
        replaceHeadButton = (Button) findViewById(R.id.personal_data_replacing_head_button);
        replaceHeadButton.setOnClickListener(clickListener);
        headImage = (CircleImage) findViewById(R.id.personal_data_image_head);
        headImage.setOnClickListener(clickListener);
        nicknameEditText = (EditText) findViewById(R.id.personal_data_nickname_edittext);
        sexLayout = (RelativeLayout) findViewById(R.id.personal_data_sex_layout);
        sexLayout.setOnClickListener(clickListener);
        sexTextView = (TextView) findViewById(R.id.personal_data_sex_textview);
        birthdayLayout = (RelativeLayout) findViewById(R.id.personal_data_birthday_layout);
        birthdayLayout.setOnClickListener(clickListener);
        birthdayTextView = (TextView) findViewById(R.id.personal_data_birthday_textview);
        heightLayout = (RelativeLayout) findViewById(R.id.personal_data_height_layout);
        heightLayout.setOnClickListener(clickListener);
        heightTextView = (TextView) findViewById(R.id.personal_data_height_textview);
        weightLayout = (RelativeLayout) findViewById(R.id.personal_data_weight_layout);
        weightLayout.setOnClickListener(clickListener);
        weightTextView = (TextView) findViewById(R.id.personal_data_weight_textview);
        waistLayout = (RelativeLayout) findViewById(R.id.personal_data_waist_layout);
        waistLayout.setOnClickListener(clickListener);
        waistTextView = (TextView) findViewById(R.id.personal_data_waist_textview);
        realNameEditText = (EditText) findViewById(R.id.personal_data_relname_edittext);
        idNumberEditText = (EditText) findViewById(R.id.personal_data_idnumber_edittext);
        contactEditText = (EditText) findViewById(R.id.personal_data_contact_edittext);
        healthArchivesLayout = (MyLinearLayout) findViewById(R.id.personal_data_health_archives);
        healthArchivesLayout.setOnClickListener(clickListener);
        healthMessageLayout = (MyLinearLayout) findViewById(R.id.personal_data_health_message);
        healthMessageLayout.setOnClickListener(clickListener);
        addressLayout = (RelativeLayout) findViewById(R.id.personal_data_address_layout);
        addressLayout.setOnClickListener(clickListener);
        addressTextView = (TextView) findViewById(R.id.personal_data_address_textview);
        rootLayout = (LinearLayout) findViewById(R.id.personal_data_layout);
        // Touch handling on the root layout is delegated to PersonalDataTouchListener with the
        // activity passed in.
        rootLayout.setOnTouchListener(new PersonalDataTouchListener(this));
        // Must come after all the findViewById calls above, since it writes into those views.
        fillForm();
    }

    /**
     * Both the back image and the "完成" button go through the shared clickListener, which decides
     * whether to save or leave.
     */
    private void initTitleBar() {
        backImage = (ImageView) findViewById(R.id.imageView_back);
        backImage.setOnClickListener(clickListener);
        titleView = (TextView) findViewById(R.id.textView_title);
        titleView.setText(R.string.personal_data_title);
        rightButton = (Button) findViewById(R.id.button_title_right);
        rightButton.setOnClickListener(clickListener);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("完成");
    }

    /**
     * The sheet cannot be cancelled by back or by an outside touch, so the user must pick one of
     * its three entries. Each callback receives the activity so it can start the matching image
     * flow.
     */
    final void showAvatarPicker() {
        ActionSheetBuilder sheet = new ActionSheetBuilder(PersonalDataActivity.this).create();
        sheet.setCancelable(false);
        sheet.setCanceledOnTouchOutside(false);
        sheet.addItem("拍照", SheetColor.Pink, new AvatarCameraCallback(this));
        sheet.addItem("相册", SheetColor.Pink, new AvatarAlbumCallback(this));
        sheet.addItem("系统头像", SheetColor.Pink, new SystemAvatarCallback(this));
        sheet.show();
    }

    /** 填充表单的数据 */
    private void fillForm() {
        // Each field goes from the model into its widget. Height and weight get a two-letter unit
        // appended, which submitForm and isFormUnchanged later strip by length.
        if (this.userInfo != null) {
            // 头像
            ImageLoader.getInstance().display(this.userInfo.getAvatar(), headImage, 200, R.drawable.default_avatar);
            // 昵称
            nicknameEditText.setText(this.userInfo.getNickname());
            // Puts the cursor at the end of the nickname, capped at position 20. A 25-character
            // nickname gets selection 20; an 8-character one gets 8.
            if (this.userInfo.getNickname().length() > 0) {
                if (this.userInfo.getNickname().length() >= 20) {
                    this.nicknameEditText.setSelection(20);
                } else {
                    this.nicknameEditText.setSelection(this.userInfo.getNickname().length());
                }
            }
            // 性别
            sexValue = "" + this.userInfo.getGender();
            // Turns the stored gender code into its label. For example 1 becomes "男", 0 becomes
            // "女" and -1 becomes an empty label; any other code is shown as its digits.
            if (!TextUtils.isEmpty(sexValue)) {
                // 1代表男生，0代表女生
                if (sexValue.equals("1")) {
                    sexValue = "男";
                } else if (sexValue.equals("0")) {
                    sexValue = "女";

                } else if (sexValue.equals("-1")) {
                    sexValue = "";

                }
            }
            sexTextView.setText(sexValue);
            // 生日
            birthdayTextView.setText(this.userInfo.getBirthday());
            // 居住地址
            addressTextView.setText(this.userInfo.getAddress());
            // 身高
            if (!TextUtils.isEmpty(this.userInfo.getHeight())) {
                // Example: a stored height "170" is shown as "170cm". An empty height leaves the
                // view untouched, so no bare unit appears.
                heightTextView.setText(this.userInfo.getHeight() + "cm");
            }
            // 体重
            if (!TextUtils.isEmpty(this.userInfo.getWeight())) {
                weightTextView.setText(this.userInfo.getWeight() + "kg");
            }
            // 腰围
            waistTextView.setText(this.userInfo.getWaist());
            // 真实姓名
            realNameEditText.setText(this.userInfo.getRealName());
            // Same cursor placement as the nickname, but capped at position 6.
            if (this.userInfo.getRealName().length() > 0) {
                if (this.userInfo.getRealName().length() >= 6) {
                    this.realNameEditText.setSelection(6);
                } else {
                    this.realNameEditText.setSelection(this.userInfo.getRealName().length());
                }
            }
            // 身份证
            idNumberEditText.setText(this.userInfo.getIdCard());
            // The id card cursor always goes to the end, with no cap.
            if (this.userInfo.getIdCard().length() > 0) {
                this.idNumberEditText.setSelection(this.userInfo.getIdCard().length());
            }
            // 联系方式
            contactEditText.setText(this.userInfo.getContact());
            if (this.userInfo.getContact().length() > 0) {
                if (this.userInfo.getContact().length() >= 20) {
                    this.contactEditText.setSelection(20);
                } else {
                    this.contactEditText.setSelection(this.userInfo.getContact().length());
                }
            }
            // 居住地区的id
            regionIds = this.userInfo.getRegionIds();
        }

    }

    /**
     * 提交表单
     */
    @SuppressLint("DefaultLocale")
    final void submitForm() {
        // 昵称
        this.nicknameParam = this.nicknameEditText.getText().toString().trim();
        // An empty nickname is allowed and sent as "". A non-empty one that fails the validator
        // shows a toast and stops the whole submit before any later field is read.
        if (!TextUtils.isEmpty(this.nicknameParam)) {
            if (!InputValidator.isValidNickname(this.nicknameParam)) {
                Toast.makeText(this, "昵称格式错误", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            this.nicknameParam = "";
        }

        // 性别
        this.sexValue = this.sexTextView.getText().toString();
        // Turns the label back into a code: "男" becomes "1" and "女" becomes "0". An empty label
        // gives "".
        if (!TextUtils.isEmpty(this.sexValue)) {
            if (this.sexValue.equals("男")) {
                // 1代表男生，0代表女生
                this.genderCode = "1";
            } else if (this.sexValue.equals("女")) {
                this.genderCode = "0";
            }
        } else {
            this.genderCode = "";
        }
        // 生日
        this.birthdayValue = this.birthdayTextView.getText().toString().trim();
        if (!TextUtils.isEmpty(this.birthdayValue)) {
            this.birthdayParam = this.birthdayValue;
        } else {
            this.birthdayParam = "";
        }

        // 居住地址

        this.addressValue = this.addressTextView.getText().toString().trim();
        if (!TextUtils.isEmpty(this.addressValue)) {

            this.addressParam = this.addressValue;

        } else {
            this.addressParam = "";
        }

        // 身高
        this.heightValue = this.heightTextView.getText().toString().trim();
        // 将文本中的单位"cm"去掉
        if (!TextUtils.isEmpty(this.heightValue)) {
            // Drops the last two characters, the unit added by fillForm. For example "170cm"
            // becomes "170". This relies on the text ending in that two-letter unit.
            this.heightParam = this.heightValue.substring(0, this.heightValue.length() - 2);
        } else {
            this.heightParam = "";
        }
        // 体重
        this.weightValue = this.weightTextView.getText().toString().trim();
        if (!TextUtils.isEmpty(this.weightValue)) {
            // 将文本中的单位"kg"去掉
            this.weightParam = this.weightValue.substring(0, this.weightValue.length() - 2);
        } else {
            this.weightParam = "";
        }
        // 腰围
        this.waistValue = this.waistTextView.getText().toString().trim();
        // Waist is shown without a unit, so it is sent exactly as shown.
        if (!TextUtils.isEmpty(this.waistValue)) {
            this.waistParam = this.waistValue;
        } else {
            this.waistParam = "";
        }

        // 真实姓名
        this.realNameValue = this.realNameEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(this.realNameValue)) {
            // Names shorter than two characters are rejected before the validator is consulted.
            // Both failures show the same toast and stop the submit.
            if (this.realNameValue.length() < 2) {
                Toast.makeText(this, "真实姓名格式错误", Toast.LENGTH_SHORT).show();
                return;
            } else if (!InputValidator.isValidRealName(this.realNameValue)) {
                Toast.makeText(this, "真实姓名格式错误", Toast.LENGTH_SHORT).show();
                return;
            } else {
                this.realNameParam = this.realNameValue;
            }
        } else {
            this.realNameParam = "";
        }
        // 身份证号
        this.idNumberValue = this.idNumberEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(this.idNumberValue)) {
            try {
                // The validator sees a lower-cased copy, so an upper-case trailing letter is
                // checked the same way as a lower-case one, but the value sent keeps the case the
                // user typed. A ParseException from the validator is reported with the same
                // message.
                if (!InputValidator.isValidIdCard(this.idNumberValue.toLowerCase())) {
                    Toast.makeText(this, "身份证号格式错误", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    this.idCardParam = this.idNumberValue;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(this, "身份证号格式错误", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            idCardParam = "";
        }

        // 联系方式
        this.contactValue = this.contactEditText.getText().toString();
        // The contact text is not trimmed, unlike the other fields. It is accepted if it passes
        // either the mobile check or the landline check.
        if (!TextUtils.isEmpty(this.contactValue)) {
            if (InputValidator.isMobileNumber(this.contactValue)) {
                this.contactParam = this.contactValue;
            } else if (InputValidator.isPhoneNumber(this.contactValue)) {
                this.contactParam = this.contactValue;
            } else {
                Toast.makeText(this, "联系方式格式错误", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            this.contactParam = "";
        }
        // If nothing differs from PersonInfo, the screen closes with RESULT_OK and no request is
        // sent. If there is no network, the method simply ends and the screen stays open.
        if (isFormUnchanged()) {
            finishWithResult();
        } else {
            if (NetworkUtils.isNetworkAvailable(PersonalDataActivity.this)) {
                requestSave();
            }
        }
    }

    /**
     * 保存表单到网络
     */
    private void requestSave() {
        // The loading dialog is closed either by onResult or by the -1 branch below.
        this.showLoading();

        RequestParams params = new RequestParams();
        // Client metadata from ClientUtils is attached to every save request.
        params.put("v2", ClientUtils.getClientJson(this));
        params.put("type", "" + this.userInfo.getType());
        params.put("family_member_id", this.familyMemberId);
        params.put("nickname", nicknameParam);
        // 传性别的编码
        params.put("gender", this.genderCode);
        // 生日
        params.put("birthday", this.birthdayParam);
        // 居住地址
        params.put("address", this.addressParam);
        params.put("height", this.heightParam);
        params.put("weight", this.weightParam);
        params.put("waist", this.waistParam);

        // These ids come only from the region picker in this session; see the fields' declaration.
        params.put("province_id", this.provinceId);
        params.put("city_id", this.cityId);
        params.put("district_id", this.districtId);
        // 真实姓名
        params.put("real_name", this.realNameParam);
        // 身份证号
        params.put("id_card", this.idCardParam);
        // 联系方式
        params.put("concat", this.contactParam);
        // 塔id
        params.put("tower_id", towerId);

        RequestManager manager = RequestManager.getInstance();
        // The returned id is kept so onResult can tell this save's response apart from other
        // replies delivered to the activity.
        this.requestId = manager.request(this, "https://m.health.example/mobile/v3/my_doctor/base_info/put", params,
                this);
        // A -1 id is treated as "not sent", so the dialog is closed here and no response is
        // expected.
        if (this.requestId == -1) {
            hideLoading();
        }
    }

    /**
     * Compares the form with PersonInfo field by field in a fixed order and returns false at the
     * first difference. As a side effect it overwrites the *Value fields, nicknameParam and
     * genderCode, so code that runs after it sees these rewritten values.
     */
    private boolean isFormUnchanged() {
        this.nicknameParam = this.nicknameEditText.getText().toString().trim();
        if (this.userInfo.getNickname().equals(this.nicknameParam)) {
            this.sexValue = this.sexTextView.getText().toString();
            if (!TextUtils.isEmpty(this.sexValue)) {
                if (this.sexValue.equals("男")) {
                    this.genderCode = "1";
                } else if (sexValue.equals("女")) {
                    this.genderCode = "0";
                }
            } else {
                // An empty label becomes "-1" so it can match a stored code of -1. Because
                // submitForm calls this just before requestSave, an empty gender is sent as "-1"
                // when the nickname matched, but as "" when the nickname check had already
                // returned false.
                this.genderCode = "-1";
            }
            // Integer comparison against the stored int code, so "1" matches 1.
            if (this.userInfo.getGender() == Integer.parseInt(this.genderCode)) {
                this.birthdayValue = this.birthdayTextView.getText().toString().trim();
                if (this.userInfo.getBirthday().equals(this.birthdayValue)) {
                    this.addressValue = this.addressTextView.getText().toString().trim();
                    if (this.userInfo.getAddress().equals(this.addressValue)) {
                        // 身高
                        this.heightValue = this.heightTextView.getText().toString().trim();
                        // 将文本中的单位"cm"去掉
                        if (!TextUtils.isEmpty(this.heightValue)) {
                            // Units are stripped here as well, so a shown "170cm" compares equal
                            // to a stored "170".
                            this.heightValue = this.heightValue.substring(0, this.heightValue.length() - 2);
                        }
                        if (this.userInfo.getHeight().equals(this.heightValue)) {
                            // 体重
                            this.weightValue = this.weightTextView.getText().toString().trim();
                            if (!TextUtils.isEmpty(this.weightValue)) {
                                // 将文本中的单位"kg"去掉
                                this.weightValue = this.weightValue.substring(0, this.weightValue.length() - 2);
                            }
                            if (this.userInfo.getWeight().equals(this.weightValue)) {
                                // 腰围
                                this.waistValue = this.waistTextView.getText().toString().trim();
                                if (this.userInfo.getWaist().equals(this.waistValue)) {
                                    // 真实姓名

                                    this.realNameValue = this.realNameEditText.getText().toString().trim();
                                    if (this.userInfo.getRealName().equals(this.realNameValue)) {
                                        // 身份证号
                                        this.idNumberValue = this.idNumberEditText.getText().toString().trim();
                                        if (this.userInfo.getIdCard().equals(this.idNumberValue)) {

                                            // 联系方式
                                            this.contactValue = this.contactEditText.getText().toString();
                                            // Compared untrimmed, the same way submitForm reads
                                            // the contact.
                                            if (this.userInfo.getContact().equals(this.contactValue)) {
                                                return true;
                                            } else {
                                                return false;
                                            }
                                        } else {
                                            return false;
                                        }
                                    } else {
                                        return false;
                                    }
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 显示进度对话框
     */
    private void showLoading() {
        // Created lazily. hideLoading drops the instance, so the next call builds a fresh dialog.
        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialog.create(this);
            this.loadingDialog.setMessage("正在保存。。。");
        }
        this.loadingDialog.show();
    }

    /**
     * 隐藏进度对话框
     */
    final void hideLoading() {
        // Does nothing when no dialog is held, so it can be called more than once.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    /**
     * 结束并发送RESULT_OK
     */
    final void finishWithResult() {
        // The result carries the currentIndex taken from the launch intent. The push-right
        // animation replaces the default exit transition.
        Intent intent = new Intent();
        intent.putExtra("current", currentIndex);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onResult(String result, boolean success, int requestId) {
        // The dialog is closed for any response, before the id check below.
        this.hideLoading();
        // The loading dialog is hidden for any response, but only the response whose id matches
        // the id from the last save request is handled. Replies to other requests are ignored.
        if (this.requestId != requestId) {
            return;
        }
        // A transport failure marks the profile as pending upload and shows a server-error toast;
        // the screen stays open.
        if (!success) {
            this.userInfo.setPendingUpload(true);
            Toast.makeText(this, R.string.Linked_server_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // On server success, each sent value is copied into userInfo. An empty genderCode is
        // stored as -1, and regionIds and towerId are kept from the form state.
        if (ResponseParser.isSuccess(result)) {
            // 保存成功后更新个人信息
            if (!TextUtils.isEmpty(this.genderCode)) {
                this.userInfo.setGender(Integer.parseInt(this.genderCode));

            } else {
                this.userInfo.setGender(-1);
            }

            this.userInfo.setNickname(this.nicknameParam);

            this.userInfo.setBirthday(this.birthdayParam);

            this.userInfo.setAddress(this.addressParam);

            this.userInfo.setRegionIds(this.regionIds);
            this.userInfo.setHeight(this.heightParam);

            this.userInfo.setWeight(this.weightParam);

            this.userInfo.setWaist(this.waistParam);

            this.userInfo.setRealName(this.realNameParam);

            this.userInfo.setIdCard(this.idCardParam);

            this.userInfo.setContact(this.contactParam);

            this.userInfo.setTowerId(towerId);

            // 上传成功，清除未完成状态
            this.userInfo.setPendingUpload(false);

            Toast.makeText(PersonalDataActivity.this, "提交成功，快去寻找适合您的食物吧！", Toast.LENGTH_SHORT).show();
            this.finishWithResult();
        } else {
            // 修改后的信息上传失败，状态改为未完成
            this.userInfo.setPendingUpload(true);
            // A reply that is not a success is shown through ClientUtils, and the profile stays
            // marked as pending.
            ClientUtils.showResponseMessages(this, result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Request codes: 0 is the album, 1 the camera, 2 the
        // crop, 11 the region picker and 12 the built-in avatar.
        if (resultCode == RESULT_OK) {
            String imagePath;
            switch (requestCode) {
            // 系统相册
            case 0:
                if (data != null) {
                    if (!CacheUtils.isSdCardAvailable()) {
                        Toast.makeText(this, "SD卡不可用,请检查", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    // Resolves the picked content Uri to a file path through the media DATA
                    // column.
                    Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
                    if (cursor != null) {
                        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            imagePath = cursor.getString(index);
                            // Cropping starts only for images whose file size passes
                            // ImageUtils.isSizeAllowed; otherwise nothing further happens.
                            if (ImageUtils.isSizeAllowed(ImageUtils.getFileSize(imagePath))) {
                                ImageUtils.startCrop(this, this, imagePath);
                            }
                        }
                    }
                }
                break;
            // 拍照
            case 1:
                if (this.photoPath != null) {
                    // The photo is decoded scaled against the screen size and written out again as
                    // a JPEG. Its new path replaces photoPath before the crop starts.
                    Bitmap bitmap = ImageUtils.loadScaledBitmap(screenWidth, screenHeight, this.photoPath, 2);
                    this.photoPath = ImageUtils.saveJpeg(bitmap);
                    ImageUtils.startCrop(this, this, this.photoPath);
                }

                break;
            // 裁剪
            case 2:
                // The crop result returns the file path as the "path" extra. The loading dialog is
                // shown while AvatarFileUploadTask uploads that file on a separate thread.
                this.imagePath = data.getStringExtra("path");
                this.showLoading();
                final File file = new File(this.imagePath);
                new Thread(new AvatarFileUploadTask(this, file)).start();
                break;
            // 选择居住地
            case 11:
                // 获取地址并显示
                String region = data.getExtras().getString("address");
                // A missing tower id is normalised to "" so requestSave and onResult never see
                // null.
                towerId = data.getExtras().getString("towerId");
                if (TextUtils.isEmpty(towerId)) {
                    towerId = "";
                }
                this.addressTextView.setText(region);
                this.regionIds = data.getExtras().getString("id");
                if (TextUtils.isEmpty(regionIds)) {
                    this.regionIds = "";
                    this.provinceId = "";
                    this.cityId = "";
                    this.districtId = "";
                } else {
                    // Expects at least three comma-separated ids in province, city, district
                    // order. "p,c,d" gives provinceId "p", cityId "c" and districtId "d".
                    String[] ids = regionIds.split(",");
                    this.provinceId = ids[0];
                    this.cityId = ids[1];
                    this.districtId = ids[2];
                }
                break;
            // 系统头像
            case 12:
                this.showLoading();
                // The built-in avatar is decoded from assets. It is written as a PNG only when no
                // copy with that name loads from the SD card. A failed write is only printed, and
                // the upload thread still gets the file path in the app image directory.
                String assetPath = data.getStringExtra("system_avatar");
                final String imageName = data.getStringExtra("system_name");
                Bitmap imgBitmap = ImageUtils.decodeAsset(assetPath, this);
                Bitmap fileURL = LocalImageStore.loadFromSdCard(imageName);
                if (fileURL == null) {
                    try {
                        LocalImageStore.saveAsPng(imgBitmap, imageName, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final File f = new File(LocalImageStore.getAppImageDir(), imageName);
                new Thread(new AvatarUploadWorker(this, f)).start();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Initialised with the fields, before onCreate runs, so the listener already exists when
     * initViews binds it. A single listener serves every clickable view.
     */
    private View.OnClickListener clickListener = new PersonalDataClickListener(this);

    /**
     * Uploads running on worker threads report back through this Handler. It is created while the
     * activity is constructed, so it uses that thread's looper.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new PersonalDataAvatarUploadHandler(this);

    /**
     * Reads the display metrics before initViews, so screenWidth and screenHeight are ready for
     * the camera flow.
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_personal_data);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
        this.initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with RESULT_OK without saving any edits. The key event is still
        // passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The page-end call is made before MobclickAgent.onPause, as the inline note requires.
        MobclickAgent.onPageEnd("PersonalDataActivity"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The page-start and session-resume calls mirror the two calls made in onPause.
        MobclickAgent.onPageStart("PersonalDataActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    };

}
