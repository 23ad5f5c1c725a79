/*
 * Checks the hospital-side parsers: the nearby list, the hospital detail with its phones and
 * favourite flag, doctors, schedule slots and reviews. Each reply is built from a shared success
 * status and a template hospital object. The shown helper renders a hospital through its getters,
 * so a single string compares every field.
 */
package com.fentedor.mediclient.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

import com.fentedor.mediclient.AppTestBase;
import com.fentedor.mediclient.data.DoctorInfo;
import com.fentedor.mediclient.data.JudgeData;
import com.fentedor.mediclient.data.NearHospitalData;
import com.fentedor.mediclient.data.TimeRange;

/** How the hospital, doctor, schedule and review answers reach the screens. */
public class ResponseParserHospitalTest extends AppTestBase {

	/**
	 * Opening of every reply: the success status with imgBaseUrl, then a comma so the payload can
	 * follow; each test closes the outer array itself.
	 */
	private static final String OK = "[{\"issuccess\":true,\"imgBaseUrl\":\"http://img.example/\"},";

	/**
	 * Left without its closing brace so that tests can add apart or the phone list. replace("88",
	 * ...) changes both the id and the image path.
	 */
	private static final String HOSPITAL = "{\"id\":\"88\",\"name\":\"东华门\",\"address\":\"东城区1号\",\"type\":\"1\",\"applyNumber\":\"12\","
			+ "\"phone\":\"010-1\",\"description\":\"<p>介绍</p>\",\"latitude\":\"39.9\",\"longitude\":\"116.4\",\"imageUrl\":\"h/88.png\"";

	/** The screens read each field through the getter NearHospitalData gives it. */
	private static String shown(NearHospitalData h) {
		// The getters do not return what their names suggest. getCity gives the id, getRegion the
		// address, getAddress the type, and getLevel the apply number. getIntroduction gives the
		// phone, getPhone the description, and getGrade the image url.
		return h.getCity() + " " + h.getHospitalName() + " " + h.getRegion() + " " + h.getAddress() + " " + h.getLevel() + " "
				+ h.getIntroduction() + " " + h.getPhone() + " " + h.getGrade() + " " + h.getLatitude() + " " + h.getLongitude();
	}

	@Test
	public void nearbyHospitalsStopAtTheFirstWithoutADistance() {
		// The second hospital has an empty apart, so parsing stops there; the third is dropped
		// even though it has a distance.
		List list = ResponseParser.parseNearHospitals(OK + "[" + HOSPITAL + ",\"apart\":\"1200.5\"}," + HOSPITAL.replace("88", "89")
				+ ",\"apart\":\"\"}," + HOSPITAL.replace("88", "90") + ",\"apart\":\"5\"}]]", null);
		assertEquals(1, list.size());
		NearHospitalData hospital = (NearHospitalData) list.get(0);
		assertEquals("88 东华门 东城区1号 1 12 010-1 <p>介绍</p> http://img.example/h/88.png 39.9 116.4", shown(hospital));
		// apart is parsed as a double, e.g. "1200.5" gives 1200.5.
		assertEquals(1200.5, hospital.getDistance(), 0);
	}

	@Test
	public void hospitalDetailJoinsItsPhonesAndReadsTheFavouriteFlagUnlessItsPositionIsBad() {
		// The phone numbers are joined with commas into the field that getIntroduction returns,
		// e.g. "010-1,010-2".
		String phones = ",\"isfavorite\":true,\"baseHospitalConcatList\":[{\"phoneNum\":\"010-1\"},{\"phoneNum\":\"010-2\"}]}]";
		NearHospitalData hospital = ResponseParser.parseHospitalDetail(OK + HOSPITAL + phones, new NearHospitalData());
		assertEquals("88 东华门 东城区1号 1 12 010-1,010-2 <p>介绍</p> http://img.example/h/88.png 39.9 116.4", shown(hospital));
		// The favourite flag true reads back as hospital type 1.
		assertEquals(1, hospital.getHospitalType());
		// An empty latitude leaves the name, type, phones, image and both coordinates unset, and
		// the favourite flag reads 0. The id, address, apply number and description are still
		// read.
		hospital = ResponseParser.parseHospitalDetail(OK + HOSPITAL.replace("39.9", "") + phones, new NearHospitalData());
		assertEquals("88 null 东城区1号 null 12 null <p>介绍</p> null 0.0 0.0", shown(hospital));
		assertEquals(0, hospital.getHospitalType());
	}

	@Test
	public void doctorsCarryTheirSigningAsThisAccountSeesIt() {
		// The image path is joined to imgBaseUrl; every other field passes through as the string
		// sent.
		List doctors = ResponseParser.parseDoctors(OK + "[{\"doctorId\":\"301\",\"doctorName\":\"李医生\",\"imageUrl\":\"d/301.png\",\"address\":\"全科\","
				+ "\"description\":\"主治\",\"count\":\"3\",\"score\":\"14\",\"signStatus\":\"2\",\"memberName\":\"妈妈\",\"familyMemberId\":\"7\"}]]", null);
		DoctorInfo d = (DoctorInfo) doctors.get(0);
		assertEquals("301 李医生 http://img.example/d/301.png 全科 主治 3 14 2 妈妈 7",
				d.id + " " + d.name + " " + d.imageUrl + " " + d.address + " " + d.description + " " + d.count + " " + d.score + " " + d.signStatus
						+ " " + d.memberName + " " + d.familyMemberId);
	}

	@Test
	public void scheduleSlotsSkipEmptyDatesAndStopAtABadOne() {
		// The start minute encodes the half day: both halves give 0, morning only 1, afternoon
		// only 2 (even when sent as the string "1"), and neither -1. An empty date is skipped. The
		// bad date x ends the list, so the last item never appears.
		ArrayList slots = ResponseParser.parseAppointmentSlots(OK + "[{\"scheduDate\":\"1709856000000\",\"isAm\":1,\"isPm\":1},"
				+ "{\"scheduDate\":\"\",\"isAm\":1},{\"scheduDate\":\"1709942400000\",\"isAm\":1,\"isPm\":0},{\"scheduDate\":\"1710028800000\",\"isPm\":\"1\"},"
				+ "{\"scheduDate\":\"1710115200000\"},{\"scheduDate\":\"x\",\"isAm\":1},{\"scheduDate\":\"1710201600000\",\"isAm\":1}]]", null);
		StringBuilder shown = new StringBuilder();
		for (Object slot : slots) {
			Calendar day = Calendar.getInstance();
			day.setTime(((TimeRange) slot).getDate());
			shown.append(day.getTimeInMillis()).append(':').append(((TimeRange) slot).getStartMinute()).append(' ');
		}
		assertEquals("1709856000000:0 1709942400000:1 1710028800000:2 1710115200000:-1 ", shown.toString());
	}

	@Test
	public void reviewsComeFromTheRecordsOfThePayload() {
		// Reviews are read from the records array inside the payload object, not from a top-level
		// array.
		ArrayList reviews = ResponseParser.parseComments(OK + "{\"records\":[{\"id\":\"9\",\"image\":\"a/1.png\",\"content\":\"很耐心\","
				+ "\"memberName\":\"13800001234\",\"createTime\":\"1700000000000\",\"score\":\"5\"}]}]", null);
		JudgeData review = (JudgeData) reviews.get(0);
		// JudgeData fields are reused: province holds the member name, city the creation time,
		// detail the content and district the score.
		assertEquals("13800001234 1700000000000 5 很耐心", review.getProvince() + " " + review.getCity() + " " + review.getDetail() + " " + review.getDistrict());
		// A payload without records gives an empty list, not an error.
		assertEquals(0, ResponseParser.parseComments(OK + "{}]", null).size());
	}
}
