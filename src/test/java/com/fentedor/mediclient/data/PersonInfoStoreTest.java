/*
 * Shows that PersonInfo state is stored per member id rather than held in the object: a second
 * PersonInfo for "501" reads the first one's writes, while "502" keeps the defaults. The defaults
 * checked are gender -1, an empty height and four false flags. Setters and getters do not pair by
 * name: setWaistlines is read with getWaist, setDrinking with getDrunk and setPhone with
 * getContact.
 */
package com.fentedor.mediclient.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.fentedor.mediclient.AppTestBase;

/** A member's stored profile: every PersonInfo of one id shares it, members stay apart. */
public class PersonInfoStoreTest extends AppTestBase {

	/**
	 * The Robolectric application context is shared by every PersonInfo built here.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void writesReachEveryPersonInfoOfTheSameMemberOnly() {
		PersonInfo first = new PersonInfo(context, "501");
		assertEquals(-1, first.getGender());
		assertEquals("", first.getHeight());
		assertFalse(first.isPendingUpload() || first.isSynchroFamilyData() || first.isSynchroCustomizedOptions() || first.isHealth());
		first.setGender(0);
		first.setWaistlines("2尺5");
		first.setDrinking("偶尔饮酒");
		first.setPhone("13900000000");
		first.setTownId("17");
		first.setSynchroCustomizedOptions(true);
		PersonInfo again = new PersonInfo(context, "501");
		// The six values are joined by spaces into one string, so a single failure shows every
		// value that differs.
		assertEquals("0 2尺5 偶尔饮酒 13900000000 17 true", again.getGender() + " " + again.getWaist() + " " + again.getDrunk() + " "
				+ again.getContact() + " " + again.getTownId() + " " + again.isSynchroCustomizedOptions());
		PersonInfo other = new PersonInfo(context, "502");
		// The two spaces come from the empty waist of member "502" between its gender and its
		// flag.
		assertEquals("-1  false", other.getGender() + " " + other.getWaist() + " " + other.isSynchroCustomizedOptions());
	}
}
