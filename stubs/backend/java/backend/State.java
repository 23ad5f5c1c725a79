// Part of the backend replacement: what it keeps between calls, in memory for the run.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class State {

	public static class Account {
		public final String login;
		public String password;
		public final String msgsn;
		public final List<JSONObject> members = new ArrayList<>();
		public final Set<String> foodFavorites = new LinkedHashSet<>();
		public final Set<String> hospitalFavorites = new LinkedHashSet<>();
		public final Set<String> appliedHospitals = new LinkedHashSet<>();

		Account(String login, String password, String msgsn) {
			this.login = login;
			this.password = password;
			this.msgsn = msgsn;
		}

		public JSONObject member(String id) {
			for (JSONObject member : members) {
				if (member.optString("id").equals(id)) {
					return member;
				}
			}
			return null;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final AtomicInteger ids = new AtomicInteger(1000);

	public final Map<String, Account> accounts = new ConcurrentHashMap<>();
	public final Map<String, Account> sessions = new ConcurrentHashMap<>();
	/** The last SMS code sent to each phone, as the phone would get it. */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	public final Map<String, String> pendingRegistrations = new ConcurrentHashMap<>();
	public final Map<String, String> resetTickets = new ConcurrentHashMap<>();
	public final Map<String, byte[]> images = new ConcurrentHashMap<>();
	/** Sign requests, ratings, chat messages, feedback and hospital reports, each a JSON record. */
	public final List<JSONObject> signings = new CopyOnWriteArrayList<>();
	public final List<JSONObject> ratings = new CopyOnWriteArrayList<>();
	public final List<JSONObject> messages = new CopyOnWriteArrayList<>();
	public final List<JSONObject> reports = new CopyOnWriteArrayList<>();

	public String nextId() {
		return String.valueOf(ids.incrementAndGet());
	}

	public String token() {
		return String.format("%016x%016x", random.nextLong(), random.nextLong());
	}

	/** Four digits: the app's code fields take exactly four (RegisterCodeWatcher, CodeTextWatcher). */
	public String sendCode(String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		smsCodes.put(phone, code);
		System.out.println("[backend] SMS to " + phone + ": 验证码 " + code);
		return code;
	}

	public Account createAccount(String login, String password, String nickname) throws JSONException {
		Account account = new Account(login, password, "m" + nextId());
		// The account holder is the family's "我" (the app shows each member by its alias).
		account.members.add(newMember(1, nickname, "我", ""));
		accounts.put(login, account);
		return account;
	}

	public JSONObject newMember(int type, String nickname, String aliasName, String gender) throws JSONException {
		JSONObject member = new JSONObject();
		member.put("id", nextId()).put("type", type).put("nickname", nickname == null ? "" : nickname)
				.put("aliasName", aliasName == null ? "" : aliasName)
				.put("gender", gender == null || gender.isEmpty() ? -1 : Integer.parseInt(gender))
				.put("birthday", "").put("height", "").put("weight", "").put("waist", "").put("realName", "")
				.put("idCard", "").put("concat", "").put("address", "").put("provinceId", "").put("cityId", "")
				.put("districtId", "").put("towerId", "").put("signStatus", "1").put("headPicUrl", "")
				.put("healthInfoList", new JSONArray()).put("medicalHistoryMappingList", new JSONArray());
		return member;
	}

	/** The account whose session the v2 parameter names, or null. */
	public Account session(String v2) {
		return v2 == null ? null : sessions.get(v2);
	}

	public String login(Account account) {
		String token = token();
		sessions.put(token, account);
		return token;
	}
}
