/*
 * Runs the family doctor flows on top of HospitalJobsTest's navigation helpers. Tests first seed
 * the backend state with accounts, signings and ratings, then log in and open a hospital's
 * details. From there they switch to its doctor tabs or a doctor's page and assert on both the
 * views and the backend records. The account helper adds extra members, and signed marks a member
 * as signed and approved with a matching signing record, so state is built before any screen
 * opens. The last two tests drive FamilyDoctorFragment's applied-hospital store and
 * FamilyDoctorAdapter's star rounding directly, without the backend.
 */
package com.fentedor.mediclient.fragment;

import static com.fentedor.mediclient.activity.HospitalJobsTest.click;
import static com.fentedor.mediclient.activity.HospitalJobsTest.details;
import static com.fentedor.mediclient.activity.HospitalJobsTest.hospitalList;
import static com.fentedor.mediclient.activity.HospitalJobsTest.started;
import static com.fentedor.mediclient.activity.HospitalJobsTest.tab;
import static com.fentedor.mediclient.activity.HospitalJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.State;

import com.fentedor.mediclient.AppTestBase;
import com.fentedor.mediclient.activity.AboutFamilyPhysiciansActivity;
import com.fentedor.mediclient.activity.AddJudgeActivity;
import com.fentedor.mediclient.activity.DoctorPageActivity;
import com.fentedor.mediclient.activity.HospitalJobsTest;
import com.fentedor.mediclient.activity.NearHospitalDetailsActivity;
import com.fentedor.mediclient.activity.PersonalDataActivity;
import com.fentedor.mediclient.adapter.FamilyDoctorAdapter;
import com.fentedor.mediclient.data.DoctorInfo;
import com.fentedor.mediclient.data.NearHospitalData;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.data.TimeRange;
import com.fentedor.mediorange.R;

/** The family doctor jobs: applying, a doctor's page with schedule and reviews, signing and rating. */
public class FamilyDoctorJobsTest extends AppTestBase {

	@After
	public void settle() {
		// Waits for loading dialogs to close, as in the hospital tests, so pending requests don't
		// leak into the next test.
		waitFor(HospitalJobsTest::settled);
	}

	/** An account whose further members (type 2) have these alias names, a real name and an ID card. */
	private State.Account account(String phone, String... members) throws Exception {
		State.Account account = backend.state.createAccount(phone, "pw123456", phone);
		for (String alias : members) {
			// The real name and ID card are filled, so the signing test sees these members pass
			// the details check while the account's own member does not.
			account.members.add(backend.state.newMember(2, "", alias, "1").put("realName", "张三").put("idCard", "110101196001010011"));
		}
		return account;
	}

	/** Signs the account's member with the doctor and has the signing approved, as the hospital would. */
	private void signed(State.Account account, int member, String doctorId) throws Exception {
		// Sets both sides of a signing: the member's status 2 and a record pairing the member's id
		// with the doctor.
		account.members.get(member).put("signStatus", "2");
		// The schedule test adds eleven of these records for one doctor, and that doctor's page
		// then shows 已签约11人.
		backend.state.signings.add(new JSONObject().put("doctorId", doctorId).put("familyMemberId", account.members.get(member).get("id")));
	}

	/** The doctor page of the 家庭医生 tab's doctor at this position (0 李医生, 1 王医生) of 东华门. */
	private static DoctorPageActivity doctorPage(NearHospitalDetailsActivity details, int position) throws Exception {
		// textView3 switches the details screen to the family doctor tab, tagged "2".
		details.findViewById(R.id.textView3).performClick();
		FamilyDoctorFragment doctors = (FamilyDoctorFragment) tab(details, "2");
		assertTrue(waitFor(() -> doctors.doctorList.size() == 2));
		click(doctors.doctorListView, position);
		return (DoctorPageActivity) nextActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void applyForFamilyDoctorsWhereNoneAreListed() throws Exception {
		State.Account account = account("13900000027");
		logIn("13900000027", "pw123456");
		// Position 0 is 景山, which lists no family doctors, so the tab offers the apply button
		// instead.
		NearHospitalDetailsActivity details = details(hospitalList(), 0);
		details.findViewById(R.id.textView3).performClick();
		FamilyDoctorFragment apply = (FamilyDoctorFragment) tab(details, "2");
		assertTrue(waitFor(() -> "申请家庭医生".equals(apply.importButton.getText().toString())));
		// Three earlier requests are seeded. A successful request raises the count to 4, switches
		// the button to 已申请 and stops it taking clicks.
		assertEquals("已有3人申请", apply.tv_signNum.getText().toString());
		assertEquals("您的需求我们已经收到", toast(apply.importButton::performClick));
		assertTrue(waitFor(() -> "已有4人申请".equals(apply.tv_signNum.getText().toString())));
		assertEquals("已申请", apply.importButton.getText().toString());
		assertFalse(apply.importButton.isClickable());
		// The backend records the request under hospital id 89.
		assertTrue(account.appliedHospitals.contains("89"));
		apply.getView().findViewById(R.id.tv_family_about_doctor).performClick();
		assertTrue(nextActivity() instanceof AboutFamilyPhysiciansActivity);
	}

	@Test
	public void doctorPageWithTwoMonthsOfScheduleAndPagedReviews() throws Exception {
		// Creates eleven members aliased 1 to 11. Index 0 stays the account's own member, so the
		// loop below starts at 1.
		State.Account patients = account("13900000028", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11");
		for (int i = 1; i <= 11; i++) {
			signed(patients, i, "301");
			// Odd i rates 5 and even i rates 4, giving six fives and five fours. The largest
			// createTime, i = 11, is the newest rating.
			backend.state.ratings.add(new JSONObject().put("id", "r" + i).put("doctorId", "301").put("familyMemberId", patients.members.get(i).get("id"))
					.put("content", "评价" + i).put("score", i % 2 == 0 ? "4" : "5").put("memberName", "139000000" + (10 + i)).put("image", "")
					.put("createTime", String.valueOf(1700000000000L + i)));
		}
		NearHospitalDetailsActivity details = details(hospitalList(), 1);
		details.findViewById(R.id.textView3).performClick();
		FamilyDoctorFragment doctors = (FamilyDoctorFragment) tab(details, "2");
		assertTrue(waitFor(() -> doctors.doctorList.size() == 2));
		View row = doctors.doctorAdapter.getView(0, null, doctors.doctorListView);
		assertEquals("李医生 | 全科主治医师，擅长高血压、糖尿病管理。 | 已签约11人 | ", texts(row));
		// The sum is 6×5 + 5×4 = 50, and 50/11 truncates to 4 stars.
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.ratingBar_score)).getRating(), 0f);
		click(doctors.doctorListView, 0);
		DoctorPageActivity page = (DoctorPageActivity) nextActivity();
		ImageView head = (ImageView) page.findViewById(R.id.circleImageView_head);
		// The head image first shows the loadingdoctor placeholder, and the wait ends once the
		// loaded picture replaces it.
		assertTrue(waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.loadingdoctor));
		assertEquals("李医生 东华门社区卫生服务中心 已签约11人", text(page, R.id.textView_name) + " " + text(page, R.id.textView_pos) + " " + text(page, R.id.textView_signnum));
		assertEquals(4f, ((RatingBar) page.findViewById(R.id.ratingBar_score)).getRating(), 0f);
		assertEquals(View.GONE, page.findViewById(R.id.layout_pagejude).getVisibility());
		CalendarFragment calendar = (CalendarFragment) tab(page, "0");
		Calendar month = Calendar.getInstance();
		// Checks this month and the next. Each pass waits for the slots to load and checks every
		// slot's weekday, start and month, then calendarRiht moves the calendar one month on.
		for (int m = 0; m < 2; m++) {
			assertTrue(waitFor(() -> calendar.appointmentDates.size() >= 8));
			for (Object slot : calendar.appointmentDates) {
				month.setTime(((TimeRange) slot).getDate());
				int weekday = month.get(Calendar.DAY_OF_WEEK);
				// 李医生: Monday mornings, Wednesdays all day.
				assertTrue(weekday == Calendar.MONDAY && ((TimeRange) slot).getStartMinute() == 1
						|| weekday == Calendar.WEDNESDAY && ((TimeRange) slot).getStartMinute() == 0);
				// %tY%<tm formats the slot date as year plus two-digit month, with < reusing the
				// same argument. It must equal the month the calendar shows.
				assertEquals(calendar.calendarView.getYearAndmonthForJosn(), String.format("%tY%<tm", month));
			}
			calendar.getView().findViewById(R.id.calendarRiht).performClick();
		}
		page.findViewById(R.id.textView2).performClick();
		JudgeFragment reviews = (JudgeFragment) tab(page, "1");
		// The first page holds ten reviews, newest first, so the member name of i = 11 leads,
		// masked to its first three and last four digits.
		assertTrue(waitFor(() -> reviews.judgeList.size() == 10));
		assertTrue(texts(reviews.listView).startsWith("来自139****0021 | "));
		ScrollView scroll = (ScrollView) page.findViewById(R.id.customScrollView_page);
		// Scrolling to the bottom, then sending a move and a release, pulls the next page, which
		// brings the eleventh review.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0));
		assertTrue(waitFor(() -> reviews.judgeList.size() == 11));
		// A failed first page shows the error panel in place of the list (a record without a doctor makes the backend's list fail).
		backend.state.ratings.add(new JSONObject());
		try {
			click(doctors.doctorListView, 0);
			DoctorPageActivity failedPage = (DoctorPageActivity) nextActivity();
			failedPage.findViewById(R.id.textView2).performClick();
			JudgeFragment failed = (JudgeFragment) tab(failedPage, "1");
			assertTrue(waitFor(() -> texts(failed.loadingView).contains("数据加载失败")));
			assertEquals(View.GONE, failed.listView.getVisibility());
		} finally {
			// Drops the broken rating again so later tests can list ratings.
			backend.state.ratings.remove(backend.state.ratings.size() - 1);
		}
	}

	@Test
	public void signOnlyUnsignedMembersAndAskForMissingDetails() throws Exception {
		State.Account account = account("13900000029", "妈妈");
		logIn("13900000029", "pw123456");
		NearHospitalDetailsActivity details = details(hospitalList(), 1);
		// Position 1 of the doctor list is the second doctor.
		DoctorPageActivity page = doctorPage(details, 1);
		page.findViewById(R.id.imageButton_right).performClick();
		AlertDialog members = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser lists both of the account's members: index 0 is the account's own member and
		// index 1 the added one.
		assertEquals(2, members.getListView().getAdapter().getCount());
		ListView choices = members.getListView();
		assertEquals("恭喜你,你的请求发送成功！", toast(() -> choices.performItemClick(null, 1, 1)));
		// Status 3 marks a pending request, both in the backend and in the member data the app
		// keeps on the device.
		assertEquals("3", account.members.get(1).optString("signStatus"));
		assertEquals("3", new PersonInfo(page, account.members.get(1).getString("id")).getSignStatus());
		// The details screen now shows textView1, which the hospital test saw hidden.
		assertTrue(waitFor(() -> details.findViewById(R.id.textView1).getVisibility() == View.VISIBLE));
		page.findViewById(R.id.imageButton_right).performClick();
		members = ShadowAlertDialog.getLatestAlertDialog();
		// Only the member not yet asked for remains. That member lacks details, so choosing it
		// opens the completion prompt.
		assertEquals(1, members.getListView().getAdapter().getCount());
		members.getListView().performItemClick(null, 0, 0);
		AlertDialog complete = ShadowAlertDialog.getLatestAlertDialog();
		// Field 1 of the dialog's joined texts is the message line.
		assertEquals("请完善个人信息后再进行签约", texts(complete.getWindow().getDecorView()).split(" \\| ")[1]);
		complete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent data = started();
		assertEquals(PersonalDataActivity.class.getName(), data.getComponent().getClassName());
		// The details screen opens for the member that was refused, identified by its id.
		assertEquals(account.members.get(0).getString("id"), data.getStringExtra("family_member_id"));
	}

	@Test
	public void rateASignedDoctorOnce() throws Exception {
		State.Account account = account("13900000030");
		// Member 0 is signed with doctor 302 before logging in, so the 我的医生 tab lists that doctor.
		signed(account, 0, "302");
		logIn("13900000030", "pw123456");
		NearHospitalDetailsActivity details = details(hospitalList(), 1);
		MyDoctorFragment mine = (MyDoctorFragment) tab(details, "0");
		assertTrue(waitFor(() -> mine.doctors.size() == 1));
		assertEquals("王医生 | 线下已签约 | 我 | 您已正式签约 | 已签约1人 | ", texts(mine.listView.getAdapter().getView(0, null, mine.listView)));
		click(mine.listView, 0);
		DoctorPageActivity page = (DoctorPageActivity) nextActivity();
		page.findViewById(R.id.textView2).performClick();
		JudgeFragment reviews = (JudgeFragment) tab(page, "1");
		// The review controls show only to a signed member; the unsigned schedule test saw them
		// hidden.
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_pagejude).getVisibility());
		// Two attempts: the first checks the empty-text toast and then submits, and the second is
		// refused as a repeat.
		for (int time = 0; time < 2; time++) {
			page.findViewById(R.id.button_judge).performClick();
			AddJudgeActivity judge = (AddJudgeActivity) nextActivity();
			if (time == 0) {
				assertEquals("评价不能为空！", toast(judge.findViewById(R.id.imageButton_right)::performClick));
			}
			type(judge, R.id.editText_send, " 医生很耐心 ");
			((RatingBar) judge.findViewById(R.id.ratingBar_score)).setRating(4);
			if (time == 0) {
				judge.findViewById(R.id.imageButton_right).performClick();
				assertTrue(waitFor(judge::isFinishing));
				// The review screen finishes with result code 2, and the new review then appears
				// in the list.
				assertEquals(2, shadowOf(judge).getResultCode());
				assertTrue(waitFor(() -> texts(reviews.listView).contains("医生很耐心")));
			} else {
				assertEquals("只能评论一次", toast(judge.findViewById(R.id.imageButton_right)::performClick));
			}
		}
		// The backend stored only the first review.
		assertEquals(1, backend.state.ratings.stream().filter(r -> "302".equals(r.optString("doctorId"))).count());
	}

	@Test
	public void appliedHospitalsAreKeptByWholeIds() throws Exception {
		NearHospitalData hospital = new NearHospitalData();
		hospital.setId("89");
		hospital.setType("0");
		// The fragment reads the hospital from the host's mapdata extra, so the host is built with
		// one.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, new Intent().putExtra("mapdata", hospital)).setup().get();
		FamilyDoctorFragment fragment = new FamilyDoctorFragment();
		host.getSupportFragmentManager().beginTransaction().add(fragment, "apply").commit();
		// Runs the commit now, so the fragment is attached before the wait below.
		host.getSupportFragmentManager().executePendingTransactions();
		assertTrue(waitFor(() -> "申请家庭医生".equals(fragment.importButton.getText().toString())));
		assertFalse(fragment.isAppliedHospital("89"));
		fragment.saveAppliedHospital("89");
		fragment.saveAppliedHospital("7");
		assertTrue(fragment.isAppliedHospital("89") && fragment.isAppliedHospital("7"));
		// Ids match whole: 8 and 9 both appear inside 89, yet neither counts as applied.
		assertFalse(fragment.isAppliedHospital("8") || fragment.isAppliedHospital("9"));
	}

	@Test
	public void starsAreTheWholeAverageAndNoneAboveFive() {
		FamilyDoctorAdapter adapter = new FamilyDoctorAdapter(RuntimeEnvironment.getApplication());
		// Each pair is a score total and a rating count. 14/3 truncates to 4 and 5/1 gives 5. 12/2
		// gives 6, which is above five and shows 0, and a total that isn't a number shows 0.
		String[][] scores = { { "14", "3" }, { "5", "1" }, { "12", "2" }, { "x", "2" } };
		List<DoctorInfo> doctors = new ArrayList<>();
		for (String[] score : scores) {
			DoctorInfo doctor = new DoctorInfo();
			doctor.score = score[0];
			doctor.count = score[1];
			doctors.add(doctor);
		}
		adapter.setItems(doctors);
		StringBuilder stars = new StringBuilder();
		for (int i = 0; i < scores.length; i++) {
			// Builds each row without a parent and reads its rating bar.
			stars.append(((RatingBar) adapter.getView(i, null, null).findViewById(R.id.ratingBar_score)).getRating()).append(' ');
		}
		assertEquals("4.0 5.0 0.0 0.0 ", stars.toString());
	}
}
