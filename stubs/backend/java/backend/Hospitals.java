// Part of the backend replacement: community hospitals, their family doctors, applications, signings,
// ratings and duty calendars.
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend.Request;
import backend.State.Account;

final class Hospitals {

	private Hospitals() {
	}

	static void register(Backend backend) throws Exception {
		State state = backend.state;
		JSONArray hospitals = backend.data.getJSONArray("hospitals");
		JSONArray doctors = backend.data.getJSONArray("doctors");
		backend.route("/mobile/v2/home_doctor/hospital/locate", r -> {
			double latitude = Double.parseDouble(r.get("latitude", "0"));
			double longitude = Double.parseDouble(r.get("longitude", "0"));
			List<JSONObject> found = new ArrayList<>();
			for (int i = 0; i < hospitals.length(); i++) {
				JSONObject hospital = hospitals.getJSONObject(i);
				boolean match = r.get("district_id") != null ? hospital.getString("districtId").equals(r.get("district_id"))
						: hospital.getString("districtName").equals(r.get("district_name", ""))
								&& hospital.getString("cityName").equals(r.get("city_name", ""));
				if (match) {
					JSONObject item = hospital(hospital, state);
					item.put("apart", String.format(Locale.US, "%.1f", distance(latitude, longitude, hospital)));
					found.add(item);
				}
			}
			found.sort((a, b) -> Double.compare(a.optDouble("apart"), b.optDouble("apart")));
			return Backend.okPage(new JSONArray(found), r.page());
		});
		backend.route("/mobile/v3/hospital/hospital_detail", r -> {
			JSONObject hospital = Family.find(hospitals, r.get("id", ""));
			if (hospital == null) {
				return Backend.fail("没有找到该医院");
			}
			Account account = state.session(r.get("v2"));
			JSONObject item = hospital(hospital, state);
			JSONArray phones = new JSONArray();
			for (int i = 0; i < hospital.getJSONArray("phones").length(); i++) {
				phones.put(new JSONObject().put("phoneNum", hospital.getJSONArray("phones").getString(i)));
			}
			return Backend.ok(item.put("baseHospitalConcatList", phones)
					.put("isfavorite", account != null && account.hospitalFavorites.contains(hospital.getString("id"))));
		});
		backend.route("/mobile/v3/my_doctor/hospital_favorite/post", r -> {
			Account account = state.session(r.get("v2"));
			if (account == null) {
				return Backend.loginFail();
			}
			if ("0".equals(r.get("status"))) {
				account.hospitalFavorites.remove(r.get("hospitalId"));
			} else {
				account.hospitalFavorites.add(r.get("hospitalId"));
			}
			return Backend.ok(null);
		});
		backend.route("/mobile/v3/my_doctor/hospital_favorite/list", r -> {
			Account account = state.session(r.get("v2"));
			if (account == null) {
				return Backend.loginFail();
			}
			JSONArray found = new JSONArray();
			for (String id : account.hospitalFavorites) {
				JSONObject item = hospital(Family.find(hospitals, id), state);
				found.put(item.put("hospitalUrl", item.get("imageUrl")).put("apart", "0"));
			}
			return Backend.okPage(found, r.page());
		});
		backend.route("/mobile/v3/my_doctor/hospital_recovery/post", r -> {
			if (Family.find(hospitals, r.get("hospitalId", "")) == null || r.get("content", "").trim().isEmpty()) {
				return Backend.fail("请填写纠错内容");
			}
			state.reports.add(new JSONObject(r.params));
			return Backend.ok(null);
		});
		backend.route("/mobile/v2/public_member/my_doctor_list", r -> doctorList(state, doctors, r, true));
		backend.route("/mobile/v2/public_member/doctor_list", r -> doctorList(state, doctors, r, false));
		backend.route("/mobile/v2/public_member/applicate_status", r -> {
			Account account = state.session(r.get("v2"));
			JSONObject hospital = Family.find(hospitals, r.get("hospital_id", ""));
			if (hospital == null) {
				return Backend.fail("没有找到该医院");
			}
			return Backend.ok(new JSONObject().put("status", account != null && account.appliedHospitals.contains(hospital.getString("id")))
					.put("count", applicants(state, hospital)));
		});
		backend.route("/mobile/v2/public_member/applicate/add", r -> {
			Account account = state.session(r.get("v2"));
			if (account == null) {
				return Backend.loginFail();
			}
			account.appliedHospitals.add(r.get("hospital_id", ""));
			return Backend.ok(null);
		});
		backend.route("/mobile/v2/public_member/member_sign/add", r -> {
			Account account = state.session(r.get("v2"));
			if (account == null) {
				return Backend.loginFail();
			}
			JSONObject member = account.member(r.get("family_memberId", ""));
			if (member == null || Family.find(doctors, r.get("doctor_id", "")) == null) {
				return Backend.fail("签约失败");
			}
			if (member.optString("realName").isEmpty() || member.optString("idCard").isEmpty()) {
				return Backend.fail("请完善个人信息后再进行签约");
			}
			if (!"1".equals(member.optString("signStatus"))) {
				return Backend.fail("该家人已经签约");
			}
			// The request waits for review ("3"); the member's signStatus is the signing's status from here on.
			member.put("signStatus", "3");
			state.signings.add(new JSONObject().put("doctorId", r.get("doctor_id")).put("familyMemberId", member.getString("id")));
			return Backend.ok(null);
		});
		backend.route("/mobile/v2/public_member/doctor_info/score_add", r -> {
			Account account = state.session(r.get("v2"));
			if (account == null) {
				return Backend.loginFail();
			}
			String content = r.get("content", "").trim();
			int score = Integer.parseInt(r.get("score", "0"));
			if (content.isEmpty() || content.length() > 300 || score < 1 || score > 5) {
				return Backend.fail("请填写评价内容和评分");
			}
			JSONObject member = account.member(r.get("family_member_id", ""));
			for (JSONObject rating : state.ratings) {
				if (rating.getString("doctorId").equals(r.get("doctorId")) && member != null
						&& rating.getString("familyMemberId").equals(member.getString("id"))) {
					return Backend.fail("只能评论一次");
				}
			}
			if (member == null) {
				return Backend.fail("评论失败");
			}
			// As in the app: only a member signed with the doctor ("2" or "4") rates.
			boolean signed = false;
			for (JSONObject s : state.signings) {
				signed |= s.getString("doctorId").equals(r.get("doctorId")) && s.getString("familyMemberId").equals(member.getString("id"));
			}
			if (!signed || !("2".equals(member.optString("signStatus")) || "4".equals(member.optString("signStatus")))) {
				return Backend.fail("您与该医生没有签约，无法进行评价");
			}
			state.ratings.add(new JSONObject().put("id", state.nextId()).put("doctorId", r.get("doctorId"))
					.put("familyMemberId", member.getString("id")).put("content", content).put("score", String.valueOf(score))
					.put("memberName", account.login).put("image", member.optString("headPicUrl"))
					.put("createTime", String.valueOf(System.currentTimeMillis())));
			return Backend.ok(null);
		});
		backend.route("/mobile/v2/public_member/doctor_info/score_list", r -> {
			// Newest first.
			JSONArray records = new JSONArray();
			for (int i = state.ratings.size() - 1; i >= 0; i--) {
				if (state.ratings.get(i).getString("doctorId").equals(r.get("doctorId"))) {
					records.put(new JSONObject(state.ratings.get(i).toString()));
				}
			}
			JSONArray page = Backend.okPage(records, r.page()).getJSONArray(1);
			return Backend.ok(new JSONObject().put("records", page));
		});
		backend.route("/mobile/public/schedule_table/list", r -> {
			JSONObject doctor = Family.find(doctors, r.get("doctorId", ""));
			String month = r.get("month", "");
			if (doctor == null || month.length() != 6) {
				return Backend.fail("没有排班");
			}
			JSONArray days = new JSONArray();
			Calendar day = Calendar.getInstance(Locale.CHINA);
			day.clear();
			day.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4)) - 1, 1);
			int current = day.get(Calendar.MONTH);
			JSONObject duty = doctor.getJSONObject("duty");
			while (day.get(Calendar.MONTH) == current) {
				String weekday = String.valueOf(day.get(Calendar.DAY_OF_WEEK));
				if (duty.has(weekday)) {
					String half = duty.getString(weekday);
					days.put(new JSONObject().put("scheduDate", String.valueOf(day.getTimeInMillis()))
							.put("isAm", half.contains("am") ? 1 : 0).put("isPm", half.contains("pm") ? 1 : 0));
				}
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
			return Backend.ok(days);
		});
	}

	private static JSONObject hospital(JSONObject hospital, State state) throws Exception {
		JSONObject item = new JSONObject();
		for (String key : new String[] { "id", "name", "address", "latitude", "longitude", "type", "description",
				"districtId", "districtName", "website" }) {
			item.put(key, hospital.get(key));
		}
		return item.put("phone", hospital.getJSONArray("phones").getString(0)).put("imageUrl", "hospital/" + hospital.get("id") + ".png")
				.put("applyNumber", String.valueOf(applicants(state, hospital))).put("count", "0").put("score", "0");
	}

	private static int applicants(State state, JSONObject hospital) {
		int count = hospital.optInt("applyNumber");
		for (Account account : state.accounts.values()) {
			if (account.appliedHospitals.contains(hospital.optString("id"))) {
				count++;
			}
		}
		return count;
	}

	/** The family member of any account with this id, or null. */
	private static JSONObject member(State state, String id) {
		for (Account account : state.accounts.values()) {
			if (account.member(id) != null) {
				return account.member(id);
			}
		}
		return null;
	}

	/** Metres between the position sent and the hospital. */
	private static double distance(double latitude, double longitude, JSONObject hospital) {
		double lat1 = Math.toRadians(latitude);
		double lat2 = Math.toRadians(hospital.optDouble("latitude"));
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(hospital.optDouble("longitude") - longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The hospital's doctors (or those that a member of this account signed with), as this account sees them. */
	private static Object doctorList(State state, JSONArray doctors, Request r, boolean signedOnly) throws Exception {
		Account account = state.session(r.get("v2"));
		if (signedOnly && account == null) {
			return Backend.loginFail();
		}
		JSONArray found = new JSONArray();
		for (int i = 0; i < doctors.length(); i++) {
			JSONObject doctor = doctors.getJSONObject(i);
			if (!doctor.getString("hospitalId").equals(r.get("hospital_id"))) {
				continue;
			}
			JSONObject signing = null;
			for (JSONObject s : state.signings) {
				if (s.getString("doctorId").equals(doctor.getString("id")) && account != null && account.member(s.getString("familyMemberId")) != null) {
					signing = s;
				}
			}
			if (signedOnly && signing == null) {
				continue;
			}
			// count: the members signed with the doctor (status "2" offline or "4" approved), shown as "已签约N人";
			// score: the sum of the doctor's ratings. The app shows score / count as the stars.
			int count = 0;
			int score = 0;
			for (JSONObject s : state.signings) {
				JSONObject signed = member(state, s.getString("familyMemberId"));
				if (s.getString("doctorId").equals(doctor.getString("id")) && signed != null
						&& ("2".equals(signed.optString("signStatus")) || "4".equals(signed.optString("signStatus")))) {
					count++;
				}
			}
			for (JSONObject rating : state.ratings) {
				if (rating.getString("doctorId").equals(doctor.getString("id"))) {
					score += rating.getInt("score");
				}
			}
			JSONObject member = signing == null ? null : account.member(signing.getString("familyMemberId"));
			found.put(new JSONObject().put("doctorId", doctor.get("id")).put("doctorName", doctor.get("name"))
					.put("imageUrl", "doctor/" + doctor.get("id") + ".png").put("address", doctor.optString("address"))
					.put("description", doctor.optString("description")).put("count", String.valueOf(count))
					.put("score", String.valueOf(score)).put("signStatus", member == null ? "1" : member.optString("signStatus"))
					.put("memberName", member == null ? "" : member.optInt("type") == 1 ? "" : member.optString("aliasName"))
					.put("familyMemberId", member == null ? "" : member.getString("id")));
		}
		return Backend.ok(found);
	}
}
