// Part of the backend replacement: daily recommendations, food search, the customized food lists,
// food details and food favourites.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.State.Account;

final class Foods {

	private Foods() {
	}

	static void register(Backend backend) throws Exception {
		State state = backend.state;
		JSONArray foods = backend.data.getJSONArray("foods");
		JSONArray categories = backend.data.getJSONArray("categories");
		backend.route("/mobile/v3/my_doctor/memberfamily_food_daily/recommend/list", r -> {
			if (state.session(r.get("v2")) == null) {
				return Backend.loginFail();
			}
			JSONArray members = new JSONArray(r.get("list", "[]"));
			JSONArray answer = new JSONArray();
			for (int i = 0; i < members.length(); i++) {
				JSONObject member = members.getJSONObject(i);
				List<String> codes = Family.codes(member.optString("chroic") + "," + member.optString("health_elements"));
				answer.put(new JSONObject().put("family_member_id", member.optString("family_member_id"))
						.put("obj", recommend(foods, categories, codes)));
			}
			return Backend.ok(answer);
		});
		backend.route("/mobile/v3/my_doctor/public_food_daily/recommend/list",
				r -> Backend.ok(recommend(foods, categories, Family.codes(null))));
		backend.route("/mobile/v3/my_doctor/food_search/searchFoodList", r -> {
			Account account = state.session(r.get("v2"));
			String word = r.get("key_word");
			JSONArray found = new JSONArray();
			for (int i = 0; i < foods.length(); i++) {
				JSONObject food = foods.getJSONObject(i);
				boolean match = word != null ? !word.trim().isEmpty() && (food.getString("foodName").contains(word.trim())
						|| food.optString("aliasName").contains(word.trim()) || food.optString("pinyin").contains(word.trim()))
						: food.getString("cateId").equals(r.get("cate_id"));
				if (match) {
					found.put(new JSONObject().put("foodId", food.get("id")).put("foodName", food.get("foodName"))
							.put("isFav", isFavorite(account, food)).put("imgUrl", image(food)));
				}
			}
			return Backend.okPage(found, r.page());
		});
		backend.route("/mobile/v3/my_doctor/food_manager/list", r -> {
			// The disease and health lists send the member instead of v2: the favourites are that member's account's.
			Account account = state.session(r.get("v2")) != null ? state.session(r.get("v2")) : owner(state, r.get("family_member_id", ""));
			List<String> codes = Family.codes(r.get("chroic", "") + "," + r.get("physical", "") + "," + r.get("health_elements", ""));
			String list = new String[] { "", "good", "caution", "bad" }[r.get("is_for", "").isEmpty() ? 0 : Integer.parseInt(r.get("is_for"))];
			JSONArray found = new JSONArray();
			for (int i = 0; i < foods.length(); i++) {
				JSONObject food = foods.getJSONObject(i);
				if (r.get("cate_id") != null && !food.getString("cateId").equals(r.get("cate_id"))) {
					continue;
				}
				if (list.isEmpty() || (codes.isEmpty() ? list.equals("good") && food.getJSONArray("bad").length() == 0 : fits(food, list, codes))) {
					int favorite = isFavorite(account, food);
					found.put(new JSONObject().put("id", food.get("id")).put("foodId", food.get("id"))
							.put("foodName", food.get("foodName")).put("isFavorite", favorite).put("isFav", favorite)
							.put("foodImg", image(food)).put("imgUrl", image(food)).put("foodUrl", image(food)));
				}
			}
			return Backend.okPage(found, r.page());
		});
		backend.route("/mobile/v3/my_doctor/food_detail/list", r -> {
			JSONObject food = Family.find(foods, r.get("food_id", ""));
			if (food == null) {
				return Backend.fail("没有找到该食物");
			}
			return Backend.ok(new JSONObject().put("id", food.get("id")).put("foodName", food.get("foodName"))
					.put("aliasName", food.optString("aliasName")).put("cateId", food.get("cateId"))
					.put("pinyin", food.optString("pinyin")).put("content", food.optString("content"))
					.put("foodImg", Backend.IMG_BASE + "food/" + food.get("id") + "_big.png").put("isFavorite", "0"));
		});
		backend.route("/mobile/v3/my_doctor/food_favorite/post", r -> {
			Account account = state.session(r.get("v2"));
			if (account == null) {
				return Backend.loginFail();
			}
			if (Family.find(foods, r.get("foodId", "")) == null) {
				return Backend.fail("没有找到该食物");
			}
			if ("0".equals(r.get("status"))) {
				account.foodFavorites.remove(r.get("foodId"));
			} else {
				account.foodFavorites.add(r.get("foodId"));
			}
			return Backend.ok(null);
		});
		backend.route("/mobile/v3/my_doctor/food_favorite/list", r -> {
			Account account = state.session(r.get("v2"));
			if (account == null) {
				return Backend.loginFail();
			}
			// Newest first, as the app adds a new favourite at the top of the list.
			List<String> ids = new ArrayList<>(account.foodFavorites);
			Collections.reverse(ids);
			JSONArray found = new JSONArray();
			for (String id : ids) {
				JSONObject food = Family.find(foods, id);
				found.put(new JSONObject().put("id", id).put("foodName", food.get("foodName")).put("foodUrl", image(food)));
			}
			return Backend.okPage(found, r.page());
		});
	}

	/** Each category that holds a food suited to the codes, with the first such food's picture. */
	private static JSONArray recommend(JSONArray foods, JSONArray categories, List<String> codes) throws Exception {
		JSONArray answer = new JSONArray();
		for (int c = 0; c < categories.length(); c++) {
			JSONObject category = categories.getJSONObject(c);
			for (int i = 0; i < foods.length(); i++) {
				JSONObject food = foods.getJSONObject(i);
				boolean suits = codes.isEmpty() ? food.getJSONArray("bad").length() == 0 : fits(food, "good", codes) && !fits(food, "bad", codes);
				if (suits && food.getString("cateId").equals(category.getString("cateId"))) {
					answer.put(new JSONObject().put("cateId", category.get("cateId")).put("cateName", category.get("cateName"))
							.put("imgUrl", image(food)));
					break;
				}
			}
		}
		return answer;
	}

	private static boolean fits(JSONObject food, String list, List<String> codes) {
		JSONArray tags = food.optJSONArray(list);
		for (int i = 0; tags != null && i < tags.length(); i++) {
			if (codes.contains(tags.optString(i))) {
				return true;
			}
		}
		return false;
	}

	/** The account that holds the family member, or null. */
	private static Account owner(State state, String memberId) {
		for (Account account : state.accounts.values()) {
			if (!memberId.isEmpty() && account.member(memberId) != null) {
				return account;
			}
		}
		return null;
	}

	private static int isFavorite(Account account, JSONObject food) {
		return account != null && account.foodFavorites.contains(food.optString("id")) ? 1 : 0;
	}

	private static String image(JSONObject food) {
		return "food/" + food.optString("id") + ".png";
	}
}
