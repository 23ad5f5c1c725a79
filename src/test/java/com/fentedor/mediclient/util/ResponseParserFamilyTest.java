/*
 * Checks the two parsers behind the family screens. saveFamilyMembers writes the list reply into
 * FamilyMemberStore, and updateMemberType then appends to that same store. buildFamilyDietList
 * makes one FamilyMember row per stored member. Before parsing, both tests set isLogin in the
 * MEDICLIENT preferences and seed the store with member ids.
 */
package com.fentedor.mediclient.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.fentedor.mediclient.AppTestBase;
import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediclient.data.FamilyMember;
import com.fentedor.mediclient.data.PersonInfo;

/** The replies that fill the family list and the main page rows. */
public class ResponseParserFamilyTest extends AppTestBase {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Joins the item names in list order so that one assertion can compare a whole list, e.g.
	 * "[高血压, 花粉, 海鲜]".
	 */
	private static String names(List<DiseaseData> items) {
		List<String> names = new ArrayList<>();
		for (DiseaseData item : items) {
			names.add(item.getName());
		}
		return names.toString();
	}

	@Test
	public void theFamilyListReplacesTheStoredMembersWithAllTheirFields() throws Exception {
		context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true).commit();
		// The seeded member 99 does not come first afterwards, because index 0 is reply member
		// 601: the reply replaces the stored list instead of appending to it.
		FamilyMemberStore.addMember(context, "99");
		// The birthday is sent as epoch milliseconds of local midnight and read back as
		// yyyy-MM-dd, so it is built with the default time zone.
		long birthday = new SimpleDateFormat("yyyy-MM-dd").parse("1990-05-20").getTime();
		ResponseParser.saveFamilyMembers(context, "[{\"issuccess\":true,\"imgBaseUrl\":\"http://img/\"},["
				+ "{\"id\":\"601\",\"type\":1,\"nickname\":\"小明\",\"gender\":1,\"birthday\":\"" + birthday + "\","
				+ "\"provinceId\":\"440000\",\"cityId\":\"440300\",\"districtId\":\"440305\",\"headPicUrl\":\"avatar/1.jpg\","
				+ "\"healthInfoList\":[{\"mappingId\":\"3\",\"name\":\"高血压\",\"type\":0},{\"mappingId\":\"8\",\"name\":\"花粉\",\"type\":5},{\"mappingId\":\"9\",\"name\":\"海鲜\",\"type\":6}],"
				+ "\"medicalHistoryMappingList\":[{\"medicalHistoryId\":\"7\",\"medicalHistoryName\":\"糖尿病\"}]},"
				+ "{\"id\":\"602\",\"type\":2,\"aliasName\":\"妈妈\",\"provinceId\":\"440000\",\"cityId\":\"\",\"districtId\":\"440305\","
				+ "\"healthInfoList\":[],\"medicalHistoryMappingList\":[]}]]");
		List members = FamilyMemberStore.getMembers(context);
		PersonInfo owner = (PersonInfo) members.get(0);
		// The region is the three ids joined by commas, and the avatar is the status object's
		// imgBaseUrl followed by headPicUrl.
		assertEquals("601 1 小明 1 1990-05-20 440000,440300,440305 http://img/avatar/1.jpg", owner.getId() + " " + owner.getType() + " " + owner.getNickname()
				+ " " + owner.getGender() + " " + owner.getBirthday() + " " + owner.getRegionIds() + " " + owner.getAvatarUrl());
		// Every healthInfoList item becomes a chronic disease. The items are also split by type: 0
		// goes to diseases, 5 to allergies and 6 to the avoid list. The history mapping list
		// becomes the family diseases.
		assertEquals("[高血压, 花粉, 海鲜] [高血压] [花粉] [海鲜] [糖尿病]", names(owner.getChronicDiseases()) + " " + names(owner.getDiseases()) + " "
				+ names(owner.getAllergies()) + " " + names(owner.getAvoidList()) + " " + names(owner.getFamilyDisease()));
		PersonInfo mother = (PersonInfo) members.get(1);
		// A member without a nickname shows its aliasName, and a missing gender reads as -1. An
		// empty cityId makes the whole region string empty rather than leaving two ids.
		assertEquals("602 2 妈妈 -1 ", mother.getId() + " " + mother.getType() + " " + mother.getDisplayTag() + " " + mother.getGender() + " " + mother.getRegionIds());

		// The payload is added as the third stored member. Its gender reads 0 although the payload
		// sends none (the list reply gave -1 in that case), and its sign status reads 1.
		ResponseParser.updateMemberType(context, "[{\"issuccess\":true},{\"id\":\"603\",\"type\":2,\"aliasName\":\"13900000603\"}]", 0);
		PersonInfo added = (PersonInfo) FamilyMemberStore.getMembers(context).get(2);
		assertEquals("603 2 13900000603 0 1", added.getId() + " " + added.getType() + " " + added.getDisplayTag() + " " + added.getGender() + " " + added.getSignStatus());
	}

	@Test
	public void eachMemberRowTakesTheServersCategoriesOverTheDefaults() {
		context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true).commit();
		FamilyMemberStore.addMember(context, "701");
		FamilyMemberStore.addMember(context, "702");
		// The reply names only member 702, yet a row comes back for each of the two stored
		// members. The first row keeps the ten default categories.
		List rows = ResponseParser.buildFamilyDietList(context, "[{\"issuccess\":true,\"imgBaseUrl\":\"http://img/\"},["
				+ "{\"family_member_id\":\"702\",\"obj\":[{\"cateId\":\"3\",\"cateName\":\"时令水果\",\"imgUrl\":\"food/521.png\"}]}]]", null);
		assertEquals(2, rows.size());
		assertEquals("谷薯类 10", ((FamilyMember) rows.get(0)).getRecords().get(0).get("foodname") + " " + ((FamilyMember) rows.get(0)).getRecords().size());
		// The server's category sits at index 2 of the second row, with its image joined to
		// imgBaseUrl and its cateId as the id.
		HashMap fruit = ((FamilyMember) rows.get(1)).getRecords().get(2);
		assertEquals("时令水果 http://img/food/521.png 3", fruit.get("foodname") + " " + fruit.get("imageurl") + " " + fruit.get("id"));
		// A default category carries an empty image url, not null.
		assertEquals("水果类 ", ((FamilyMember) rows.get(0)).getRecords().get(2).get("foodname") + " " + ((FamilyMember) rows.get(0)).getRecords().get(2).get("imageurl"));
	}
}
