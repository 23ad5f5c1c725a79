/*
 * Checks FamilyMemberStore with the isLogin flag set. addMember keeps insertion order, skips
 * repeats and the empty id, and refuses a seventh member. removeMember frees a place.
 * getCurrentMember gives the first member, or an id of "0" once the list is cleared.
 */
package com.fentedor.mediclient.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.fentedor.mediclient.AppTestBase;
import com.fentedor.mediclient.data.PersonInfo;

/** The list of family member ids: order, no repeats, at most six. */
public class FamilyMemberStoreTest extends AppTestBase {

	private final Context context = RuntimeEnvironment.getApplication();

	private String ids() {
		List<String> ids = new ArrayList<>();
		for (Object member : FamilyMemberStore.getMembers(context)) {
			ids.add(((PersonInfo) member).getId());
		}
		return ids.toString();
	}

	/**
	 * The flag is written with commit, before any store call in the test.
	 */
	private void logInState(boolean in) {
		context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE).edit().putBoolean("isLogin", in).commit();
	}

	@Test
	public void membersKeepTheirOrderWithoutRepeatsAndStopAtSix() {
		logInState(true);
		// Trace: 11 and 12 are added, the second 11 and the empty id are skipped, 13 to 16 fill
		// the list to six, and 17 is refused.
		for (String id : new String[] { "11", "12", "11", "13", "14", "", "15", "16", "17" }) {
			FamilyMemberStore.addMember(context, id);
		}
		assertEquals("[11, 12, 13, 14, 15, 16]", ids());
		FamilyMemberStore.removeMember(context, "13");
		// After 13 is removed, 17 fits and goes to the end.
		FamilyMemberStore.addMember(context, "17");
		assertEquals("[11, 12, 14, 15, 16, 17]", ids());
		assertEquals("11", FamilyMemberStore.getCurrentMember(context).getId());
		FamilyMemberStore.clearMembers(context);
		assertEquals("[]", ids());
		assertEquals("0", FamilyMemberStore.getCurrentMember(context).getId());
	}
}
