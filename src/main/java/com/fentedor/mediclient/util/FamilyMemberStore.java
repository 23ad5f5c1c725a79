/*
 * Keeps up to six family member ids in one private SharedPreferences string, with each id followed
 * by a comma, as in "12,34,". Each method rereads the whole string and, when it writes, commits a
 * full new string. getMembers turns the ids into PersonInfo objects. When the user is not logged
 * in, getMembers and getCurrentMember both fall back to a placeholder member with id "0" tagged 我.
 */
package com.fentedor.mediclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.fentedor.mediclient.data.PersonInfo;

import java.util.ArrayList;

public class FamilyMemberStore {

	public static void clearMembers(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
                "FAMILY_MEMBER_LIST", Activity.MODE_PRIVATE);
		Editor editor = mSharedPreferences.edit();
		editor.putString("memberlist", "");
		editor.commit();
	}
	
	public static void addMember(Context context, String memberId) {
		// Null or empty ids are ignored, which keeps empty entries out of the stored list.
		if (memberId == null || memberId.equals("")) return;
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
                "FAMILY_MEMBER_LIST", Activity.MODE_PRIVATE);
		String memberList = mSharedPreferences.getString("memberlist", "");
		
		String[] ids = memberList.split(",");
		int total = 0;
		for (int i=0;i<ids.length;i++) {
			// An id that is already stored ends the call with nothing written, so the list holds
			// no duplicates.
			if (ids[i].equals(memberId)) return;
			if (!ids[i].equals("")) total++;
		}
		// Example: "1,2,3,4,5,6," splits into six non-empty ids, so total is 6 and the new id is
		// dropped without any error.
		if (total < 6) {
			Editor editor = mSharedPreferences.edit();
			String newList = memberList + memberId + ",";
			editor.putString("memberlist", newList);
			editor.commit();
		}
	}
	
	public static void removeMember(Context context, String memberId) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
                "FAMILY_MEMBER_LIST", Activity.MODE_PRIVATE);
		String memberList = mSharedPreferences.getString("memberlist", "");
		String[] ids = memberList.split(",");
		// Rebuilding from scratch also drops empty entries. Removing an id that is absent rewrites
		// the same list.
		String newList = "";
		for (int i=0;i<ids.length;i++) {
			if (ids[i].equals(memberId)) continue;
			if (ids[i].equals("")) continue;
			newList += ids[i] + ",";
		}
		Editor editor = mSharedPreferences.edit();
		editor.putString("memberlist", newList);
		editor.commit();
	}
	
	public static ArrayList getMembers(Context context) {
		ArrayList list = new ArrayList();
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
                "FAMILY_MEMBER_LIST", Activity.MODE_PRIVATE);
		String memberList = mSharedPreferences.getString("memberlist", "");
		String[] ids = memberList.split(",");
		for (int i=0;i<ids.length;i++) {
			if (ids[i].equals(""))
				continue;
			PersonInfo pi = new PersonInfo(context, ids[i]);
			list.add(pi);
		}
		// 未登录时删除除本人之外的所有成员
		if (ClientUtils.isLogin(context) == false) {
			list.clear();
			list.add(getCurrentMember(context));
		}
		return list;
	}
	
	public static PersonInfo getCurrentMember(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
                "FAMILY_MEMBER_LIST", Activity.MODE_PRIVATE);
		String memberList = mSharedPreferences.getString("memberlist", "");
		String[] ids = memberList.split(",");
		// An empty stored string splits into one empty element, which the first branch treats as
		// having no members. Otherwise, when logged in, the first stored id is the current member.
		if (ids.length > 0) {
			if (ids[0].equals(""))
				return new PersonInfo(context, "0").setTagName("我");
			else {
				if (ClientUtils.isLogin(context) == false) {
					PersonInfo p = new PersonInfo(context, "0").setTagName("我");
					return p.setGender(1);
				}
				else return new PersonInfo(context, ids[0]);
			}
		} else {
			return new PersonInfo(context, "0").setTagName("我");
		}
	}
}
