/*
 * Checks the food parsers on hand-built replies. The three list parsers each map their own key
 * names onto MedicalRecord fields and join image paths to imgBaseUrl. hasNextPage reads the status
 * flag, and failed replies give empty lists. The bundled food_list.json asset yields the
 * categories, and parseDiseaseGroups gathers items into FamilyGroup objects. The class runs on
 * RobolectricTestRunner, which lets the asset be read through the application that
 * RuntimeEnvironment supplies.
 */
package com.fentedor.mediclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediclient.data.FamilyGroup;
import com.fentedor.mediclient.data.MedicalRecord;

/** How the food replies, the categories and the paging flag are read. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserFoodTest {

	/**
	 * Opening of a success status object; each reply closes it with true} or false} to set
	 * hasnextpage.
	 */
	private static final String HEAD = "{\"issuccess\":true,\"imgBaseUrl\":\"http://img.example/\",\"hasnextpage\":";

	/** The search, customized and favourite lists each read their own keys; the image path joins the base. */
	@Test
	public void foodListsReadTheirOwnKeys() {
		// The list starts with one record, so the test can see that parsing appends after it and
		// returns that same list.
		List<MedicalRecord> found = new ArrayList<>();
		found.add(new MedicalRecord());
		String search = "[" + HEAD + "true},[{\"foodId\":\"501\",\"foodName\":\"燕麦\",\"isFav\":1,\"imgUrl\":\"food/501.png\"},"
				+ "{\"foodId\":\"502\",\"foodName\":\"糯米\",\"isFav\":0,\"imgUrl\":\"food/502.png\"}]]";
		assertSame(found, ResponseParser.parseFavoriteFoods(search, found));
		assertEquals(3, found.size());
		// MedicalRecord fields are reused: recordNo holds the food id, clinicName the name,
		// visitCount the favourite flag and remark the full image url.
		assertEquals("501", found.get(1).getRecordNo());
		assertEquals("燕麦", found.get(1).getClinicName());
		assertEquals(1, found.get(1).getVisitCount());
		assertEquals(0, found.get(2).getVisitCount());
		assertEquals("http://img.example/food/501.png", found.get(1).getRemark());
		assertTrue(ResponseParser.hasNextPage(search));

		// The customized list reads id, isFavorite and foodImg in place of foodId, isFav and
		// imgUrl.
		String customized = "[" + HEAD + "false},[{\"id\":\"512\",\"foodName\":\"菠菜\",\"isFavorite\":1,\"foodImg\":\"food/512.png\"}]]";
		// A null list is accepted; the parser then returns a list of its own.
		MedicalRecord spinach = (MedicalRecord) ResponseParser.parseFoods(customized, null).get(0);
		assertEquals("512", spinach.getRecordNo());
		assertEquals(1, spinach.getVisitCount());
		assertEquals("http://img.example/food/512.png", spinach.getRemark());
		assertFalse(ResponseParser.hasNextPage(customized));

		// The favourites reply has no favourite flag at all, yet visitCount reads 1; its image key
		// is foodUrl.
		String favourites = "[" + HEAD + "false},[{\"id\":\"521\",\"foodName\":\"苹果\",\"foodUrl\":\"food/521.png\"}]]";
		MedicalRecord apple = (MedicalRecord) ResponseParser.parseFoodsByUrl(favourites, null).get(0);
		assertEquals("521", apple.getRecordNo());
		assertEquals(1, apple.getVisitCount());
		assertEquals("http://img.example/food/521.png", apple.getRemark());
	}

	/** A failed reply is no success and has no next page; its list is empty. */
	@Test
	public void failedReplyHasNoPageAndNoFoods() {
		// A failed reply holds only the status object, so there is no payload to read.
		String failed = "[{\"issuccess\":false,\"errorMessage\":{\"errorMsg\":\"没有找到该食物\"}}]";
		assertFalse(ResponseParser.isSuccess(failed));
		assertFalse(ResponseParser.hasNextPage(failed));
		// Even with a null list, both parsers return an empty list rather than null.
		assertTrue(ResponseParser.parseFavoriteFoods(failed, null).isEmpty());
		assertTrue(ResponseParser.parseFoods(failed, null).isEmpty());
	}

	/** The bundled categories keep their ids and names in order; the detail keeps its absolute picture. */
	@Test
	public void categoriesAndDetail() {
		// The categories come from the bundled asset read through ClientUtils, not from a reply.
		// hospitalName carries the category id and department carries its name.
		List categories = ResponseParser.parseFoodCategories(ClientUtils.readAssetText("food_list.json", RuntimeEnvironment.getApplication()), null);
		assertEquals(10, categories.size());
		assertEquals("1", ((MedicalRecord) categories.get(0)).getHospitalName());
		assertEquals("谷薯类", ((MedicalRecord) categories.get(0)).getDepartment());
		// The tenth entry has id 10, so the asset's order is kept.
		assertEquals("10", ((MedicalRecord) categories.get(9)).getHospitalName());

		// In the detail, visitDate holds the id, prescription the picture and diagnosis the HTML
		// content, which stripHtmlTags reduces to plain text.
		MedicalRecord detail = ResponseParser.parseFoodDetail("[{\"issuccess\":true},{\"id\":\"501\",\"foodName\":\"燕麦\","
				+ "\"content\":\"<p>富含膳食纤维</p>\",\"foodImg\":\"http://img.example/food/501_big.png\"}]");
		assertEquals("501", detail.getVisitDate());
		assertEquals("http://img.example/food/501_big.png", detail.getPrescription());
		assertEquals("富含膳食纤维", ClientUtils.stripHtmlTags(detail.getDiagnosis()));
	}

	/** Health items group by body part in the order each part first comes, under the part's name. */
	@Test
	public void healthItemsGroupByBodyPart() {
		// Body part 1 appears first and again third, so the grouping has to merge items that are
		// not next to each other.
		String health = "[{\"issuccess\":true},[{\"id\":\"21\",\"name\":\"气虚质\",\"bodyPartId\":\"1\",\"bodyPartName\":\"头\",\"type\":1},"
				+ "{\"id\":\"23\",\"name\":\"胃胀\",\"bodyPartId\":\"2\",\"bodyPartName\":\"上身\",\"type\":1},"
				+ "{\"id\":\"22\",\"name\":\"失眠\",\"bodyPartId\":\"1\",\"bodyPartName\":\"头\",\"type\":1},"
				+ "{\"id\":\"31\",\"name\":\"补钙\",\"bodyPartId\":\"3\",\"bodyPartName\":\"四肢\",\"type\":2}]]";
		List groups = ResponseParser.parseDiseaseGroups(health, null);
		// Three body parts give three groups; the first group holds items 21 and 22 in reply
		// order.
		assertEquals(3, groups.size());
		FamilyGroup head = (FamilyGroup) groups.get(0);
		assertEquals("头", head.getGroupName());
		assertEquals(2, head.getMembers().size());
		assertEquals("失眠", head.getMembers().get(1).getName());
		assertEquals("上身", ((FamilyGroup) groups.get(1)).getGroupName());
		DiseaseData calcium = ((FamilyGroup) groups.get(2)).getMembers().get(0);
		// Within a group, each item keeps its id as code and its type as level.
		assertEquals("31", calcium.getCode());
		assertEquals(2, calcium.getLevel());
	}
}
