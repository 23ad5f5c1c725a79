// Part of the backend replacement: the account endpoints (register, log in, third-party log-in,
// password reset, the family list and the avatar upload).
package backend;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend.Request;
import backend.State.Account;

final class Accounts {

	/** The service terms page that the registration screens show (ServiceTremsActivity). */
	private static final String TERMS = "<html><head><meta charset=\"utf-8\"><title>服务条款</title></head><body>"
			+ "<h3>家庭健康膳食助手服务条款</h3><p>注册即表示您同意本条款。您的健康资料只用于为您和家人推荐膳食与医生，"
			+ "未经您同意不会提供给他人。</p></body></html>";

	private Accounts() {
	}

	static void register(Backend backend) throws Exception {
		State state = backend.state;
		backend.route("/mobile/v2/public_member/regist_step1", r -> {
			String phone = r.get("phone", "");
			if (state.accounts.containsKey(phone)) {
				return Backend.fail("该手机号已注册");
			}
			state.pendingRegistrations.put(phone, r.get("pwd", ""));
			state.sendCode(phone);
			return Backend.ok(null);
		});
		backend.route("/mobile/v2/public_member/refush_regist_code", r -> {
			state.sendCode(r.get("phone", ""));
			return Backend.ok(null);
		});
		backend.route("/mobile/v2/public_member/regist_step2", r -> {
			String phone = r.get("phone", "");
			String password = state.pendingRegistrations.get(phone);
			if (password == null) {
				return Backend.fail("请先填写手机号和密码");
			}
			if (!checkCode(state, phone, r.get("code"))) {
				return Backend.fail("验证码错误");
			}
			state.pendingRegistrations.remove(phone);
			state.createAccount(phone, password, phone);
			return Backend.ok(null);
		});
		backend.route("/mobile/v2/public_member/user_login_v2", r -> {
			Account account = state.accounts.get(r.get("username", ""));
			if (account == null || !account.password.equals(r.get("password"))) {
				return Backend.fail("用户名或密码错误");
			}
			return Backend.ok(new JSONObject().put("v2", state.login(account)).put("msgsn", account.msgsn));
		});
		backend.route("/mobile/v2/public_member/edit_step1", r -> {
			String phone = r.get("username", "");
			if (!state.accounts.containsKey(phone)) {
				return Backend.fail("该手机号未注册");
			}
			if (!checkCode(state, phone, r.get("code"))) {
				return Backend.fail("验证码错误");
			}
			String seq = state.token();
			state.resetTickets.put(seq, phone);
			return Backend.ok(new JSONObject().put("seq", seq));
		});
		backend.route("/mobile/v2/public_member/edit_step2", r -> {
			String phone = state.resetTickets.get(r.get("seq", ""));
			if (phone == null || !phone.equals(r.get("username"))) {
				return Backend.fail("请重新获取验证码");
			}
			state.resetTickets.remove(r.get("seq"));
			state.accounts.get(phone).password = r.get("pwd", "");
			return Backend.ok(null);
		});
		backend.route("/mobile/v3/my_doctor/public_member_third/qq_login", r -> thirdLogin(state, "qq:" + r.get("openid", ""), r));
		backend.route("/mobile/v3/my_doctor/public_member_third/sina_login", r -> thirdLogin(state, "sina:" + r.get("uid", ""), r));
		backend.route("/mobile/v2/public_member/family_members_relation/list", r -> {
			Account account = state.session(r.get("v2"));
			if (account == null) {
				return Backend.loginFail();
			}
			return Backend.ok(new JSONArray(account.members));
		});
		backend.route("/agreement.html",
				r -> new Backend.Raw(200, "text/html; charset=utf-8", TERMS.getBytes(StandardCharsets.UTF_8)));
		backend.route("/mobile/v3/my_doctor/image_info/handle", r -> {
			Account account = state.session(r.get("v2"));
			if (account == null) {
				return Backend.loginFail();
			}
			JSONObject member = account.member(r.get("family_member_id", ""));
			byte[] image = r.files.get("image");
			if (member == null || image == null || image.length == 0) {
				return Backend.fail("头像上传失败");
			}
			String path = "avatar/" + member.optString("id") + "_" + System.currentTimeMillis() + ".jpg";
			state.images.put(path, image);
			member.put("headPicUrl", path);
			return Backend.ok(path);
		});
	}

	private static boolean checkCode(State state, String phone, String code) {
		return code != null && code.equals(state.smsCodes.get(phone));
	}

	private static Object thirdLogin(State state, String login, Request r) throws Exception {
		Account account = state.accounts.get(login);
		if (account == null) {
			account = state.createAccount(login, "", r.get("nick_name", ""));
			account.members.get(0).put("gender", Integer.parseInt(r.get("gender", "-1")));
		}
		JSONObject owner = account.members.get(0);
		return Backend.ok(new JSONObject().put("v2", state.login(account)).put("msgsn", account.msgsn)
				.put("familyMemberId", owner.optString("id")).put("handleImage", owner.optString("headPicUrl").isEmpty()));
	}
}
