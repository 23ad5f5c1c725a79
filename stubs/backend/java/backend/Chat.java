// Part of the backend replacement: consultation with nutrition doctors (the doctors, each conversation
// and the doctor's side of it) and the feedback box.
package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.State.Account;

public final class Chat {

	private Chat() {
	}

	static void register(Backend backend) throws Exception {
		State state = backend.state;
		JSONArray consultants = backend.data.getJSONArray("consultants");
		backend.route("/mobile/v2/public_member/consultation/doctor_list", r -> {
			JSONArray found = new JSONArray();
			for (int i = 0; i < consultants.length(); i++) {
				JSONObject doctor = consultants.getJSONObject(i);
				found.put(new JSONObject(doctor.toString()).put("imageUrl", "doctor/" + doctor.get("id") + ".png")
						.put("address", "").put("count", "0").put("score", "0"));
			}
			return Backend.ok(found);
		});
		backend.route("/mobile/v2/public_member/online_consulting/count", r -> {
			Account account = state.session(r.get("v2"));
			if (account == null) {
				return Backend.loginFail();
			}
			JSONArray counts = new JSONArray();
			for (int i = 0; i < consultants.length(); i++) {
				String doctorId = consultants.getJSONObject(i).getString("id");
				counts.put(new JSONObject().put("doctorId", doctorId).put("tally", waiting(state, account, doctorId).length()));
			}
			return Backend.ok(counts);
		});
		backend.route("/mobile/v2/public_member/online_consulting/list", r -> {
			Account account = state.session(r.get("v2"));
			if (account == null) {
				return Backend.loginFail();
			}
			return Backend.ok(waiting(state, account, r.get("doctor_id", "")));
		});
		backend.route("/mobile/v2/public_member/online_consulting/add", r -> {
			Account account = state.session(r.get("v2"));
			if (account == null) {
				return Backend.loginFail();
			}
			String text = URLDecoder.decode(r.get("content", ""), StandardCharsets.UTF_8);
			if (text.trim().isEmpty()) {
				return Backend.fail("请输入内容");
			}
			state.messages.add(new JSONObject().put("id", state.nextId()).put("account", account.login)
					.put("doctorId", r.get("doctor_id", "")).put("content", text).put("fromDoctor", false)
					.put("createTime", String.valueOf(System.currentTimeMillis())));
			return Backend.ok(null);
		});
		backend.route("/mobile/v2/public_member/online_consulting/status", r -> {
			Account account = state.session(r.get("v2"));
			if (account == null) {
				return Backend.loginFail();
			}
			List<String> ids = Arrays.asList(r.get("ids", "").split(","));
			for (JSONObject message : state.messages) {
				if (message.getString("account").equals(account.login) && ids.contains(message.getString("id"))) {
					message.put("delivered", true);
				}
			}
			return Backend.ok(null);
		});
		backend.route("/mobile/feedback/add", r -> {
			if (r.get("content", "").trim().isEmpty()) {
				return Backend.fail("请输入反馈内容");
			}
			state.reports.add(new JSONObject(r.params));
			return Backend.ok(null);
		});
	}

	/** The doctor's side of a conversation: a reply that the member gets on the next poll. */
	public static void doctorReplies(State state, String login, String doctorId, String text) throws Exception {
		state.messages.add(new JSONObject().put("id", state.nextId()).put("account", login).put("doctorId", doctorId)
				.put("content", text).put("fromDoctor", true).put("createTime", String.valueOf(System.currentTimeMillis())));
	}

	/** The doctor's messages to this account that are not yet marked delivered. */
	private static JSONArray waiting(State state, Account account, String doctorId) throws Exception {
		JSONArray found = new JSONArray();
		for (JSONObject message : state.messages) {
			if (message.getBoolean("fromDoctor") && !message.optBoolean("delivered") && message.getString("account").equals(account.login)
					&& message.getString("doctorId").equals(doctorId)) {
				found.put(new JSONObject().put("id", message.get("id")).put("doctorId", doctorId)
						.put("content", message.get("content")).put("createTime", message.get("createTime")));
			}
		}
		return found;
	}
}
