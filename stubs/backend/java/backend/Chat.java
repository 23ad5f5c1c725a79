// Part of the backend replacement: consultation with nutrition doctors (the doctors, each conversation
// and the doctor's side of it), the physical test page and the feedback box.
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
			// The doctors that have messages waiting for the member, each with their number.
			JSONArray counts = new JSONArray();
			for (int i = 0; i < consultants.length(); i++) {
				String doctorId = consultants.getJSONObject(i).getString("id");
				int tally = waiting(state, account, doctorId).length();
				if (tally > 0) {
					counts.put(new JSONObject().put("doctorId", doctorId).put("tally", tally));
				}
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
		// The TCM constitution test that the app's web view opens (PhysicalTestActivity): a short quiz
		// that tells the app through its "fentedor" interface when the test starts and what it found.
		backend.route("/m2/sub_health_test2.htm", r -> {
			Account account = state.session(r.get("v2"));
			StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
					+ "<meta name=\"viewport\" content=\"width=device-width\"><title>中医体质测试</title></head><body>"
					+ "<h3>中医体质测试</h3>");
			if (account != null) {
				page.append("<p>").append(account.members.get(0).optString("nickname").replace("&", "&amp;").replace("<", "&lt;"))
						.append("，请根据近一年的感受作答。</p>");
			}
			page.append("<form id=\"quiz\">");
			for (int i = 0; i < CONSTITUTIONS.length; i++) {
				page.append("<p>").append(i + 1).append(". ").append(CONSTITUTIONS[i][1]).append("<br><label><input type=\"radio\" name=\"q")
						.append(i).append("\" value=\"").append(CONSTITUTIONS[i][0]).append("\">是</label> <label><input type=\"radio\" name=\"q")
						.append(i).append("\" value=\"\">否</label></p>");
			}
			page.append("<button type=\"button\" onclick=\"finish()\">查看结果</button></form><p id=\"result\"></p><script>"
					+ "var app = window.fentedor;"
					+ "document.getElementById('quiz').addEventListener('change', function () { if (app) app.clickOnAndroid('true'); }, { once: true });"
					+ "function finish() {"
					+ " var found = [], checked = document.querySelectorAll('input:checked');"
					+ " for (var i = 0; i < checked.length; i++) if (checked[i].value) found.push(checked[i].value);"
					+ " var result = found.length == 0 ? '平和质' : found[0];"
					+ " document.getElementById('result').textContent = '您的体质是：' + result;"
					+ " if (app) app.clickOnAndroid2(result);"
					+ "}</script></body></html>");
			return new Backend.Raw(200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
		});
		backend.route("/mobile/feedback/add", r -> {
			if (r.get("content", "").trim().isEmpty()) {
				return Backend.fail("请输入反馈内容");
			}
			state.reports.add(new JSONObject(r.params));
			return Backend.ok(null);
		});
	}

	/** The constitutions that the physical test asks about, each with its question. */
	private static final String[][] CONSTITUTIONS = { { "气虚质", "您容易疲乏、气短吗？" }, { "阳虚质", "您手脚发凉、怕冷吗？" },
			{ "阴虚质", "您手心脚心发热、口干咽燥吗？" }, { "痰湿质", "您感到身体沉重、腹部肥满松软吗？" }, { "气郁质", "您常感到闷闷不乐、情绪低沉吗？" } };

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
