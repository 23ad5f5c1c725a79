/*
 * Turns the server's JSON responses into the app's data objects and into stored family-member
 * records. Each response is a JSON array: element 0 is a header object carrying issuccess,
 * hasnextpage, imgBaseUrl and errorMessage, and element 1 is the payload, either an object or an
 * array. getImageBaseUrl reads the header so that list parsers can prefix relative image paths.
 * Most list parsers append to a list the caller passes in, create one when given null, and return
 * it, so the same list can be passed again to add more items. JSON errors, and in several methods
 * number-format errors, are printed and swallowed, so callers get whatever was parsed before the
 * failure. saveFamilyMembers and updateMemberType write members through PersonInfo and
 * FamilyMemberStore, and buildFamilyDietList reads them back and merges them with the
 * recommendations that cacheFoodRecommendations extracts.
 */
package com.fentedor.mediclient.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.fentedor.mediclient.data.ChatMessage;
import com.fentedor.mediclient.data.JudgeData;
import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediclient.data.DoctorInfo;
import com.fentedor.mediclient.data.FamilyGroup;
import com.fentedor.mediclient.data.FamilyMember;
import com.fentedor.mediclient.data.ItemHolder;
import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.data.NearHospitalData;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.data.TimeRange;
import com.fentedor.mediorange.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All methods are static and share no fields, so they can be called in any order. The exception is
 * buildFamilyDietList, which reads whatever saveFamilyMembers and updateMemberType last put in
 * FamilyMemberStore.
 */
public class ResponseParser {

	// Hospital parser
	public static NearHospitalData parseHospitalDetail(String result, NearHospitalData hospitali) {
		// Fills the given object in place, or a new one when null, from the payload object at
		// element 1, and returns it. Setters run in order, so a missing or non-numeric latitude or
		// longitude makes Double.valueOf throw NumberFormatException. The catch then ends parsing,
		// and only the fields set before that point hold new values.
		if (hospitali == null) {
			hospitali = new NearHospitalData();
		}
		try {
			// The base URL is read first so the relative imageUrl below can be prefixed. On a
			// malformed header it is the empty string and the raw path is used.
			String baseUrl = ResponseParser.getImageBaseUrl(result);	
				
			JSONArray array = new JSONArray(result);
			JSONObject object = array.optJSONObject(1);
			
			hospitali.setAddress(object.optString("address"));
			hospitali.setApplyNumber(object.optString("applyNumber"));
			hospitali.setDescription(object.optString("description"));
			hospitali.setDistrictId(object.optString("districtId"));
			hospitali.setDistrictName(object.optString("districtName"));
			hospitali.setId(object.optString("id"));
			hospitali.setLatitude(Double.valueOf(object.optString("latitude")).doubleValue());
			hospitali.setLongitude(Double.valueOf(object.optString("longitude")).doubleValue());
			hospitali.setName(object.optString("name"));
			hospitali.setPhone(object.optString("phone"));
			hospitali.setType(object.optString("type"));
			hospitali.setWebsite(object.optString("website"));
			// isfavorite is a JSON boolean turned into an int flag: true gives 1, while false or
			// missing gives 0.
			hospitali.setFavorite(object.optBoolean("isfavorite", false) ? 1 : 0);
			hospitali.setImageUrl(baseUrl + object.optString("imageUrl"));
			
			// When a contact list is present it replaces the phone set above. Each phoneNum is
			// joined with a trailing comma and the last comma is cut off, so entries "111" and
			// "222" give "111,222," and then "111,222". An empty list leaves phoneStr empty and
			// the earlier phone stays. The != 0 test keeps unchanged a string whose last comma
			// sits at index 0.
			JSONArray baseHospitalConcatList = object.optJSONArray("baseHospitalConcatList");
			if(baseHospitalConcatList != null){
				String phoneStr = "";
				for(int i = 0; i < baseHospitalConcatList.length(); i++){
					JSONObject jsonObject = baseHospitalConcatList.getJSONObject(i);
					phoneStr += jsonObject.optString("phoneNum") + ",";
				}
				if (!phoneStr.isEmpty()) {
					hospitali.setPhone(phoneStr.lastIndexOf(",") != 0 ? phoneStr.substring(0, phoneStr.lastIndexOf(",")) : phoneStr);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return hospitali;
	}

	/**
	 * Appends one JudgeData per entry of the records array inside the element 1 object and returns
	 * the list, created when null. A missing records key leaves the list unchanged. Image paths
	 * are prefixed with the header's base URL.
	 */
	public static ArrayList parseComments(String result, ArrayList comments) {
		if (comments == null) {
			comments = new ArrayList();
		}
		try {
			String baseUrl = ResponseParser.getImageBaseUrl(result);
			JSONArray array = new JSONArray(result);
			array = array.optJSONObject(1).optJSONArray("records");
			if (array != null) {
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject object = array.optJSONObject(i);
					JudgeData comment = new JudgeData();
					comment.setId(object.optString("id"));
					comment.setImageUrl(baseUrl + object.optString("image"));
					comment.setContent(object.optString("content"));
					comment.setMemberName(object.optString("memberName"));
					comment.setCreateTime(object.optString("createTime"));
					comment.setScore(object.optString("score"));
					comments.add(comment);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return comments;
	}
	
	
	
	
	/**
	 * Reads the issuccess flag from the header at element 0. Unparsable text or a missing flag
	 * gives false.
	 */
	public static boolean isSuccess(String result) {
		boolean success = false;
		try {
			JSONArray array = new JSONArray(result);
			JSONObject object = array.optJSONObject(0);
			success = object.optBoolean("issuccess", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}




	/**
	 * Unlike parseComments, the payload at element 1 is the array itself, and it is used without a
	 * null check, so element 1 must be an array. Each entry becomes an ItemHolder whose image path
	 * is prefixed with the base URL and whose redirectUrl is kept as sent.
	 */
	public static ArrayList parseArticles(String result, ArrayList articles) {
		if (articles == null) {
			articles = new ArrayList();
		}
		try {

			String baseUrl = ResponseParser.getImageBaseUrl(result);
			JSONArray array = new JSONArray(result);
			array = array.optJSONArray(1);
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject object = array.optJSONObject(i);
				ItemHolder holder = new ItemHolder();
				holder.setContent(object.optString("content"));
				holder.setRedirectUrl(object.optString("redirectUrl"));
				holder.setImageUrl(baseUrl + object.optString("url"));
				holder.setName(object.optString("name"));
				holder.setId(object.optString("id"));
				articles.add(holder);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return articles;
	}

	/**
	 * The description is copied into both description and field (the line under the name in the consult list).
	 */
	public static List parseHospitals(String result, List h) {
		// Hospital rows are stored in DoctorInfo objects. url and avatarUrl both receive the same
		// prefixed image address, and a missing payload array leaves the list unchanged.
		if (h == null) {
			h = new ArrayList();
		}
		try {
			String baseUrl = ResponseParser.getImageBaseUrl(result);

			JSONArray array = new JSONArray(result);
			array = array.optJSONArray(1);
			if (array != null) {
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject object = array.optJSONObject(i);
					DoctorInfo hospital = new DoctorInfo();
					hospital.address = object.optString("address");
					hospital.description = object.optString("description");
					hospital.count = object.optString("count");
					hospital.score = object.optString("score");
					hospital.id = object.optString("id");
					hospital.field = object.optString("description");
					hospital.name = object.optString("name");
					hospital.url = hospital.avatarUrl = baseUrl + object.optString("imageUrl");
					h.add(hospital);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return h;
	}

	/**
	 * Reads hasnextpage from the header. A missing flag or unparsable text gives false.
	 */
	public static boolean hasNextPage(String string) {
		boolean hasNextPage = false;
		try {
			JSONArray array = new JSONArray(string);
			hasNextPage = array.optJSONObject(0).optBoolean("hasnextpage");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hasNextPage;
	}

	/**
	 * Joins the header's imgBaseUrl with element 1 read as a string, so a base "B/" and a path
	 * "p.png" give "B/p.png". Unparsable text returns the empty string, and an absent path adds
	 * nothing.
	 */
	public static String buildImageUrl(String mString) {
		String url = "";
		try {
			JSONArray array = new JSONArray(mString);
			String baseUrl = array.optJSONObject(0).optString("imgBaseUrl");
			String subUrl = array.optString(1);
			url = baseUrl + subUrl;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Builds one TimeRange per schedule entry that has a non-empty scheduDate, read as epoch
	 * milliseconds. A non-numeric date throws NumberFormatException, which is caught without
	 * logging and ends the loop, so the slots added before it are returned.
	 */
	public static ArrayList parseAppointmentSlots(String mString,
			ArrayList slots) {
		if (slots == null) {
			slots = new ArrayList();
		}
		try {
			JSONArray array = new JSONArray(mString);
			array = array.optJSONArray(1);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				// Entries with an empty scheduDate are skipped rather than producing a slot
				// without a date.
				if (!object.optString("scheduDate").equals("")) {
					TimeRange slot = new TimeRange();
					int isAM = object.optInt("isAm");
					int ispM = object.optInt("isPm");
					// Period code: both flags at 1 gives 0, only isAm gives 1, only isPm gives 2.
					// With neither flag set, setPeriod is not called and the slot keeps
					// TimeRange's own initial value.
					if (isAM == 1 && ispM == 1) {
						slot.setPeriod(0);
					} else if (isAM == 1) {
						slot.setPeriod(1);
					} else if (ispM == 1) {
						slot.setPeriod(2);
					}
					slot.setDate(new Date(Long.parseLong(object
							.optString("scheduDate"))));
					slots.add(slot);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(NumberFormatException e){
			
		}
		return slots;
	}

	/**
	 * Mirrors parseHospitals for doctor rows. id and name come from doctorId and doctorName, and
	 * signStatus, memberName and familyMemberId are carried over. Only imageUrl gets the prefixed
	 * address; url and avatarUrl are left as DoctorInfo sets them.
	 */
	public static List parseDoctors(String string, List doctors) {
		if (doctors == null) {
			doctors = new ArrayList();
		}
		try {
			String baseUrl = ResponseParser.getImageBaseUrl(string);

			JSONArray array = new JSONArray(string);
			array = array.optJSONArray(1);
			if (array != null) {
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject object = array.optJSONObject(i);
					DoctorInfo doctor = new DoctorInfo();
					doctor.address = object.optString("address");
					doctor.description = object.optString("description");
					doctor.count = object.optString("count");
					doctor.score = object.optString("score");
					doctor.id = object.optString("doctorId");
					doctor.signStatus = object.optString("signStatus");
					doctor.name = object.optString("doctorName");
					doctor.memberName = object.optString("memberName");
					doctor.familyMemberId = object.optString("familyMemberId");
					doctor.imageUrl = baseUrl + object.optString("imageUrl");

					doctors.add(doctor);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return doctors;
	}

	/**
	 * Returns a map with the keys errorMessage, errorMsg and loginMsg, read from the header's
	 * nested errorMessage object; absent inner keys map to the empty string. NullPointerException
	 * is caught as well, so a missing header or nested object yields an empty map instead of an
	 * exception.
	 */
	public static HashMap parseErrorMessage(String mString) {
		HashMap map = new HashMap();
		try {
			JSONArray array = new JSONArray(mString);
			JSONObject object = array.optJSONObject(0).optJSONObject(
					"errorMessage");
			map.put("errorMessage", object.optString("errorMessage"));
			map.put("errorMsg", object.optString("errorMsg"));
			map.put("loginMsg", object.optString("loginMsg"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Reads the same fields as parseHospitalDetail plus the distance from apart, without the
	 * favorite flag or the contact list. Every row parses apart, latitude and longitude with
	 * Double.valueOf. One missing or non-numeric value therefore throws, ends the loop, and leaves
	 * only the rows added before it.
	 */
	public static List parseNearHospitals(String string, List h) {
		if (h == null) {
			h = new ArrayList();
		}
		try {
			String baseUrl = ResponseParser.getImageBaseUrl(string);

			JSONArray array = new JSONArray(string);
			array = array.optJSONArray(1);
			if (array != null) {
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject object = array.optJSONObject(i);
					NearHospitalData hospital = new NearHospitalData();

					hospital.setAddress(object.optString("address"));
					hospital.setDistance(Double.valueOf(object.optString("apart"))
							.doubleValue());
					hospital.setApplyNumber(object.optString("applyNumber"));
					hospital.setDescription(object.optString("description"));
					hospital.setDistrictId(object.optString("districtId"));
					hospital.setDistrictName(object.optString("districtName"));
					hospital.setId(object.optString("id"));
					hospital.setLatitude(Double.valueOf(object.optString("latitude"))
							.doubleValue());
					hospital.setLongitude(Double.valueOf(object.optString("longitude"))
							.doubleValue());
					hospital.setName(object.optString("name"));
					hospital.setPhone(object.optString("phone"));
					hospital.setType(object.optString("type"));
					hospital.setWebsite(object.optString("website"));
					hospital.setImageUrl(baseUrl + object.optString("imageUrl"));

					h.add(hospital);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return h;
	}

	/**
	 * Variant for listings whose image path is under hospitalUrl instead of imageUrl. Website and
	 * distance are not read, and latitude and longitude follow the same numeric rule as in
	 * parseNearHospitals.
	 */
	public static List parseHospitalsWithUrl(String string, List h) {
		if (h == null) {
			h = new ArrayList();
		}
		try {
			String baseUrl = ResponseParser.getImageBaseUrl(string);

			JSONArray array = new JSONArray(string);
			array = array.optJSONArray(1);
			if (array != null) {
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject object = array.optJSONObject(i);
					NearHospitalData hospital = new NearHospitalData();
					hospital.setAddress(object.optString("address"));
					hospital.setApplyNumber(object.optString("applyNumber"));
					hospital.setDescription(object.optString("description"));
					hospital.setDistrictId(object.optString("districtId"));
					hospital.setDistrictName(object.optString("districtName"));
					hospital.setId(object.optString("id"));
					hospital.setLatitude(Double.valueOf(object.optString("latitude"))
							.doubleValue());
					hospital.setLongitude(Double.valueOf(object.optString("longitude"))
							.doubleValue());
					hospital.setName(object.optString("name"));
					hospital.setPhone(object.optString("phone"));
					hospital.setType(object.optString("type"));
					hospital.setImageUrl(baseUrl + object.optString("hospitalUrl"));

					h.add(hospital);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return h;
	}

	/**
	 * Reads handleImage from the payload object at element 1, not from the header. A missing flag
	 * means false.
	 */
	public static boolean isImageHandled(String mString) {
		boolean isHandle = false;
		try {
			JSONArray array = new JSONArray(mString);
			isHandle = array.optJSONObject(1).optBoolean("handleImage");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isHandle;
	}

	/**
	 * Returns the payload's familyMemberId: the empty string when the key is absent, or null when
	 * the text cannot be parsed.
	 */
	public static String parseFamilyMemberId(String mString) {
		String id = null;
		try {
			JSONArray array = new JSONArray(mString);
			id = array.optJSONObject(1).optString("familyMemberId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Favorite-food rows use the keys foodId, isFav and imgUrl, while parseFoods reads id,
	 * isFavorite and foodImg. Both fill MedicalRecord objects and append them to the given list.
	 */
	public static List parseFavoriteFoods(String mString, List mFavoriteFoods) {
		if(mFavoriteFoods == null){
			mFavoriteFoods = new ArrayList();
		}
		
		try {
			String baseUrl = ResponseParser.getImageBaseUrl(mString);
			JSONArray array = new JSONArray(mString);
			array = array.optJSONArray(1);
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					MedicalRecord food = new MedicalRecord();
					food.setFoodId(object.optString("foodId"));
					food.setFoodName(object.optString("foodName"));
					food.setFavorite(object.optInt("isFav"));
					food.setImageUrl(baseUrl + object.optString("imgUrl"));
					mFavoriteFoods.add(food);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mFavoriteFoods;
	}

	/**
	 * Called by the parsers that build image addresses. getJSONObject throws when element 0 is
	 * missing or not an object, and the catch turns any malformed header into the empty string, so
	 * paths are then used unprefixed.
	 */
	public static String getImageBaseUrl(String str) {
		String baseUrl = "";
		try {
			JSONArray array = new JSONArray(str);
			baseUrl = array.getJSONObject(0).optString("imgBaseUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return baseUrl;
	}

	public static List parseFoods(String mString, List foodList) {
		if(foodList == null){
			foodList = new ArrayList();
		}
		
		try {
			JSONArray array = new JSONArray(mString);
			String baseUrl = ResponseParser.getImageBaseUrl(mString);
			array = array.optJSONArray(1);
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					MedicalRecord food = new MedicalRecord();

					food.setFoodId(object.optString("id"));
					food.setFoodName(object.optString("foodName"));
					// optInt stores 0 when isFavorite is missing or not numeric.
					food.setFavorite(object.optInt("isFavorite"));
					food.setImageUrl(baseUrl + object.optString("foodImg"));

					foodList.add(food);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return foodList;
	}

	/**
	 * Wraps the payload's seq value in a one-element list, which holds the empty string when the
	 * key is absent. A parse failure returns an empty list, so the two cases differ by size.
	 */
	public static ArrayList parseSeq(String mString) {
		ArrayList code = new ArrayList();
		try {
			JSONArray array = new JSONArray(mString);
			String seq = array.optJSONObject(1).optString("seq");
			code.add(seq);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Search results: null entries are skipped, every stored result gets favorite 1 whatever the
	 * server sends, and images come from foodUrl. Element 1 must be an array, since length() is
	 * called without a null check.
	 */
	public static List parseFoodsByUrl(String mString,
			List mSerchFuzzyFoodInfo) {
		if (mSerchFuzzyFoodInfo == null) {
			mSerchFuzzyFoodInfo = new ArrayList();
		}
		try {
			String baseUrl = ResponseParser.getImageBaseUrl(mString);
			JSONArray array = new JSONArray(mString);
			array = array.optJSONArray(1);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				MedicalRecord food = new MedicalRecord();
				if (object != null) {
					food.setFoodId(object.optString("id"));
					food.setFoodName(object.optString("foodName"));
					food.setFavorite(1);
					food.setImageUrl(baseUrl + object.optString("foodUrl"));
					mSerchFuzzyFoodInfo.add(food);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mSerchFuzzyFoodInfo;
	}

	/**
	 * Returns the payload's v2 string: empty when the key is absent, or null when the text cannot
	 * be parsed.
	 */
	public static String parseV2(String result) {
		String v2 = null;
		try {
			JSONArray array = new JSONArray(result);
			v2 = array.optJSONObject(1).optString("v2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return v2;
	}

	
	/**
	 * Replaces the stored family members with the payload list. The response is parsed before
	 * clearMembers runs, so unparsable text leaves the store untouched. After clearing, each
	 * member is filled through a PersonInfo created with the context and its id, then registered
	 * with addMember, in payload order.
	 */
	public static void saveFamilyMembers(Context context, String result) {
		try {
			JSONArray array = new JSONArray(result);
			JSONObject object = array.optJSONObject(0);
			JSONArray members = array.optJSONArray(1);

			// Clearing happens even when element 1 is not an array, and in that case the store
			// ends empty.
			FamilyMemberStore.clearMembers(context);
			if (members != null) {
				for (int i = 0; i < members.length(); i++) {
					JSONObject jsonObject = members.optJSONObject(i);
					PersonInfo info = new PersonInfo(context, jsonObject.optString("id"));
					// The header's imgBaseUrl is read directly from the element 0 object taken
					// above, not through getImageBaseUrl.
					info.setHeadPicUrl(object.optString("imgBaseUrl") + jsonObject.optString("headPicUrl"));
					info.setNickname(jsonObject.optString("nickname"));
					// gender defaults to -1 when absent or not numeric.
					info.setGender(jsonObject.optInt("gender",-1));
					// birthday holds epoch milliseconds and is formatted as yyyy-MM-dd in the
					// device's default time zone. An empty value skips the setter.
					if(!TextUtils.isEmpty(jsonObject.optString("birthday"))){
						info.setBirthday(DateFormat.format("yyyy-MM-dd", Long.parseLong(jsonObject.optString("birthday"))).toString());
					}
					info.setHeight(jsonObject.optString("height"));
					info.setWeight(jsonObject.optString("weight"));
					info.setWaist(jsonObject.optString("waist"));
					info.setRealName(jsonObject.optString("realName"));
					info.setIdCard(jsonObject.optString("idCard"));
					info.setContact(jsonObject.optString("concat"));
					info.setType(jsonObject.optInt("type"));
					info.setAliasName(jsonObject.optString("aliasName"));
					info.setSignStatus(jsonObject.optString("signStatus"));
					info.setId(jsonObject.optString("id"));
					info.setAddress(jsonObject.optString("address"));
					info.setTowerId(jsonObject.optString("towerId"));
					
					String provinceId = jsonObject.optString("provinceId");
					String cityId = jsonObject.optString("cityId");
					String districtId = jsonObject.optString("districtId");
					// regionIds is the three ids joined by commas: for example 11, 1101 and 110101
					// give "11,1101,110101". If any one is empty, the whole value is the empty
					// string, so a partial region is not stored.
					if(TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(districtId)){
						info.setRegionIds("");
					}else{
						info.setRegionIds(provinceId+","+cityId+","+districtId);
					}
					
					
					// chronicDiseases
					JSONArray chronicDiseasesArray = jsonObject.optJSONArray("healthInfoList");
					if (chronicDiseasesArray == null) chronicDiseasesArray = new JSONArray();
					// The same array is walked twice. The first pass puts every entry into the
					// list given to setHealthInfoList, and the second sorts the entries by type
					// below.
					List chronicDiseases = new ArrayList();
					// A missing healthInfoList is treated as an empty list.
					for (int j = 0; j < chronicDiseasesArray.length(); j++) {
						JSONObject healthInfoList = chronicDiseasesArray.optJSONObject(j);
						DiseaseData chronicDisease = new DiseaseData();
						chronicDisease.setId(healthInfoList.optString("mappingId"));
						chronicDisease.setName(healthInfoList.optString("name"));
						chronicDiseases.add(chronicDisease);
					}
					info.setHealthInfoList(chronicDiseases);

					// The second pass sorts by type: 6 goes to the avoid list with type 1, 5 to
					// allergies with type 2, and any other value to diseases with type 3,
					// including a missing type, which is read as 0. Each pass creates its own
					// DiseaseData objects.
					List allergyList = new ArrayList();
					List diseasesList = new ArrayList();
					List avoidList = new ArrayList();
					// healthInfoList
					for (int k = 0; k < chronicDiseasesArray.length(); k++) {
						JSONObject healthInfoListObject = chronicDiseasesArray.optJSONObject(k);
						DiseaseData healthItem = new DiseaseData();
						healthItem.setId(healthInfoListObject.optString("mappingId"));
						healthItem.setName(healthInfoListObject.optString("name"));
						int type = healthInfoListObject.optInt("type");
						if (type == 6) {
							healthItem.setType(1);
							avoidList.add(healthItem);
						} else if (type == 5) { // allergyList
							healthItem.setType(2);
							allergyList.add(healthItem);
						} else { // disease
							healthItem.setType(3);
							diseasesList.add(healthItem);
						}
					}
					info.setDiseases(diseasesList);
					info.setAllergies(allergyList);
					info.setAvoidList(avoidList);

					// medicalHistoryMappingList
					JSONArray medicalHistoryArray = jsonObject.optJSONArray("medicalHistoryMappingList");
					// A missing medicalHistoryMappingList also becomes an empty list, so
					// setMedicalHistory receives a list in every case.
					if (medicalHistoryArray == null) medicalHistoryArray = new JSONArray();
					List medicalHistoryMappingList = new ArrayList();
					for (int k = 0; k < medicalHistoryArray.length(); k++) {
						JSONObject medicalhistoryList = medicalHistoryArray.optJSONObject(k);
						DiseaseData medicalHistory = new DiseaseData();
						medicalHistory.setId(medicalhistoryList.optString("medicalHistoryId"));
						medicalHistory.setName(medicalhistoryList.optString("medicalHistoryName"));
						medicalHistoryMappingList.add(medicalHistory);
					}
					info.setMedicalHistory(medicalHistoryMappingList);
					
					// Registration comes after all fields are set, and ids are added in payload
					// order.
					FamilyMemberStore.addMember(context, jsonObject.optString("id"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates one member from the payload object at element 1. type and aliasName come from the
	 * response, signStatus is forced to "1", and gender comes from the userType argument rather
	 * than the JSON. getJSONObject throws when element 1 is not an object; that is caught and
	 * nothing is written. Otherwise the id that PersonInfo reports is added to FamilyMemberStore.
	 */
	public static void updateMemberType(Context context, String result, int userType){
		try {
			JSONArray array = new JSONArray(result);
			JSONObject jsonObject = array.getJSONObject(1);
			PersonInfo info = new PersonInfo(context, jsonObject.optString("id"));
			info.setType(jsonObject.optInt("type"));
			info.setSignStatus("1");
			info.setAliasName(jsonObject.optString("aliasName"));
			info.setGender(userType);
			FamilyMemberStore.addMember(context, info.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Turns the payload's lifestyle ids into display names by looking each id up in the bundled
	 * health.json, which is read once at the start. A non-empty field whose id matches an entry
	 * gets that entry's name, and an empty field sets the empty string. An id with no match leaves
	 * the existing value on info untouched.
	 */
	public static void parseHealthInfo(String result, PersonInfo info, Context context) {
		String healthJsonStr = ClientUtils.readAssetText("health.json", context);
		List list = new ArrayList();
		List jobList = new ArrayList();
		List sportsBuffer = new ArrayList();
		try {

			JSONArray array = new JSONArray(result);
			JSONObject object = array.optJSONObject(1);
			if (object != null) {
				String isSmork = object.optString("isSmork");
				if (!TextUtils.isEmpty(isSmork)) {
					// parseDiseaseListByKey appends to the list it is given, so the shared list is
					// cleared before every lookup. Without the clear, entries from earlier keys
					// would stay and could match the same id.
					list.clear();
					list = ResponseParser.parseDiseaseListByKey(healthJsonStr, "isSmork", list);
					// The loop has no break, so if several entries share the id, the name of the
					// last one wins.
					for (int i = 0; i < list.size(); i++) {
						if (((DiseaseData) list.get(i)).getId().equals(isSmork)) {
							info.setSmoking(((DiseaseData) list.get(i)).getName());
						}
					}
				} else {
					info.setSmoking("");
				}

				String isDrink = object.optString("isDrink");
				if (!TextUtils.isEmpty(isDrink)) {
					list.clear();
					list = ResponseParser.parseDiseaseListByKey(healthJsonStr, "isDrink", list);
					for (int i = 0; i < list.size(); i++) {
						if (((DiseaseData) list.get(i)).getId().equals(isDrink)) {
							info.setDrinking(((DiseaseData) list.get(i)).getName());
						}
					}
				} else {
					info.setDrinking("");
				}

				// Industry ids come from job.json. parseDiseases reads that file as a
				// response-shaped array with the list at element 1, unlike the keyed object in
				// health.json.
				String workIndustry = object.optString("industryId");
				if (!TextUtils.isEmpty(workIndustry)) {
					String JobStr = ClientUtils.readAssetText("job.json", context);
					jobList.clear();
					List joblist = parseDiseases(JobStr, jobList);
					for (int i = 0; i < joblist.size(); i++) {
						if (((DiseaseData) joblist.get(i)).getId().equals(workIndustry)) {
							info.setIndustry(((DiseaseData) joblist.get(i)).getName());
						}
					}
				} else {
					info.setIndustry("");
				}

				String workType = object.optString("workType");
				if (!TextUtils.isEmpty(workType)) {
					list.clear();
					list = ResponseParser.parseDiseaseListByKey(healthJsonStr, "workType", list);
					for (int i = 0; i < list.size(); i++) {
						if (((DiseaseData) list.get(i)).getId().equals(workType)) {
							info.setWorkType(((DiseaseData) list.get(i)).getName());
						}
					}
				} else {
					info.setWorkType("");
				}

				String workEnv = object.optString("workEnv");
				if (!TextUtils.isEmpty(workEnv)) {
					list.clear();
					list = ResponseParser.parseDiseaseListByKey(healthJsonStr, "workEnv", list);
					for (int i = 0; i < list.size(); i++) {
						if (((DiseaseData) list.get(i)).getId().equals(workEnv)) {
							info.setWorkEnvironment(((DiseaseData) list.get(i)).getName());
						}
					}
				} else {
					info.setWorkEnvironment("");
				}

				String workQD = object.optString("workQd");
				if (!TextUtils.isEmpty(workQD)) {
					list.clear();
					list = ResponseParser.parseDiseaseListByKey(healthJsonStr, "workQd", list);
					for (int i = 0; i < list.size(); i++) {
						if (((DiseaseData) list.get(i)).getId().equals(workQD)) {
							info.setWorkIntensity(((DiseaseData) list.get(i)).getName());
						}
					}
				} else {
					info.setWorkIntensity("");
				}

				String sleep = object.optString("sleep");
				if (!TextUtils.isEmpty(sleep)) {
					list.clear();
					list = ResponseParser.parseDiseaseListByKey(healthJsonStr, "sleep", list);
					for (int i = 0; i < list.size(); i++) {
						if (((DiseaseData) list.get(i)).getId().equals(sleep)) {
							info.setSleep(((DiseaseData) list.get(i)).getName());
						}
					}
				} else {
					info.setSleep("");
				}

				String sleepQuality = object.optString("sleepQuality");
				if (!TextUtils.isEmpty(sleepQuality)) {
					list.clear();
					list = ResponseParser.parseDiseaseListByKey(healthJsonStr, "sleepQuality", list);
					for (int i = 0; i < list.size(); i++) {
						if (((DiseaseData) list.get(i)).getId().equals(sleepQuality)) {
							info.setSleepQuality(((DiseaseData) list.get(i)).getName());
						}
					}
				} else {
					info.setSleepQuality("");
				}

				// sportsLike is a comma-separated list of names, not ids, matched against entries
				// parsed from a string resource; each match is marked selected. Splitting "A,B"
				// gives A and B, and only exact name matches count, so spaces around commas
				// prevent a match. An empty value leaves the favorite sports on info unchanged.
				String sportsLike = object.optString("sportsLike");
				if (!TextUtils.isEmpty(sportsLike)) {
					String[] sportsLikeArray = sportsLike.split(",");
					String sportsLikeStr = context.getString(R.string.health_status_Favorite_sport_array);
					List favoriteSports = new ArrayList();
					DiseaseData favoriteSport = null;
					sportsBuffer.clear();
					List sportsList = parseDiseases(sportsLikeStr, sportsBuffer);
					for (int i = 0; i < sportsList.size(); i++) {
						for (int j = 0; j < sportsLikeArray.length; j++) {
							if (((DiseaseData) sportsList.get(i)).getName().equals(sportsLikeArray[j])) {
								favoriteSport = ((DiseaseData) sportsList.get(i));
								favoriteSport.setSelected(true);
								favoriteSports.add(favoriteSport);
							}
						}
					}
					info.setFavoriteSports(favoriteSports);
				}

				String sportsFrequency = object.optString("sportsFrequency");
				if (!TextUtils.isEmpty(sportsFrequency)) {
					list.clear();
					list = ResponseParser.parseDiseaseListByKey(healthJsonStr, "sportsFrequency", list);
					for (int i = 0; i < list.size(); i++) {
						if (((DiseaseData) list.get(i)).getId().equals(sportsFrequency)) {
							info.setSportsFrequency(((DiseaseData) list.get(i)).getName());
						}
					}
				} else {
					info.setSportsFrequency("");
				}

				String sportsCapacity = object.optString("sportsCapacity");
				if (!TextUtils.isEmpty(sportsCapacity)) {
					list.clear();
					list = ResponseParser.parseDiseaseListByKey(healthJsonStr, "sportsCapacity", list);
					for (int i = 0; i < list.size(); i++) {
						if (((DiseaseData) list.get(i)).getId().equals(sportsCapacity)) {
							info.setSportsCapacity(((DiseaseData) list.get(i)).getName());
						}
					}
				} else {
					info.setSportsCapacity("");
				}

				String isBreakfast = object.optString("isBreakfast");
				if (!TextUtils.isEmpty(isBreakfast)) {
					list.clear();
					list = ResponseParser.parseDiseaseListByKey(healthJsonStr, "isBreakfast", list);
					for (int i = 0; i < list.size(); i++) {
						if (((DiseaseData) list.get(i)).getId().equals(isBreakfast)) {
							info.setBreakfast(((DiseaseData) list.get(i)).getName());
						}
					}
				} else {
					info.setBreakfast("");
				}

				String isDiningOut = object.optString("isDiningOut");
				if (!TextUtils.isEmpty(isDiningOut)) {
					list.clear();
					list = ResponseParser.parseDiseaseListByKey(healthJsonStr, "isDiningOut", list);
					for (int i = 0; i < list.size(); i++) {
						if (((DiseaseData) list.get(i)).getId().equals(isDiningOut)) {
							info.setDiningOut(((DiseaseData) list.get(i)).getName());
						}
					}
				} else {
					info.setDiningOut("");
				}

				String avgDrink = object.optString("avgDrink");
				if (!TextUtils.isEmpty(avgDrink)) {
					list.clear();
					list = ResponseParser.parseDiseaseListByKey(healthJsonStr, "avgDrink", list);
					for (int i = 0; i < list.size(); i++) {
						if (((DiseaseData) list.get(i)).getId().equals(avgDrink)) {
							info.setAvgDrink(((DiseaseData) list.get(i)).getName());
						}
					}
				} else {
					info.setAvgDrink("");
				}

				String isEatFruit = object.optString("isEatFruit");
				if (!TextUtils.isEmpty(isEatFruit)) {
					list.clear();
					list = ResponseParser.parseDiseaseListByKey(healthJsonStr, "isEatFruit", list);
					for (int i = 0; i < list.size(); i++) {
						if (((DiseaseData) list.get(i)).getId().equals(isEatFruit)) {
							info.setEatFruit(((DiseaseData) list.get(i)).getName());
						}
					}
				} else {
					info.setEatFruit("");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	
	/**
	 * Expects a JSON object mapping each key to an array of id and name objects, as in
	 * health.json. The key must be present, because the array is used without a null check.
	 * Entries are appended to the given list, which is created when null.
	 */
	public static List parseDiseaseListByKey(String result, String key, List diseases) {
		if (diseases == null) {
			diseases = new ArrayList();
		}
		try {
			JSONObject object = new JSONObject(result);
			JSONArray array = object.optJSONArray(key);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				DiseaseData disease = new DiseaseData();
				disease.setId(obj.optString("id"));
				disease.setName(obj.optString("name"));
				diseases.add(disease);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return diseases;
	}
	/**
	 * Reads cateId and cateName pairs from element 1 into MedicalRecord objects.
	 * buildFamilyDietList also runs it on the bundled food_list.json, so that file must have the
	 * same array shape.
	 */
	public static List parseFoodCategories(String result, List categories) {
		if (categories == null) {
			categories = new ArrayList();
		}
		try {
			JSONArray array = new JSONArray(result);
			array = array.optJSONArray(1);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				MedicalRecord category = new MedicalRecord();
				category.setCateId(object.optString("cateId"));
				category.setCateName(object.optString("cateName"));
				categories.add(category);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return categories;
	}

	
	/**
	 * Keeps only records whose doctorId equals tDoctorId. Kept messages take doctorId and realName
	 * from the arguments rather than the JSON, all get type 1, and the server record id is stored
	 * as serverId.
	 */
	public static List parseChatMessages(String result, List _messages, String tDoctorId, String tRealName) {
		if (_messages == null) {
			_messages = new ArrayList();
		}
		try {
			JSONArray array = new JSONArray(result);
			array = array.optJSONArray(1);
			if (array != null) {
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject object = array.optJSONObject(i);
					ChatMessage message = new ChatMessage();
					message.doctorId = tDoctorId;
					message.realName = tRealName;
					message.content = object.optString("content");
					message.type = 1;
					message.time = object.optString("createTime");
					message.serverId = object.optString("id");

					if (object.optString("doctorId").equals(tDoctorId)) {
						_messages.add(message);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return _messages;
	}

	
	/**
	 * Fills DiseaseData objects with id, name, bodyPartId and type, with type defaulting to 0, and
	 * marks each one unselected. parseHealthInfo also uses it for job.json and for the sports
	 * string resource.
	 */
	public static List parseDiseases(String result, List diseases) {
		if (diseases == null) {
			diseases = new ArrayList();
		}
		try {
			JSONArray array = new JSONArray(result);
			array = array.optJSONArray(1);
			if (array != null) {
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject object = array.optJSONObject(i);
					DiseaseData disease = new DiseaseData();
					disease.setId(object.optString("id"));
					disease.setName(object.optString("name"));
					disease.setBodyPartId(object.optString("bodyPartId"));
					disease.setSelected(false);
					disease.setType(object.optInt("type", 0));
					diseases.add(disease);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(NumberFormatException e){
			e.printStackTrace();
		}

		return diseases;
	}

	/**
	 * Returns the payload's msgsn: the empty string when the key is absent, or null when the text
	 * cannot be parsed.
	 */
	public static String parseMsgSn(String result) {
		String msgsn = null;
		try {
			JSONArray array = new JSONArray(result);
			msgsn = array.optJSONObject(1).optString("msgsn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msgsn;
	}

	/**
	 * Groups the payload's diseases by bodyPartId into FamilyGroup objects, reusing any groups
	 * already in the given list. With A and C on body part 1 and B on body part 2, an empty list
	 * ends as group 1 holding A and C, then group 2 holding B. Groups appear in order of first use
	 * and keep payload order inside.
	 */
	public static List parseDiseaseGroups(String result, List diseaseGroups) {
		if (diseaseGroups == null) {
			diseaseGroups = new ArrayList();
		}
		List diseases = new ArrayList();
		try {
			JSONArray array = new JSONArray(result);
			array = array.optJSONArray(1);
			if (array != null) {
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject object = array.optJSONObject(i);
					DiseaseData disease = new DiseaseData();
					disease.setId(object.optString("id"));
					disease.setName(object.optString("name"));
					disease.setBodyPartId(object.optString("bodyPartId"));
					disease.setBodyPartName(object.optString("bodyPartName"));
					disease.setType(object.optInt("type", 0));
					diseases.add(disease);
				}

				for (int i = 0; i < diseases.size(); i++) {
					boolean added = false;
					for (int j = 0; j < diseaseGroups.size(); j++) {
						FamilyGroup dg = (FamilyGroup) diseaseGroups.get(j);
						// The scan has no break, so a list that already holds two groups with the
						// same bodyPartId gets the disease in both. A new group is made only when
						// none matched.
						if (dg.getBodyPartId().equals(((DiseaseData) diseases.get(i)).getBodyPartId())) {
							dg.getDiseases().add((DiseaseData) diseases.get(i));
							added = true;
						}
					}
					if (!added) {
						FamilyGroup diseaseGroup = new FamilyGroup();
						diseaseGroup.setBodyPartId(((DiseaseData) diseases.get(i))
								.getBodyPartId());
						diseaseGroup.setBodyPartName(((DiseaseData) diseases.get(i))
								.getBodyPartName());
						diseaseGroup.getDiseases().add((DiseaseData) diseases.get(i));
						diseaseGroups.add(diseaseGroup);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return diseaseGroups;
	}
	
	/**
	 * Reads a single food from the payload object at element 1. foodImg is stored as sent, without
	 * the header's base URL. A parse failure returns a MedicalRecord with nothing set.
	 */
	public static MedicalRecord parseFoodDetail(String  result){
		MedicalRecord food = new MedicalRecord();
		try {
			JSONArray array = new JSONArray(result);
			JSONObject object = array.optJSONObject(1);
			food.setAliasName(object.optString("aliasName"));
			food.setCateId(object.optString("cateId"));
			food.setContent(object.optString("content"));
			food.setFoodImg(object.optString("foodImg"));
			food.setFoodName(object.optString("foodName"));
			food.setId(object.optString("id"));
			food.setPinyin(object.optString("pinyin"));
			food.setFavoriteStatus(object.optString("isFavorite"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return food;
	}
	/**
	 * Builds one FamilyMember row per stored member, with a summary of health items, a display
	 * name, an avatar, and ten food entries. The entries are seeded from food_list.json and then
	 * overlaid with server recommendations. The first stored member gets its own name and fallback
	 * summary strings.
	 */
	public static List buildFamilyDietList(Context context, String result, List dietList) {
		if (dietList == null) {
			dietList = new ArrayList();
		}
		// The defaults come from the bundled asset, so it must hold at least ten categories; fewer
		// would make get(j) in the loop below throw IndexOutOfBoundsException.
		List foodList = ResponseParser.parseFoodCategories(ClientUtils.readAssetText("food_list.json", context), null);
		HashMap familyFoodRecommendationMap = new HashMap();
		boolean isrecomendSuccess = cacheFoodRecommendations(context, result, familyFoodRecommendationMap);
		ArrayList familyMemberList = FamilyMemberStore.getMembers(context);
		int count = familyMemberList.size();
		for (int i = 0; i < count; i++) {
			FamilyMember familyDiet = new FamilyMember();
			// 获取信息
			familyDiet.setPersonInfo((PersonInfo) familyMemberList.get(i));
			// 获取疾病列表
			List ds = ((PersonInfo) familyMemberList.get(i)).getDiseases();
			// Allergies and avoid items are added after the diseases, so the summary lists the
			// names in that order.
			ds.addAll(((PersonInfo) familyMemberList.get(i)).getAllergies());
			ds.addAll(((PersonInfo) familyMemberList.get(i)).getAvoidList());
			String diseases = "";
			if (ds.size() > 0) {
				for (DiseaseData disease : (List<DiseaseData>) ds) {
					diseases += disease.getName() + ",";
				}
			}
			// The names are joined with a trailing comma that is then cut off, so "X," and "Y,"
			// give "X,Y". With no names, the formatted fallback that includes the display name is
			// used.
			if (!diseases.isEmpty() && diseases.lastIndexOf(",") != 0) {
				familyDiet.setSummary(diseases.substring(0, diseases.lastIndexOf(",")));
			} else {
				familyDiet.setSummary(String.format(context.getResources().getString(R.string.main_listitem_compeltefamily), ((PersonInfo) familyMemberList.get(i)).getDisplayName()));
			}

			familyDiet.setName(familyDiet.getPersonInfo().getDisplayName());
			familyDiet.setAvatarUrl(((PersonInfo) familyMemberList.get(i)).getAvatarUrl());
			familyDiet.setSelected(false);
			// Index 0 overrides the name. When it has no health items, it uses a fallback string
			// without the display name; otherwise its summary matches the one set above.
			if (i == 0) {
				familyDiet.setName(context.getResources().getString(R.string.I));
				if (!diseases.isEmpty() && diseases.lastIndexOf(",") != 0) {
					familyDiet.setSummary(diseases.substring(0, diseases.lastIndexOf(",")));
				} else {
					familyDiet.setSummary(context.getResources().getString(R.string.main_listitem_compelteme));
				}
			}
			// default entries from the bundled food category list
			for (int j = 0; j < 10; j++) {
				HashMap foodrecommend = new HashMap<String, String>();
				foodrecommend.put("imageurl", "");
				foodrecommend.put("foodname", ((MedicalRecord) foodList.get(j)).getCateName());
				foodrecommend.put("id", ((MedicalRecord) foodList.get(j)).getCateId());
				familyDiet.getFoodRecommendations().add(foodrecommend);
			}
			// Recommendations are looked up by the member's id. A default entry with id "3" and a
			// recommendation for cateId "3" gets its imageurl, foodname and id replaced by the
			// recommended ones. Categories missing from the map keep their defaults, and
			// recommended categories outside the first ten are not added.
			if (isrecomendSuccess) {
				HashMap recomendMap = (HashMap) familyFoodRecommendationMap.get(familyDiet.getPersonInfo().getId());
				if (recomendMap != null) {
					for (int j = 0; j < familyDiet.getFoodRecommendations().size(); j++) {
						HashMap recordMap = (HashMap) familyDiet.getFoodRecommendations().get(j);
						if (recomendMap.containsKey(recordMap.get("id"))) {
							HashMap familyDietFoodRecommendationMap = (HashMap) recomendMap.get(recordMap.get("id"));
							((HashMap) familyDiet.getFoodRecommendations().get(j))
									.putAll(familyDietFoodRecommendationMap);

						}
					}

				}
			}
		
			dietList.add(familyDiet);
		}
		return dietList;
	}
	
	/**
	 * Fills the given map from a recommendation response. Logged in, element 1 holds one object
	 * per member with family_member_id and an obj category array, giving a map from member id to a
	 * map from cateId to record. Logged out, element 1 is the category array itself, stored under
	 * the single key "0".
	 */
	private static boolean cacheFoodRecommendations(Context context, String result, HashMap familyFoodRecommendationMap) {
		boolean isRecommend = false;
		try {
			if (ResponseParser.isSuccess(result)) {

				// Set early and cleared again when the payload array is missing or a JSONException
				// occurs, so true is returned only when the header reports success and the loops
				// finish.
				isRecommend = true;
				String baseUrl = ResponseParser.getImageBaseUrl(result);
				JSONArray array = new JSONArray(result);
				array = array.optJSONArray(1);

				if (array == null) {
					isRecommend = false;
				} else {
					if (ClientUtils.isLogin(context)) {
						ClientUtils.noopStringBool("isLogin", ClientUtils.isLogin(context));
						for (int i = 0; i < array.length(); i++) {
							JSONObject ob = array.getJSONObject(i);
							JSONArray memberCategories = ob.optJSONArray("obj");

							if (memberCategories != null) {

								HashMap curFamilyFoodList = new HashMap();

								for (int j = 0; j < memberCategories.length(); j++) {
									JSONObject record = memberCategories.optJSONObject(j);

									HashMap currentRecord = new HashMap();
									currentRecord.put("imageurl", baseUrl + record.optString("imgUrl"));
									currentRecord.put("foodname", record.optString("cateName"));
									currentRecord.put("id", record.optString("cateId"));

									// Keyed by cateId so buildFamilyDietList can match default
									// entries with containsKey; a repeated cateId keeps the last
									// record.
									curFamilyFoodList.put(record.optString("cateId"), currentRecord);
								}

								familyFoodRecommendationMap.put(ob.optString("family_member_id"), curFamilyFoodList);

							}
						}
					} else {
						ClientUtils.noopStringBool("isnotLogin", ClientUtils.isLogin(context));
						HashMap recordList = new HashMap();
						for (int j = 0; j < array.length(); j++) {
							// getJSONObject throws for a non-object entry, and the catch turns
							// that into a false result even if earlier records were already
							// stored.
							JSONObject record = array.getJSONObject(j);
							if (record != null) {
								HashMap currentRecord = new HashMap();
								currentRecord.put("imageurl", baseUrl + record.optString("imgUrl"));
								currentRecord.put("foodname", record.optString("cateName"));// 名称
								currentRecord.put("id", record.optString("cateId"));

								recordList.put(record.optString("cateId"), currentRecord);
								// The same map object is put under "0" for every record, so after
								// the loop it holds all categories. Only a member whose id is "0"
								// finds it in buildFamilyDietList.
								familyFoodRecommendationMap.put("0", recordList);
							}
						}

					}

				}
			}
		} catch (JSONException e) {
			isRecommend = false;
			e.printStackTrace();
		}
		return isRecommend;
	}
	
		
}
