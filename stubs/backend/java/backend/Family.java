// Part of the backend replacement: family members and their profiles, tags, medical history,
// lifestyle records, and the reference lists and banners.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend.Request;
import backend.State.Account;

final class Family {

	/** base_info/put parameters and the family-list keys they are read back under. */
	private static final String[][] PROFILE = { { "nickname", "nickname" }, { "alias_name", "aliasName" },
			{ "address", "address" }, { "height", "height" }, { "weight", "weight" }, { "waist", "waist" },
			{ "real_name", "realName" }, { "id_card", "idCard" }, { "concat", "concat" }, { "tower_id", "towerId" },
			{ "province_id", "provinceId" }, { "city_id", "cityId" }, { "district_id", "districtId" } };

	/** ehr_health/put parameters; ehr_health/list gives them back in camel case. */
	private static final String[] LIFESTYLE = { "is_smork", "is_drink", "industry_id", "work_type", "work_env", "work_qd",
			"sleep", "sleep_quality", "sports_like", "sports_frequency", "sports_capacity", "is_breakfast", "is_dining_out",
			"avg_drink", "is_eat_fruit" };

	private Family() {
	}

	static void register(Backend backend) throws Exception {
		State state = backend.state;
		JSONObject data = backend.data;
		backend.route("/mobile/v2/public_member/family_members/add", r -> {
			Account account = state.session(r.get("v2"));
			if (account == null) {
				return Backend.loginFail();
			}
			if (account.members.size() >= 6) {
				return Backend.fail("最多只能添加6位家人");
			}
			JSONObject member = state.newMember(2, "", r.get("alias_name", ""), r.get("gender", ""));
			account.members.add(member);
			return Backend.ok(new JSONObject().put("id", member.get("id")).put("type", 2).put("aliasName", member.get("aliasName")));
		});
		backend.route("/mobile/v2/public_member/family_members/delete", r -> {
			Account account = state.session(r.get("v2"));
			if (account == null) {
				return Backend.loginFail();
			}
			JSONObject member = account.member(r.get("family_memberid", ""));
			if (member == null || member.optInt("type") == 1) {
				return Backend.fail("不能删除该家人");
			}
			account.members.remove(member);
			return Backend.ok(null);
		});
		backend.route("/mobile/v3/my_doctor/base_info/put", r -> {
			JSONObject member = member(state, r);
			if (member == null) {
				return Backend.loginFail();
			}
			for (String[] field : PROFILE) {
				if (r.get(field[0]) != null) {
					member.put(field[1], r.get(field[0]));
				}
			}
			if (r.get("gender") != null) {
				member.put("gender", r.get("gender").isEmpty() ? -1 : Integer.parseInt(r.get("gender")));
			}
			if (r.get("birthday") != null) {
				String day = r.get("birthday");
				member.put("birthday", day.isEmpty() ? "" : String.valueOf(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime()));
			}
			return Backend.ok(null);
		});
		backend.route("/mobile/v3/my_doctor/health_info/put", r -> {
			JSONObject member = member(state, r);
			if (member == null) {
				return Backend.loginFail();
			}
			JSONArray tags = member.getJSONArray("healthInfoList");
			// Each kind's tag type, by which the app sorts the family list's tags back into its three option groups.
			String[][] kinds = { { "chroic", "chronicDiseases", "0" }, { "physical", "healthItems", "6" }, { "health_elements", "healthItems", "5" } };
			boolean single = r.params.keySet().stream().filter(k -> k.equals("chroic") || k.equals("physical") || k.equals("health_elements")).count() == 1
					&& r.get("medicalHistory") == null;
			JSONArray kept = new JSONArray();
			for (int i = 0; i < tags.length(); i++) {
				JSONObject tag = tags.getJSONObject(i);
				String kind = tag.optString("kind");
				if (single || r.get(kind) == null) {
					kept.put(tag);
				}
			}
			for (String[] kind : kinds) {
				for (String code : codes(r.get(kind[0]))) {
					JSONObject item = find(data.getJSONArray(kind[1]), code);
					if (item != null && !contains(kept, "mappingId", code)) {
						kept.put(new JSONObject().put("mappingId", code).put("name", item.getString("name"))
								.put("type", Integer.parseInt(kind[2])).put("kind", kind[0]));
					}
				}
			}
			member.put("healthInfoList", kept);
			if (r.get("medicalHistory") != null) {
				JSONArray history = new JSONArray();
				for (String code : codes(r.get("medicalHistory"))) {
					JSONObject item = find(data.getJSONArray("medicalHistory"), code);
					if (item != null) {
						history.put(new JSONObject().put("medicalHistoryId", code).put("medicalHistoryName", item.getString("name")));
					}
				}
				member.put("medicalHistoryMappingList", history);
			}
			return Backend.ok(null);
		});
		backend.route("/mobile/v3/my_doctor/ehr_health/list", r -> {
			JSONObject member = member(state, r);
			if (member == null) {
				return Backend.loginFail();
			}
			JSONObject record = member.optJSONObject("lifestyle");
			JSONObject answer = new JSONObject();
			for (String key : LIFESTYLE) {
				answer.put(camel(key), record == null ? "" : record.optString(key));
			}
			return Backend.ok(answer);
		});
		backend.route("/mobile/v3/my_doctor/ehr_health/put", r -> {
			JSONObject member = member(state, r);
			if (member == null) {
				return Backend.loginFail();
			}
			JSONObject record = new JSONObject();
			for (String key : LIFESTYLE) {
				record.put(key, r.get(key, ""));
			}
			member.put("lifestyle", record);
			return Backend.ok(null);
		});
		backend.route("/mobile/v3/my_doctor/chronic_disease/list", r -> Backend.ok(data.getJSONArray("chronicDiseases")));
		backend.route("/mobile/v3/my_doctor/the_health/list", r -> Backend.ok(data.getJSONArray("healthItems")));
		backend.route("/mobile/v3/my_doctor/medical_history/list", r -> Backend.ok(data.getJSONArray("medicalHistory")));
		backend.route("/mobile/base/banner/list/images", r -> Backend.ok(data.getJSONArray("banners")));
	}

	/** The member that family_member_id names in the account that v2 names, or null. */
	static JSONObject member(State state, Request r) {
		Account account = state.session(r.get("v2"));
		return account == null ? null : account.member(r.get("family_member_id", ""));
	}

	static List<String> codes(String joined) {
		List<String> codes = new ArrayList<>();
		if (joined != null) {
			for (String code : joined.split(",")) {
				if (!code.trim().isEmpty()) {
					codes.add(code.trim());
				}
			}
		}
		return codes;
	}

	static JSONObject find(JSONArray items, String id) {
		for (int i = 0; i < items.length(); i++) {
			if (items.optJSONObject(i).optString("id").equals(id)) {
				return items.optJSONObject(i);
			}
		}
		return null;
	}

	private static boolean contains(JSONArray items, String key, String value) {
		for (int i = 0; i < items.length(); i++) {
			if (items.optJSONObject(i).optString(key).equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static String camel(String key) {
		StringBuilder out = new StringBuilder();
		for (String part : key.split("_")) {
			out.append(out.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
		}
		return out.toString();
	}
}
