/*
 * Static helpers used across the app: date and pixel math, screen-size lookups, one multipart
 * image upload, and getters and setters over the private preferences file "MEDICLIENT" (plus
 * "SP_MSGNUM" for message counts). List screens store their server JSON here as strings and read
 * it back later, getting "" when nothing was saved. showResponseMessages connects server replies
 * to these preferences: a login message opens a dialog whose confirm button hands an editor on
 * "MEDICLIENT" to LogoutClickListener. That listener blanks the keys that isLogin, getClientJson
 * and getMsgSn read. Methods that measure the screen cast the Context to Activity, so callers must
 * pass an Activity.
 */
package com.fentedor.mediclient.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediclient.data.DoctorInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;

/**
 * 公共函数类
 * */
public class ClientUtils {

	/**当前年月日*/
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentDate()
	{
		// The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
		// dashes, in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
	}
	/**dp转pixcel*/
	public static int dpToPx(Context context, float dp) {  
        float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 15 dp
        // at density 1.5 is 22.5 + 0.5 = 23 px.
        return (int) ((dp * scale) + 0.5f);  
    }
	
	/**根据屏幕计算部分宽度*/
	public static int getPartialWidth(Context context,int Dimension)
	{
		int dimension = 0;
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
		int Width = metrics.widthPixels;
		int Height= metrics.heightPixels;
		// 0 selects a third of the screen height, 1 selects half of it, and any other value
		// selects the full width; integer division means a 1920 px height gives 640 or 960.
		switch(Dimension)
		{
		case 0:
			dimension=Height/3*1;
			break;
		case 1:
			dimension=Height/2*1;
			break;
	    default:
	    	dimension=Width;
	    	break;
		}
		return dimension;
	}
	
	/**获取是否已登录*/
	public static boolean isLogin(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		// Defaults to false when the flag was never written; LogoutClickListener writes false on
		// logout.
		return sp.getBoolean("isLogin",false);
	}
		
	/**获取MediClient信息*/
	public static String getClientJson(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		return sp.getString("MEDICLIENT","");
	}
	/**获取用户名*/
	public static String getUsername(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		return sp.getString("username","");
	}
	
	/**获取消息编号msgsn*/
	public static String getMsgSn(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		return sp.getString("msgsn","");
	}
	
	/* 保存病症列表 */
	public static void saveDiseaseListJson(Context context, String json) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// commit() writes synchronously on the calling thread, so the JSON is on disk when this
		// method returns.
		editor.putString("diseaselist_json", json).commit();
	}
	/* 保存病症选择组ID */
	public static void saveDiseaseCheckedGroupId(Context context, int checkedid) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("DiseaseCheckedGroupId", checkedid).commit();
	}
	/* 获取病症选择组ID */
	public static int getDiseaseCheckedGroupId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		// -1 means no group has been saved yet.
		return sp.getInt("DiseaseCheckedGroupId", -1);
	}
	
	/**获取病症列表json*/
	public static String getDiseaseListJson(Context context) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		return sp.getString("diseaselist_json", "");
	}
	
	/* 显示返回message */
	public static void showResponseMessages(Context context, String response) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		// The editor is opened here only so the logout listener can clear the login keys in this
		// same file if the user confirms.
		SharedPreferences.Editor editor = sp.edit();

		HashMap<String, String> messages = ResponseParser.parseErrorMessage(response);
		// The two error keys are checked independently, so a reply carrying both shows two toasts;
		// loginMsg additionally opens a dialog.
		if (!TextUtils.isEmpty(messages.get("errorMessage")))
			Toast.makeText(context, messages.get("errorMessage"),Toast.LENGTH_LONG).show();

		if (!TextUtils.isEmpty(messages.get("errorMsg")))
			Toast.makeText(context, messages.get("errorMsg"),Toast.LENGTH_LONG).show();

		if (!TextUtils.isEmpty(messages.get("loginMsg"))) {
			if (context != null) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
				alertDialog.setTitle("提示");
				alertDialog.setMessage(messages.get("loginMsg"));
				// The same context is used for the broadcasts and for starting the login screen,
				// so it must be able to start activities.
				alertDialog.setPositiveButton("确定", new LogoutClickListener(
						editor, context, context));
				alertDialog.create().show();
			}
		}
	}

	/**
	 * 保存推送消息
	 * 
	 * @param context
	 */
	public static void saveSendMsg(Context context, String msgsn, String msgname) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// There is one key per message SN, so saving the same SN again overwrites its name.
		editor.putString("send_msg_" + msgsn, msgname);// 消息SN和名称
		editor.commit();
	}

	/* 得到历史记录 */
	public static String getHistoryFood(Context context) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		return sp.getString("History_Food", "");
	}

	/* 获取推送消息 */
	public static String getSendMsg(Context context, String msgsn) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		return sp.getString("send_msg_" + msgsn, "");
	}

	/** 保存营养信息 */
	public static void saveNutritionInfo(Context context, int classify,
			String daoru, String chuzhi, String weishu, String jiangjie) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The four fields are stored as one ';'-joined string, so no field may itself contain ';'
		// or loadNutritionInfo will read them shifted.
		editor.putString("yingyang_" + classify, daoru + ";" + chuzhi + ";"
				+ weishu + ";" + jiangjie);
		editor.commit();
	}

	/** 读取营养信息 */
	public static DoctorInfo loadNutritionInfo(Context context, int classify) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		DoctorInfo messages = new DoctorInfo();
		String str = sp.getString("yingyang_" + classify, "");
		// Limit -1 keeps trailing empty fields: "a;b;;" splits into four parts, while the default
		// split would drop the empty ones, leaving two parts and all fields blank.
		String[] strs = str.split(";", -1);
		messages.daoru = "";
		messages.chuzhi = "";
		messages.weishu = "";
		messages.jiangjie = "";
		// Fewer than four parts leaves every field blank; this includes a classify never saved,
		// where "" splits to a single empty part. Parts beyond the fourth are ignored.
		if (strs.length > 3) {
			messages.daoru = strs[0];
			messages.chuzhi = strs[1];
			messages.weishu = strs[2];
			messages.jiangjie = strs[3];
		}
		return messages;
	}

	/** 获取设备屏幕宽度或高度 */
	public static int getScreenDimension(Context context, int whichone) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int WidthPixels = metrics.widthPixels;// 获得屏宽
		int HeightPixels = metrics.heightPixels;// 获得屏高
		// 0 returns the width; any other value returns the height.
		if (whichone == 0) {
			return WidthPixels;
		} else
			return HeightPixels;
	}

	/** 保存消息数量 */
	public static void saveMsgNum(Context context, String value, int position) {
		// This is a separate preferences file: the caller's string is the key and the count is the
		// value, read back with 0 as the default.
		SharedPreferences sp = context.getSharedPreferences("SP_MSGNUM", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(value, position);
		editor.commit();
	}

	/** 获取消息数量 */
	public static int getMsgNum(Context context, String value) {
		SharedPreferences sp = context.getSharedPreferences("SP_MSGNUM", Context.MODE_PRIVATE);
		return sp.getInt(value, 0);
	}

	/**使主页引导功能只显示一次*/
	public static void markTipShown(Context context, int pstn) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		// Positions other than 0 or 1 write nothing.
		switch (pstn) {
		case 0:
			sp.edit().putBoolean("isFirstShowCustomizedTips", false).commit();
			break;
		case 1:
			sp.edit().putBoolean("isFirstShowMainTips", false).commit();
			break;
		}
	}
	
	/**判断主页引导功能只显示一次*/
	public static boolean isFirstShowTips(Context context, int pstn) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		switch (pstn) {
		case 0:
			return sp.getBoolean("isFirstShowCustomizedTips", true);
		case 1:
			return sp.getBoolean("isFirstShowMainTips", true);
		// Unknown positions fall back to the customized-tips flag, so they report true until
		// position 0 is marked.
		default:
			return sp.getBoolean("isFirstShowCustomizedTips", true);
		}
	}
	
	/* 保存轮播列表Json */
	public static void saveBannerJson(Context context, String json) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("bannerjson", json).commit();
	}

	/**获取轮播列表Json*/
	public static String getBannerJson(Context context) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		return sp.getString("bannerjson", "");
	}

	/* 保存健康列表 */
	public static void saveHealthListJson(Context context, String json) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("healthlist_json", json).commit();
	}

	/* 获取健康列表Json */
	public static String getHealthListJson(Context context) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		return sp.getString("healthlist_json", "");
	}

	/* 保存主页食谱列表 */
	public static void saveMainPageFoodListJson(Context context, String json) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("mainpagefoodlist_json", json).commit();
	}

	/* 获取主页食谱列表Json */
	public static String getMainPageFoodListJson(Context context) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		return sp.getString("mainpagefoodlist_json", "");
	}

	/* 保存历史记录列表 */
	public static void saveHistoryListJson(Context context, String json) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("historylist_json", json).commit();
	}

	/* 获取历史记录列表Json */
	public static String getHistoryListJson(Context context) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		return sp.getString("historylist_json", "");
	}

	/* 获取收藏医院列表Json */
	public static String getFavoriteHospitalJson(Context context) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		return sp.getString("favorites_hospatil_json", "");
	}

	/** 获取收藏美食列表Json */
	public static String getFavoriteFoodJson(Context context) {
		SharedPreferences sp = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		return sp.getString("favorites_food_json", "");
	}

	/* 获取屏幕Card宽度 */
	public static int getCardWidth(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int WidthPixels = metrics.widthPixels;// 获得屏宽
		// Half the screen width minus a 22 dp margin: 1080 px at density 3 gives 540 - 66 = 474
		// px.
		return WidthPixels / 2 - dpToPx(context, 22);
	}

	/**
	 * Shows the given text under a fixed title; the only button just dismisses the dialog.
	 */
	public static void showWarningDialog(String errorcode, Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("温馨提示");
		dialog.setMessage(errorcode);
		dialog.setPositiveButton("确定", null);
		dialog.create().show();
	}

	/* 标记已选中的病症 */
	public static void markMatchingDiseases(List diseases,
			List selectedDiseases) {
		// Every pair is compared with DiseaseData.equals, so the cost is the product of the two
		// list sizes. Matches are set checked, but non-matches are never unchecked, and every
		// element must be a DiseaseData or the cast throws.
		for (Object obj : diseases) {
			DiseaseData aDisease = (DiseaseData) obj;
			for (Object selectedObj : selectedDiseases) {
				DiseaseData aSelectedDisease = (DiseaseData) selectedObj;
				if (aDisease.equals(aSelectedDisease))
					aDisease.setChecked(true);

			}
		}
	}

	/* 用逗号拼接病症编码 */
	public static String joinDiseaseNames(List disease) {
		// Appends each item's code plus a comma, then cuts at the last comma: codes A and B build
		// "A,B," and return "A,B"; an empty list returns "".
		String disease_result = "";
		for (Object obj : disease) {
			DiseaseData aDisease = (DiseaseData) obj;
			disease_result = disease_result + aDisease.getCode() + ",";
		}
		return disease_result.isEmpty() ? disease_result : disease_result
				.substring(0, disease_result.lastIndexOf(","));
	}

	/* 用逗号拼接病症名称 */
	public static String joinDiseaseCodes(List disease) {
		// Same joining and trailing-comma trim as above, but over getName().
		String disease_result = "";
		for (Object obj : disease) {
			DiseaseData aDisease = (DiseaseData) obj;
			disease_result = disease_result + aDisease.getName() + ",";
		}
		return disease_result.isEmpty() ? disease_result : disease_result
				.substring(0, disease_result.lastIndexOf(","));
	}

	/* 获取app版本信息 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			// A null or empty versionName returns ""; if the package lookup throws, the error is
			// logged and the initial "" is returned.
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	/* 上传图片 */
	public static Map uploadImage(final File file, String memberId, String EID) {
		// This is a blocking network call on the calling thread, so it must run off the Android
		// main thread. Every map it returns holds isSuccess as "true" or "false".
		Map resultMap = new HashMap();
		String result;
		HttpClient httpClient = new DefaultHttpClient();
		// Waits 20 s for the connection and 30 s of socket inactivity before timing out.
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				30000);
		try {
			HttpPost httpPost = new HttpPost("http://api.nutrition.example/mobile/v3/my_doctor/image_info/handle");
			FileBody fileBody = new FileBody(file, "image/jpg");

			MultipartEntity multipartEntity = new MultipartEntity();
			multipartEntity.addPart("v2", new StringBody(memberId));
			multipartEntity.addPart("family_member_id", new StringBody(EID));
			multipartEntity.addPart("image", fileBody);

			httpPost.setEntity(multipartEntity);

			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity resEntity = response.getEntity();
			StatusLine statusLine = response.getStatusLine();
			// The status code gives a first verdict, and only 200 counts as success.
			if (statusLine.getStatusCode() == HttpStatus.SC_OK)
				resultMap.put("isSuccess", "true");
			else if (statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR)
				resultMap.put("isSuccess", "false");
			else if (statusLine.getStatusCode() == HttpStatus.SC_NOT_FOUND)
				resultMap.put("isSuccess", "false");
			else
				resultMap.put("isSuccess", "false");

			// When a body exists, its parsed result overrides the status verdict. A 200 whose body
			// fails ResponseParser.isSuccess ends as "false" with the raw body under content, and
			// a passing body adds avatarUrl built from it.
			if (resEntity != null) {
				result = EntityUtils.toString(resEntity);
				if (ResponseParser.isSuccess(result)) {
					resultMap.put("isSuccess", "true");
					resultMap.put("avatarUrl",
							ResponseParser.buildImageUrl(result));
				} else {
					resultMap.put("isSuccess", "false");
					resultMap.put("content", result);
				}
			}
		} catch (ConnectException e) {
			resultMap.put("isSuccess", "false");
		} catch (SocketTimeoutException e) {
			resultMap.put("isSuccess", "false");
		} catch (IOException e) {
			e.printStackTrace();
			resultMap.put("isSuccess", "false");
		} finally {
			try {
				// Runs on every path to release the client's connections; any error from the
				// shutdown itself is ignored.
				httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
			}
		}
		return resultMap;
	}

	public static void noopStringBool(String id, boolean familyChange){
		
	}
	public static void noopStringPairInt(String id, String msg, int x) {
	}
	
	public static String readAssetText(String fName, Context context) {
		String res = "";
		try {
			InputStream in = context.getResources().getAssets().open(fName);
			// The buffer is sized from available() and filled by one read, then decoded as UTF-8;
			// any exception leaves the result as "".
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public static String stripHtmlTags(String htmlSrc) {
		// Removes every run from '<' to the next '>', so "<p>Hi</p>" becomes "Hi"; entities such
		// as &amp; are left as they are.
		Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
		java.util.regex.Matcher m_html = p_html.matcher(htmlSrc);
		return m_html.replaceAll("");
	}

	public static void noopStringPair(String id, String msg) {
	}

	/* 尺寸后缀名只在本地拼接，返回的仍是原文件名 */
	public static String getSizedImageName(String origName, int sizeType) {
		if (origName.lastIndexOf(".") > 0) {
			String suffix = origName.substring(origName.lastIndexOf("."));
			switch (sizeType) {
			case 0: {
				String newName = "_150x150" + suffix;
				break;
			}
			case 1: {
				String newName = "_360x180" + suffix;
				break;
			}
			case 2: {
				String newName = "_360x640" + suffix;
				break;
			}
			default:
				break;
			}
		}
		return origName;
	}

}
