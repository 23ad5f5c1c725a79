package com.fentedor.mediclient.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored profile of one family member, kept in the preferences file "PERSON_INFO_" + member
 * id. Every setter writes through at once and every getter reads the stored value, so any
 * PersonInfo made for the same id sees the same data. Where the screens and the parser use
 * different names for one value (e.g. setDrinking and setDrunk, setWaistlines and setWaist), both
 * names use the same key.
 */
public class PersonInfo {
	private final String familyMemberId;
	private final SharedPreferences preferences;

	/**
	 * Each member id gets its own preferences file. A null id maps to "PERSON_INFO_null" through
	 * string concatenation.
	 */
	public PersonInfo(Context context, String familyMemberId) {
		this.familyMemberId = familyMemberId;
		this.preferences = context.getSharedPreferences("PERSON_INFO_" + familyMemberId,
				Context.MODE_PRIVATE);
	}

	/**
	 * An absent key reads as the empty string, so callers test with TextUtils.isEmpty rather than
	 * for null.
	 */
	private String getString(String key) {
		return preferences.getString(key, "");
	}

	/**
	 * commit() writes to disk before returning, so each setter blocks its thread for one write.
	 * Setting many fields costs one write apiece.
	 */
	private void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	private void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	private void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	/** Lists of DiseaseData are stored as a JSON array of their id, name, type and body part. */
	private List<DiseaseData> getList(String key) {
		// A missing key parses as "[]" and gives an empty list. A stored value that is not a JSON
		// array also gives an empty list, after the stack trace is printed.
		List<DiseaseData> list = new ArrayList<DiseaseData>();
		try {
			JSONArray array = new JSONArray(preferences.getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				DiseaseData disease = new DiseaseData();
				disease.setId(object.optString("id"));
				disease.setName(object.optString("name"));
				disease.setType(object.optInt("type"));
				disease.setBodyPartId(object.optString("bodyPartId"));
				list.add(disease);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Every element must be a DiseaseData, or the cast throws ClassCastException. A null list
	 * throws NullPointerException in the loop.
	 */
	private void putList(String key, List list) {
		JSONArray array = new JSONArray();
		try {
			for (Object item : list) {
				DiseaseData disease = (DiseaseData) item;
				JSONObject object = new JSONObject();
				object.put("id", disease.getId());
				object.put("name", disease.getName());
				// The "type" key carries the item's level, and getList reads it back through
				// setType.
				object.put("type", disease.getLevel());
				object.put("bodyPartId", disease.getBodyPartId());
				array.put(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole list replaces what was stored before. An empty list is stored as "[]".
		putString(key, array.toString());
	}

	// ---------------- id, type and names ----------------

	public String getId() {
		// Until setId is called, the id is the one this instance was built with.
		return preferences.getString("id", familyMemberId);
	}

	public void setId(String id) {
		putString("id", id);
	}

	/**
	 * getMemberId and getFamilyMemberId both return getId, including its fallback.
	 */
	public String getMemberId() {
		return getId();
	}

	public String getFamilyMemberId() {
		return getId();
	}

	/** 1 the account owner, 2 a family member, 3 the "add family" entry; 0 when unknown. */
	public int getType() {
		return preferences.getInt("type", 0);
	}

	public void setType(int type) {
		putInt("type", type);
	}

	public String getSignStatus() {
		return getString("signStatus");
	}

	public void setSignStatus(String signStatus) {
		putString("signStatus", signStatus);
	}

	/** The name the family knows the member by, e.g. "我". */
	public String getDisplayTag() {
		return getString("aliasName");
	}

	public String getDisplayName() {
		return getDisplayTag();
	}

	public String getName() {
		return getDisplayTag();
	}

	public void setAliasName(String aliasName) {
		putString("aliasName", aliasName);
	}

	/**
	 * Returns this so calls can be chained, as with setGender.
	 */
	public PersonInfo setTagName(String tagName) {
		setAliasName(tagName);
		return this;
	}

	public String getNickname() {
		return getString("nickname");
	}

	public void setNickname(String nickname) {
		putString("nickname", nickname);
	}

	// ---------------- avatar ----------------

	public String getHeadUrl() {
		return getString("headUrl");
	}

	public String getAvatarUrl() {
		return getHeadUrl();
	}

	public String getAvatar() {
		return getHeadUrl();
	}

	public void setHeadUrl(String headUrl) {
		putString("headUrl", headUrl);
	}

	public void setHeadPicUrl(String headPicUrl) {
		setHeadUrl(headPicUrl);
	}

	public void setAvatarUrl(String avatarUrl) {
		setHeadUrl(avatarUrl);
	}

	public void setIconUrl(String iconUrl) {
		setHeadUrl(iconUrl);
	}

	/**
	 * Whether the head image has reached the server. A login whose reply asks the app to handle
	 * the image leaves it pending until LoginService reports a successful upload; with nothing
	 * pending it counts as uploaded.
	 */
	public boolean isAvatarUploaded() {
		return preferences.getBoolean("avatarUploaded", true);
	}

	public boolean isSynced() {
		return isAvatarUploaded();
	}

	/**
	 * This stores its argument as is, while setImageHandled stores the opposite: a handled image
	 * means not yet uploaded. Both write "avatarUploaded", so the last call wins.
	 */
	public void setNeedHeadUrl(boolean uploaded) {
		putBoolean("avatarUploaded", uploaded);
	}

	public void setImageHandled(boolean imageHandled) {
		putBoolean("avatarUploaded", !imageHandled);
	}

	// ---------------- basic data ----------------

	/** 1 male, 0 female, -1 unknown. */
	public int getGender() {
		// -1 is the value isBasicInfoComplete treats as unset.
		return preferences.getInt("gender", -1);
	}

	public PersonInfo setGender(int gender) {
		putInt("gender", gender);
		return this;
	}

	public String getBirthday() {
		return getString("birthday");
	}

	public void setBirthday(String birthday) {
		putString("birthday", birthday);
	}

	public String getHeight() {
		return getString("height");
	}

	public void setHeight(String height) {
		putString("height", height);
	}

	public String getWeight() {
		return getString("weight");
	}

	public void setWeight(String weight) {
		putString("weight", weight);
	}

	public String getWaist() {
		return getString("waist");
	}

	public String getWaistlines() {
		return getWaist();
	}

	public void setWaist(String waist) {
		putString("waist", waist);
	}

	public void setWaistlines(String waistlines) {
		setWaist(waistlines);
	}

	public String getRealName() {
		return getString("realName");
	}

	public void setRealName(String realName) {
		putString("realName", realName);
	}

	public String getIdCard() {
		return getString("idCard");
	}

	public void setIdCard(String idCard) {
		putString("idCard", idCard);
	}

	public String getContact() {
		return getString("contact");
	}

	public String getPhone() {
		return getContact();
	}

	public void setContact(String contact) {
		putString("contact", contact);
	}

	public void setPhone(String phone) {
		setContact(phone);
	}

	/** Gender, birthday, height and weight are all filled in. */
	public boolean isBasicInfoComplete() {
		// An unset gender (-1) or any empty text field makes the profile incomplete. For example,
		// a height of "" fails even when the other three are set.
		return getGender() != -1 && !TextUtils.isEmpty(getBirthday())
				&& !TextUtils.isEmpty(getHeight()) && !TextUtils.isEmpty(getWeight());
	}

	// ---------------- address ----------------

	public String getAddress() {
		return getString("address");
	}

	public void setAddress(String address) {
		putString("address", address);
	}

	/** Province, city and district ids joined with commas. */
	public String getRegionIds() {
		return getString("regionIds");
	}

	/**
	 * Returns the whole comma-joined string, the same as getRegionIds, not only its first id.
	 */
	public String getProvinceId() {
		return getRegionIds();
	}

	public void setRegionIds(String regionIds) {
		putString("regionIds", regionIds);
	}

	/**
	 * Replaces the whole comma-joined value, not only the province part.
	 */
	public void setProvinceId(String provinceId) {
		setRegionIds(provinceId);
	}

	public String getTownId() {
		// Both town methods use the key "towerId". Renaming it would lose values already stored.
		return getString("towerId");
	}

	public void setTowerId(String towerId) {
		putString("towerId", towerId);
	}

	public void setTownId(String townId) {
		setTowerId(townId);
	}

	// ---------------- disease lists ----------------

	public List<DiseaseData> getChronicDiseases() {
		return getList("chronicDiseases");
	}

	public void setChronicDiseases(List chronicDiseases) {
		putList("chronicDiseases", chronicDiseases);
	}

	public void setHealthInfoList(List healthInfoList) {
		setChronicDiseases(healthInfoList);
	}

	public List<DiseaseData> getFamilyDisease() {
		return getList("familyDisease");
	}

	public void setFamilyDisease(List familyDisease) {
		putList("familyDisease", familyDisease);
	}

	public void setMedicalHistory(List medicalHistory) {
		setFamilyDisease(medicalHistory);
	}

	/**
	 * A member's diet options are one set of three groups. The family list sorts its health tags
	 * into diseases, allergies (level 2) and the avoid list (level 1); these are the options
	 * screen's chronic diseases, health elements (level 2) and health status.
	 */
	public List<DiseaseData> getDiseases() {
		return getCustomizedOptionsDisease();
	}

	public void setDiseases(List diseases) {
		setCustomizedOptionsDisease(diseases);
	}

	public List<DiseaseData> getAllergies() {
		return getCustomizedOptionsElements();
	}

	public void setAllergies(List allergies) {
		setCustomizedOptionsElements(allergies);
	}

	public List<DiseaseData> getAvoidList() {
		return getCustomizedOptionsHealth();
	}

	public void setAvoidList(List avoidList) {
		setCustomizedOptionsHealth(avoidList);
	}

	public List<DiseaseData> getCustomizedOptionsDisease() {
		return getList("customizedOptionsDisease");
	}

	public void setCustomizedOptionsDisease(List diseases) {
		putList("customizedOptionsDisease", diseases);
	}

	public List<DiseaseData> getCustomizedOptionsHealth() {
		return getList("customizedOptionsHealth");
	}

	public void setCustomizedOptionsHealth(List health) {
		putList("customizedOptionsHealth", health);
	}

	public List<DiseaseData> getCustomizedOptionsElements() {
		return getList("customizedOptionsElements");
	}

	public void setCustomizedOptionsElements(List elements) {
		putList("customizedOptionsElements", elements);
	}

	// ---------------- health status ----------------

	/** Whether the health status has been loaded from the server. */
	public boolean isHealth() {
		// This is false until setHealth(true), so a new member counts as not loaded.
		return preferences.getBoolean("health", false);
	}

	public void setHealth(boolean health) {
		putBoolean("health", health);
	}

	public String getSmoking() {
		return getString("smoking");
	}

	public void setSmoking(String smoking) {
		putString("smoking", smoking);
	}

	public String getDrunk() {
		return getString("drunk");
	}

	public void setDrunk(String drunk) {
		putString("drunk", drunk);
	}

	public void setDrinking(String drinking) {
		setDrunk(drinking);
	}

	public String getJob() {
		return getString("job");
	}

	public void setJob(String job) {
		putString("job", job);
	}

	public void setIndustry(String industry) {
		setJob(industry);
	}

	public String getJobType() {
		return getString("jobType");
	}

	public void setJobType(String jobType) {
		putString("jobType", jobType);
	}

	public void setWorkType(String workType) {
		setJobType(workType);
	}

	public String getJobEnvironment() {
		return getString("jobEnvironment");
	}

	public void setJobEnvironment(String jobEnvironment) {
		putString("jobEnvironment", jobEnvironment);
	}

	public void setWorkEnvironment(String workEnvironment) {
		setJobEnvironment(workEnvironment);
	}

	public String getJobIntensity() {
		return getString("jobIntensity");
	}

	public void setJobIntensity(String jobIntensity) {
		putString("jobIntensity", jobIntensity);
	}

	public void setWorkIntensity(String workIntensity) {
		setJobIntensity(workIntensity);
	}

	public String getSleepTime() {
		return getString("sleepTime");
	}

	public void setSleepTime(String sleepTime) {
		putString("sleepTime", sleepTime);
	}

	public void setSleep(String sleep) {
		setSleepTime(sleep);
	}

	public String getSleepQuality() {
		return getString("sleepQuality");
	}

	public void setSleepQuality(String sleepQuality) {
		putString("sleepQuality", sleepQuality);
	}

	public List<DiseaseData> getSports() {
		return getList("sports");
	}

	public void setSports(List sports) {
		putList("sports", sports);
	}

	public void setFavoriteSports(List favoriteSports) {
		setSports(favoriteSports);
	}

	public String getSportsRate() {
		return getString("sportsRate");
	}

	public void setSportsRate(String sportsRate) {
		putString("sportsRate", sportsRate);
	}

	public void setSportsFrequency(String sportsFrequency) {
		setSportsRate(sportsFrequency);
	}

	public String getSportsQuantity() {
		return getString("sportsQuantity");
	}

	public void setSportsQuantity(String sportsQuantity) {
		putString("sportsQuantity", sportsQuantity);
	}

	public void setSportsCapacity(String sportsCapacity) {
		setSportsQuantity(sportsCapacity);
	}

	public String getBreakfast() {
		return getString("breakfast");
	}

	public void setBreakfast(String breakfast) {
		putString("breakfast", breakfast);
	}

	public String getOutfood() {
		return getString("outfood");
	}

	public void setOutfood(String outfood) {
		putString("outfood", outfood);
	}

	public void setDiningOut(String diningOut) {
		setOutfood(diningOut);
	}

	public String getWater() {
		return getString("water");
	}

	public void setWater(String water) {
		putString("water", water);
	}

	public void setAvgDrink(String avgDrink) {
		setWater(avgDrink);
	}

	public String getFruit() {
		return getString("fruit");
	}

	public void setFruit(String fruit) {
		putString("fruit", fruit);
	}

	public void setEatFruit(String eatFruit) {
		setFruit(eatFruit);
	}

	// ---------------- sync flags ----------------

	/** true while the family data still has to be sent to the server. */
	public boolean isSynchroFamilyData() {
		// All three sync flags default to false, so a member with nothing stored has nothing
		// pending.
		return preferences.getBoolean("synchroFamilyData", false);
	}

	public void setSynchroFamilyData(boolean synchro) {
		putBoolean("synchroFamilyData", synchro);
	}

	/** true while the customized options still have to be sent to the server. */
	public boolean isSynchroCustomizedOptions() {
		return preferences.getBoolean("synchroCustomizedOptions", false);
	}

	public void setSynchroCustomizedOptions(boolean synchro) {
		putBoolean("synchroCustomizedOptions", synchro);
	}

	/** true while the personal data still has to be sent to the server. */
	public boolean isPendingUpload() {
		return preferences.getBoolean("pendingUpload", false);
	}

	public void setPendingUpload(boolean pending) {
		putBoolean("pendingUpload", pending);
	}
}
