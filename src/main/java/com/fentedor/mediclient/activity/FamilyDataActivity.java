/*
 * Shows one family member's profile in an editable form, lets the user pick values through popups
 * and other screens, and sends the edited profile to the server. Startup reads the member id from
 * the launching intent, builds a PersonInfo for it and copies its values into the views through
 * fillForm. Pressing 完成 runs validateAndSave, which reads the views into the string fields and
 * then either finishes when nothing differs from PersonInfo or posts those fields. onResult writes
 * the same fields back into PersonInfo only when the server reports success. Avatar changes arrive
 * through onActivityResult and are uploaded on background threads, while back press, the back
 * arrow and a successful save all leave through exitWithResult.
 */
package com.fentedor.mediclient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import com.fentedor.mediclient.view.SheetColor;
import com.fentedor.mediclient.view.WaistPicker;
import com.fentedor.mediclient.view.WeightPicker;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;

/**
 * The handler field is an AvatarUploadHandler constructed with this activity, which is why the
 * handler lint warning is suppressed for the class.
 */
@SuppressLint("HandlerLeak")
public class FamilyDataActivity extends BaseSwipeBackActivity implements
		View.OnClickListener {
	private LinearLayout rootLayout;
	// 布局对象
	private ImageView backImage;
	private TextView titleText;
	private Button rightButton;
	CircleImage headImage;
	private EditText relNameEditText;
	private EditText idNumberEditText;
	private EditText contactEditText;
	private LinearLayout healthArchivesLayout;
	private LinearLayout healthMessageLayout;
	private RelativeLayout sexLayout;
	private RelativeLayout birthdayLayout;
	private RelativeLayout addressLayout;
	private RelativeLayout heightLayout;
	private RelativeLayout weightLayout;
	private RelativeLayout waistLayout;
	private Button replaceHeadButton;
	private EditText nicknameEditText;
	TextView sexTextView;
	TextView birthdayTextView;
	private TextView addressTextView;
	TextView heightTextView;
	TextView weightTextView;
	TextView waistTextView;
	// 数据对象
	private Intent intent;
	private String familyMemberId;
	PersonInfo memberData;
	private LoadingDialog progressDialog;
	private GenderPickerPopup sexDialog;
	private BirthdayPickerPopup birthdayDialog;
	private HeightPickerPopup heightDialog;
	private WaistPicker waistDialog;
	private WeightPicker weightDialog;
	/**
	 * Reused for launching other screens; several onClick branches replace it with a new explicit
	 * Intent.
	 */
	Intent pendingIntent;
	Handler handler = new AvatarUploadHandler(this);
	/**
	 * Taken from the "current" extra and handed back unchanged in the result of exitWithResult.
	 */
	private int currentIndex = 0;// 当前设置家庭成员的项
	protected int screenWidth, screenHeight;// 屏幕宽高
	protected float density;// 缩放比
	private String provinceId;
	private String cityId;
	private String districtId;
	/**
	 * Comma-separated province, city and district ids. It starts from memberData.getProvinceId(),
	 * is replaced by the address screen's result and is written back through setProvinceId after a
	 * successful save.
	 */
	private String regionIds = "";// 省ID,地级市ID,县级区ID
	/**
	 * Read by request code 1 and replaced there by the path of the rescaled JPEG before cropping
	 * starts.
	 */
	String cameraFilePath;
	private String avatarPath;
	// -------------------修改个人信息-----------------------
	private int requestId;
	private String sexText;
	private String birthdayText;
	private String addressText;
	private String heightText;
	private String weightText;
	private String waistText;
	private String realNameText;
	private String idNumberText;
	private String contactText;
	private String aliasName;
	/**
	 * "1" for 男 and "0" for 女. An unset gender becomes "" in validateAndSave but "-1" in
	 * isFormUnchanged, and the later of the two assignments is the one submitted.
	 */
	private String genderCode;
	private String birthday;
	private String address;
	private String height;
	private String weight;
	private String waist;
	private String realName;
	private String idCard;
	private String contact;// 联系方式
	/**
	 * Kept as a non-null string: reset to "" when the address screen returns no value.
	 */
	private String towerId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_data);
		// Screen size is stored before initViews because a camera result is scaled to screenWidth
		// by screenHeight.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// exitWithResult sets the result and finishes here, and super.onKeyDown still runs
		// afterwards.
		case KeyEvent.KEYCODE_BACK:
			exitWithResult();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FamilyDataActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FamilyDataActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// 初始标题
		initTitleBar();
		// Created once here so the head image click can reuse it with setClass.
		pendingIntent = new Intent();
		intent = getIntent();
		currentIndex = intent.getIntExtra("current", 0);
		if (intent != null) {
			familyMemberId = intent.getStringExtra("family_member_id");
		}
		// Every form value in fillForm and every comparison in isFormUnchanged comes from this
		// PersonInfo.
		memberData = new PersonInfo(this, familyMemberId);
		replaceHeadButton = (Button) findViewById(R.id.family_data_replacing_head_button);
		replaceHeadButton.setOnClickListener(this);
		headImage = (CircleImage) findViewById(R.id.family_data_image_head);
		headImage.setOnClickListener(this);
		nicknameEditText = (EditText) findViewById(R.id.family_data_nickname_edittext);
		sexLayout = (RelativeLayout) findViewById(R.id.family_data_sex_layout);
		sexLayout.setOnClickListener(this);
		sexTextView = (TextView) findViewById(R.id.family_data_sex_textview);
		birthdayLayout = (RelativeLayout) findViewById(R.id.family_data_birthday_layout);
		birthdayLayout.setOnClickListener(this);
		birthdayTextView = (TextView) findViewById(R.id.family_data_birthday_textview);
		heightLayout = (RelativeLayout) findViewById(R.id.family_data_height_layout);
		heightLayout.setOnClickListener(this);
		heightTextView = (TextView) findViewById(R.id.family_data_height_textview);
		weightLayout = (RelativeLayout) findViewById(R.id.family_data_weight_layout);
		weightLayout.setOnClickListener(this);
		weightTextView = (TextView) findViewById(R.id.family_data_weight_textview);
		waistLayout = (RelativeLayout) findViewById(R.id.family_data_waist_layout);
		waistLayout.setOnClickListener(this);
		waistTextView = (TextView) findViewById(R.id.family_data_waist_textview);
		relNameEditText = (EditText) findViewById(R.id.family_data_relname_edittext);
		idNumberEditText = (EditText) findViewById(R.id.family_data_idnumber_edittext);
		contactEditText = (EditText) findViewById(R.id.family_data_contact_edittext);
		healthArchivesLayout = (LinearLayout) findViewById(R.id.family_data_health_archives);
		healthArchivesLayout.setOnClickListener(this);
		healthMessageLayout = (LinearLayout) findViewById(R.id.family_data_health_message);
		healthMessageLayout.setOnClickListener(this);
		addressLayout = (RelativeLayout) findViewById(R.id.family_data_address_layout);
		addressLayout.setOnClickListener(this);
		addressTextView = (TextView) findViewById(R.id.family_data_address_textview);
		rootLayout = (LinearLayout) findViewById(R.id.family_data_layout);
		rootLayout.setOnTouchListener(new RootTouchListener(this));
		// Runs last because it writes into views that are looked up above.
		fillForm();
	}

	/**
	 * 初始标题
	 */
	private void initTitleBar() {
		backImage = (ImageView) findViewById(R.id.imageView_back);
		backImage.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textView_title);
		titleText.setText(R.string.family_data_title);
		rightButton = (Button) findViewById(R.id.button_title_right);
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		// Clicks on this button go to validateAndSave through onClick.
		rightButton.setText("完成");
	}

	/**
	 * 显示完善家庭资料头像对话框
	 * 
	 */
	private void showAvatarDialog() {
		// Back key and outside touches are disabled, so the sheet is left by choosing one of the
		// three items.
		ActionSheetBuilder builder = new ActionSheetBuilder(this).create();
		// 是否允许返回
		builder.setCancelable(false);
		// 是否允许触摸返回
		builder.setCanceledOnTouchOutside(false);
		// 添加选择按钮
		builder.addItem("拍照", SheetColor.Pink,
				new FamilyDataRefreshCallback(this));
		builder.addItem("相册", SheetColor.Pink,
				new FamilyDataShowCallback(this));
		builder.addItem("系统头像", SheetColor.Pink,
				new AvatarSourceCallback(this));
		builder.show();
	}

	/**
	 * 填充表格
	 */
	private void fillForm() {
		if (null != memberData) {
			// 头像
			ImageLoader.getInstance().display(memberData.getHeadUrl(),
					headImage, 200, R.drawable.default_avatar);
			// 昵称
			nicknameEditText.setText(memberData.getDisplayTag());
			// Puts the caret after the existing nickname; an empty nickname is skipped.
			if (memberData.getDisplayTag().length() > 0) {
				nicknameEditText.setSelection(memberData.getDisplayTag()
						.length());
			}
			// 性别
			sexText = String.valueOf(memberData.getGender());
			if (!TextUtils.isEmpty(sexText)) {
				if (sexText.equals("1")) {
					sexText = "男";
				} else if (sexText.equals("0")) {
					sexText = "女";
				} else if (sexText.equals("-1")) {
					sexText = "";
				}
			}
			sexTextView.setText(sexText);
			// 生日
			birthdayTextView.setText(memberData.getBirthday());
			// 居住地
			addressTextView.setText(memberData.getAddress());
			// 身高
			if (!TextUtils.isEmpty(memberData.getHeight())) {
				// The "cm" suffix here is exactly two characters, and validateAndSave,
				// isFormUnchanged and onClick all strip the last two characters to recover the
				// number, so the suffix must stay two characters long.
				heightTextView
						.setText(memberData.getHeight() + "cm");
			}
			// 体重
			if (!TextUtils.isEmpty(memberData.getWeight())) {
				// The "kg" suffix follows the same two-character rule as height.
				weightTextView
						.setText(memberData.getWeight() + "kg");
			}
			// 腰围
			waistTextView.setText(memberData.getWaistlines());
			// 真实姓名
			relNameEditText.setText(memberData.getRealName());
			if (memberData.getRealName().length() > 0) {
				// The caret goes to the end of the name but never past index 6; an 8-character
				// name puts it at 6.
				if (memberData.getRealName().length() >= 6) {
					relNameEditText.setSelection(6);
				} else {
					relNameEditText.setSelection(memberData.getRealName()
							.length());
				}
			}
			// 身份证号
			idNumberEditText.setText(memberData.getIdCard());
			if (memberData.getIdCard().length() > 0) {
				idNumberEditText.setSelection(memberData.getIdCard().length());
			}
			// 联系方式
			contactEditText.setText(memberData.getPhone());
			if (memberData.getPhone().length() > 0) {
				// The same cap applies to the phone at index 20; a 12-character number puts the
				// caret at 12.
				if (memberData.getPhone().length() >= 20) {
					contactEditText.setSelection(20);
				} else {
					contactEditText.setSelection(memberData.getPhone()
							.length());
				}
			}
			// The address screen receives this as its "province_id" extra.
			regionIds = memberData.getProvinceId();
		}
	}

	/**
	 * 验证个人信息，进网络保存个人信息
	 */
	@SuppressLint("DefaultLocale")
	private void validateAndSave() {
		// ---------------------------昵称验证--------------------------
		aliasName = nicknameEditText.getText().toString().trim();
		// An empty nickname is accepted and sent as "". A non-empty nickname that fails
		// isValidNickname stops the save with a toast.
		if (!TextUtils.isEmpty(aliasName)) {
			if (!InputValidator.isValidNickname(aliasName)) {
				Toast.makeText(this, "昵称格式错误", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		} else {
			aliasName = "";
		}

		// ---------------------性别--------------------------------
		sexText = sexTextView.getText().toString();
		// Text other than 男 or 女 leaves genderCode with its previous value.
		if (!TextUtils.isEmpty(sexText)) {
			if (sexText.equals("男")) {
				genderCode = "1";
			} else if (sexText.equals("女")) {
				genderCode = "0";
			}
		} else {
			genderCode = "";
		}

		// ---------------------生日验证--------------------------
		birthdayText = birthdayTextView.getText().toString().trim();
		if (!TextUtils.isEmpty(birthdayText)) {
			birthday = birthdayText;
		} else {
			birthday = "";
		}
		// ---------------------居住地--------------------------
		addressText = addressTextView.getText().toString().trim();
		if (!TextUtils.isEmpty(addressText)) {
			address = addressText;
		} else {
			address = "";
		}

		// -------------------身高验证---------------------------
		heightText = heightTextView.getText().toString().trim();
		if (!TextUtils.isEmpty(heightText)) {
			// Drops the two-character unit, so "170cm" becomes "170".
			height = heightText.substring(0, heightText.length() - 2);
		} else {
			height = "";
		}
		// -------------------体重验证---------------------
		weightText = weightTextView.getText().toString().trim();
		if (!TextUtils.isEmpty(weightText)) {
			weight = weightText.substring(0, weightText.length() - 2);
		} else {
			weight = "";
		}
		// ---------------------腰围验证----------------------
		waistText = waistTextView.getText().toString().trim();
		if (!TextUtils.isEmpty(waistText)) {
			waist = waistText;
		} else {
			waist = "";
		}

		// -------------------------真实姓名验证---------------------
		realNameText = relNameEditText.getText().toString().trim();
		if (!TextUtils.isEmpty(realNameText)) {
			// One-character names are rejected before the pattern check runs.
			if (realNameText.length() < 2) {
				Toast.makeText(this, "真实姓名格式错误", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (!InputValidator.isValidRealName(realNameText)) {
				Toast.makeText(this, "真实姓名格式错误", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			realName = realNameText;
		} else {
			realName = "";
		}
		// --------------------------身份证验证------------------------
		idNumberText = idNumberEditText.getText().toString().trim();
		if (!TextUtils.isEmpty(idNumberText)) {
			try {
				// The validator gets the lowercased text, while idCard keeps the text as the user
				// typed it.
				if (!InputValidator.isValidIdCard(idNumberText.toLowerCase())) {
					Toast.makeText(this, "身份证号格式错误", Toast.LENGTH_SHORT).show();
					return;
				}
				idCard = idNumberText;

			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else {
			idCard = "";
		}

		// --------------------------联系方式验证-----------------------
		contactText = contactEditText.getText().toString();
		if (!TextUtils.isEmpty(contactText)) {
			// The contact is accepted if it passes either the mobile check or the phone check.
			if (!InputValidator.isMobileNumber(contactText)) {
				if (!InputValidator.isPhoneNumber(contactText)) {
					Toast.makeText(this, "联系方式格式错误",
							Toast.LENGTH_SHORT).show();
					return;
				}
				contact = contactText;
			} else {
				contact = contactText;
			}
		} else {
			contact = "";
		}

		// A true result means every field still equals memberData. The screen then closes with
		// finish alone, without setting a result or sending a request.
		if (isFormUnchanged()) {
			finish();
		} else {
			// 进行网络上传资料
			if (NetworkUtils.isNetworkAvailable(this)) {
				submitMemberInfo();
			}
		}
	}

	/**
	 * 提交个人资料
	 */
	private void submitMemberInfo() {
		// The progress dialog is dismissed in onResult, or right away below when no request id is
		// returned.
		showSaveProgress();
		RequestParams params = new RequestParams();
		params.put("v2", ClientUtils.getClientJson(this));
		params.put("type", memberData.getType() + "");
		params.put("family_member_id", familyMemberId);
		params.put("alias_name", aliasName);
		params.put("gender", genderCode);
		params.put("birthday", birthday);
		params.put("address", address);
		params.put("height", height);
		params.put("weight", weight);
		params.put("waist", waist);
		params.put("real_name", realName);
		params.put("id_card", idCard);
		params.put("concat", contact);
		params.put("tower_id", towerId);
		// Passing this activity as the callback routes the response to onResult together with the
		// id stored here.
		requestId = RequestManager
				.getInstance()
				.request(this, "https://m.clinic-app.example/mobile/v3/my_doctor/base_info/put",
						params, this);
		if (requestId == -1) {
			dismissSaveProgress();
		}
	}

	/**
	 * 判断表单是否未修改过
	 */
	private boolean isFormUnchanged() {
		// Despite its name, the flag ends true only when every field matches memberData. The
		// nested checks stop at the first difference.
		boolean isChanged = false;
		// ----------------昵称---------------
		aliasName = nicknameEditText.getText().toString().trim();
		if (memberData.getDisplayTag().equals(aliasName)) {
			// ----------------性别---------------
			sexText = sexTextView.getText().toString();
			if (!TextUtils.isEmpty(sexText)) {
				if (sexText.equals("男")) {
					genderCode = "1";
				} else if (sexText.equals("女")) {
					genderCode = "0";
				}
			} else {
				// An empty label becomes "-1" so it compares equal to a stored gender of -1.
				genderCode = "-1";
			}
			if (memberData.getGender() == Integer.parseInt(genderCode)) {
				// ----------------生日---------------
				birthdayText = birthdayTextView.getText().toString().trim();
				if (memberData.getBirthday().equals(birthdayText)) {
					// ----------------居住地---------------
					addressText = addressTextView.getText().toString().trim();
					if (memberData.getAddress().equals(addressText)) {
						// ----------------身高---------------
						heightText = heightTextView.getText().toString().trim();
						if (!TextUtils.isEmpty(heightText)) {
							// Strips the unit the same way validateAndSave does before comparing
							// with the bare stored number.
							heightText = heightText.substring(0,
									heightText.length() - 2);
						}
						if (memberData.getHeight().equals(heightText)) {
							// ----------------体重---------------
							weightText = weightTextView.getText().toString()
									.trim();
							if (!TextUtils.isEmpty(weightText)) {
								weightText = weightText.substring(0,
										weightText.length() - 2);
							}
							if (memberData.getWeight().equals(weightText)) {
								// ----------------腰围---------------
								waistText = waistTextView.getText().toString()
										.trim();
								if (memberData.getWaistlines().equals(waistText)) {
									// ----------------真实姓名---------------
									realNameText = relNameEditText.getText()
											.toString().trim();
									if (memberData.getRealName().equals(
											realNameText)) {
										// ----------------身份证验证---------------
										idNumberText = idNumberEditText
												.getText().toString().trim();
										if (memberData.getIdCard().equals(
												idNumberText)) {
											// ----------------电话---------------
											contactText = contactEditText
													.getText().toString();
											if (memberData.getPhone().equals(
													contactText)) {
												isChanged = true;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return isChanged;
	}

	private void showSaveProgress() {
		// The dialog is created lazily. dismissSaveProgress drops it, so the next show builds a
		// new one.
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this);
			progressDialog.setMessage("正在保存。。。");
		}
		progressDialog.show();
	}

	final void dismissSaveProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void exitWithResult() {
		Intent result = new Intent();
		// Returns the "current" index received at launch so the caller can tell which member was
		// shown.
		result.putExtra("current", currentIndex);
		setResult(RESULT_OK, result);
		finish();
		// The slide-out animation is applied after finish so it plays when the screen closes.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onResult(String result, boolean success, int requestId) {
		// The dialog is closed for every callback, including those whose id does not match
		// requestId.
		dismissSaveProgress();
		if (this.requestId == requestId) {
			if (success) {
				if (ResponseParser.isSuccess(result)) {
					// Copies the submitted values into memberData only after the server confirms,
					// and marks synchronisation false. Both failure branches set the flag to true
					// and leave the stored values unchanged.
					memberData.setTagName(aliasName);
					if (!TextUtils.isEmpty(genderCode)) {
						// An empty genderCode is stored as -1, matching the value fillForm shows
						// as an empty label.
						memberData.setGender(Integer.parseInt(genderCode));
					} else {
						memberData.setGender(-1);
					}
					memberData.setBirthday(birthday);
					memberData.setAddress(address);
					memberData.setProvinceId(regionIds);
					memberData.setHeight(height);
					memberData.setWeight(weight);
					memberData.setWaistlines(waist);
					memberData.setRealName(realName);
					memberData.setIdCard(idCard);
					memberData.setPhone(contact);
					memberData.setTownId(towerId);
					memberData.setSynchroFamilyData(false);
					Toast.makeText(FamilyDataActivity.this,
							"提交成功，快去寻找适合您的食物吧！", Toast.LENGTH_SHORT)
							.show();
					exitWithResult();
				} else {
					memberData.setSynchroFamilyData(true);
					ClientUtils.showResponseMessages(this, result);
				}
			} else {
				memberData.setSynchroFamilyData(true);
				Toast.makeText(this, R.string.Linked_server_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:// 相册
				if (null != data) {
					if (CacheUtils.isSdCardAvailable()) {
						// 照片的原始资源地址
						Uri originalUri = data.getData();
						// Queries the "_data" column of the returned content URI to get the picked
						// image's file path.
						Cursor cursor = managedQuery(originalUri,
								new String[] { "_data" }, null, null, null);
						if (null != cursor) {
							int columnIndex = cursor
									.getColumnIndexOrThrow("_data");
							if (cursor.getCount() > 0 && cursor.moveToFirst()) {
								// 选中图片的文件路径
								String value = cursor.getString(columnIndex);
								// 将图片转为缓存图片后校验
								if (ImageUtils.isLargeEnough(ImageUtils.decodeFile(value))) {
									ImageUtils.startCrop(this, this, value);
								}
							}
						}
					} else {
						Toast.makeText(this, "SD卡不可用,请检查", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1: // 拍照
				if (null != cameraFilePath) {
					// Scales the camera photo to the screen size, using 2 as the last argument,
					// and saves it as a JPEG. cameraFilePath then points at that JPEG when
					// cropping starts.
					Bitmap scaledBitmap = ImageUtils.loadScaledBitmap(screenWidth, screenHeight,
							cameraFilePath, 2);
					cameraFilePath = ImageUtils.saveJpeg(scaledBitmap);
					ImageUtils.startCrop(this, this, cameraFilePath);
				}
				break;
			case 2:// 返回头像图片路径
				// The cropped image path comes back here. The progress dialog is shown before the
				// upload thread starts.
				avatarPath = data.getStringExtra("path");
				showSaveProgress();
				File file = new File(avatarPath);
				new Thread(new AvatarUploadTask(this, file)).start();
				break;
			case 12:// 系统头像
				showSaveProgress();
				String systemAvatar = data.getStringExtra("system_avatar");
				String systemName = data.getStringExtra("system_name");
				Bitmap bitmap = ImageUtils.decodeAsset(systemAvatar,
						FamilyDataActivity.this);
				// The asset is saved as a PNG only when no file with that name is already stored.
				// A save exception is only logged, and the upload below still starts with the file
				// path.
				if (null == LocalImageStore.loadFromSdCard(systemName)) {
					try {
						LocalImageStore
								.saveAsPng(bitmap, systemName, FamilyDataActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				File avatarFile = new File(LocalImageStore.getAppImageDir(), systemName);
				new Thread(new AvatarRetryTask(FamilyDataActivity.this,
						avatarFile)).start();
				break;
			// Eleven, the same request code the address click passes as 0XB.
			case 0xb:
				// 绑定居住地
				String residence = data.getExtras().getString("address");
				towerId = data.getExtras().getString("towerId");
				if (TextUtils.isEmpty(towerId)) {
					towerId = "";
				}
				addressTextView.setText(residence);
				regionIds = data.getExtras().getString("id");
				// Requires at least three comma-separated ids; for "a,b,c", provinceId gets a,
				// cityId gets b and districtId gets c.
				if (!TextUtils.isEmpty(regionIds)) {
					String ids[] = new String[regionIds.length()];
					ids = regionIds.split(",");
					provinceId = ids[0];
					cityId = ids[1];
					districtId = ids[2];
				} else {
					// All three ids are cleared together when the screen returns no id string.
					regionIds = "";
					provinceId = "";
					cityId = "";
					districtId = "";
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:// 返回
			exitWithResult();
			break;
		case R.id.button_title_right:// 完成
			validateAndSave();
			break;
		case R.id.family_data_replacing_head_button:// 更换头像
			showAvatarDialog();
			break;
		case R.id.family_data_image_head:// 成员头像图
			// 判断是否有成员头像路径
			if (!TextUtils.isEmpty(memberData.getHeadUrl())) {
				pendingIntent.setClass(this, ImageBrowserActivity.class);
				pendingIntent.putExtra("path", memberData.getHeadUrl());
				startActivity(pendingIntent);
				overridePendingTransition(R.anim.zoom_enter, 0);
			} else {
				Toast.makeText(this, "你还没上传头像呢！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.family_data_sex_layout:// 性别
			sexText = sexTextView.getText().toString();
			// The gender popup starts at index 0 for 男 or an empty label and at index 1 for 女. Any
			// other text reuses the previous popup.
			if (!TextUtils.isEmpty(sexText)) {
				if (sexText.equals("男")) {
					sexDialog = new GenderPickerPopup(FamilyDataActivity.this,
							0);
				} else if (sexText.equals("女")) {
					sexDialog = new GenderPickerPopup(FamilyDataActivity.this,
							1);
				}
			} else {
				sexDialog = new GenderPickerPopup(FamilyDataActivity.this, 0);
			}
			// Popups are anchored to the bottom of the root layout, and their listener is set
			// after showing.
			sexDialog.showAtLocation(
					(View) findViewById(R.id.family_data_layout),
					Gravity.BOTTOM,
					0,
					0);
			sexDialog.setListener(new NameFieldCallback(
					FamilyDataActivity.this));
			break;
		case R.id.family_data_birthday_layout:// 生日
			birthdayText = birthdayTextView.getText().toString();
			if (!TextUtils.isEmpty(birthdayText)) {
				birthdayDialog = new BirthdayPickerPopup(
						FamilyDataActivity.this, birthdayText);
			} else {
				// With no birthday entered, the picker starts at the current date.
				birthdayDialog = new BirthdayPickerPopup(
						FamilyDataActivity.this, ClientUtils.getCurrentDate());
			}

			birthdayDialog.showAtLocation(
					(View) findViewById(R.id.family_data_layout),
					Gravity.BOTTOM,
					0,
					0);
			birthdayDialog.setListener(new StatusFieldCallback(
					FamilyDataActivity.this));
			break;
		case R.id.family_data_address_layout:// 居住地
			addressText = addressTextView.getText().toString().trim();
			if (TextUtils.isEmpty(addressText)) {
				addressText = "";
			}
			// Sends the current address, region ids, town id and member type so the address screen
			// can start from them.
			pendingIntent = new Intent(FamilyDataActivity.this,
					ResidentialAddressActivity.class);
			pendingIntent.putExtra("address", addressText);
			pendingIntent.putExtra("province_id", regionIds);
			pendingIntent.putExtra("family_member_id", familyMemberId);
			pendingIntent.putExtra("townId", memberData.getTownId());
			pendingIntent.putExtra("type",memberData.getType());
			startActivityForResult(pendingIntent, 0XB);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.family_data_height_layout:// 身高
			String height = heightTextView.getText().toString();
			if (!TextUtils.isEmpty(height)) {
				// Strips "cm" and parses the rest; with no height shown, the picker starts at 170.
				heightText = height.substring(0, height.length() - 2);
				heightDialog = new HeightPickerPopup(FamilyDataActivity.this,
						Integer.parseInt(heightText));
			} else {
				heightDialog = new HeightPickerPopup(FamilyDataActivity.this,
						170);
			}

			heightDialog.showAtLocation(
					(View) findViewById(R.id.family_data_layout),
					Gravity.BOTTOM,
					0,
					0);
			heightDialog
					.setListener(new HeightFieldCallback(this));
			break;
		case R.id.family_data_weight_layout:// 体重
			String weight = weightTextView.getText().toString();
			if (!TextUtils.isEmpty(weight)) {
				// Same parsing for "kg"; with no weight shown, the picker starts at 60.
				weightText = weight.substring(0, weight.length() - 2);
				weightDialog = new WeightPicker(FamilyDataActivity.this,
						Integer.parseInt(weightText));
			} else {
				weightDialog = new WeightPicker(FamilyDataActivity.this, 60);
			}

			weightDialog.showAtLocation(
					(View) findViewById(R.id.family_data_layout),
					Gravity.BOTTOM,
					0,
					0);
			weightDialog
					.setCallback(new WeightFieldCallback(this));
			break;
		case R.id.family_data_waist_layout:// 腰围
			waistText = waistTextView.getText().toString();
			if (!TextUtils.isEmpty(waistText)) {
				// Parses the first and the last character of the waist text as the two picker
				// values, so "82" gives 8 and 2. With no waist shown, the picker starts at 1 and
				// 0.
				int waistHundred = Integer.parseInt(waistText.substring(0, 1));
				int waistTen = Integer.parseInt(waistText.substring(
						waistText.length() - 1, waistText.length()));
				waistDialog = new WaistPicker(FamilyDataActivity.this,
						waistHundred, waistTen);
			} else {
				waistDialog = new WaistPicker(FamilyDataActivity.this, 1, 0);
			}

			waistDialog.showAtLocation(
					(View) findViewById(R.id.family_data_layout),
					Gravity.BOTTOM,
					0,
					0);
			waistDialog.setCallback(new BirthdayFieldCallback(this));
			break;
		case R.id.family_data_health_archives:// 跳转家庭档案
			pendingIntent = new Intent(FamilyDataActivity.this,
					BasicFileActvitiy.class);
			// The archive and health screens receive only the member id and return no result here.
			pendingIntent.putExtra("family_member_id", familyMemberId);
			startActivity(pendingIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.family_data_health_message:// 跳转详细健康信息
			pendingIntent = new Intent(FamilyDataActivity.this,
					HealthStatusActivity.class);
			pendingIntent.putExtra("family_member_id", familyMemberId);
			startActivity(pendingIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
}
