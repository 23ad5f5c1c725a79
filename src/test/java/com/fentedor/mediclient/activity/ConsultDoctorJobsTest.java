/*
 * Drives the chat consultation under Robolectric, from the main page's consult box through the
 * doctor list into a doctor's chat, and checks both the screens and the messages that the backend
 * stored. openDoctorList and openChat make up the path that each test follows. send types a
 * message and presses the send button without waiting, so the tests then wait on sended flags or
 * on backend state. sentTo reads the backend's message store to see what actually arrived. Each
 * test logs in with its own phone number, so the accounts and the messages of different tests do
 * not mix.
 */
package com.fentedor.mediclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Chat;

import com.fentedor.mediclient.AppTestBase;
import com.fentedor.mediclient.data.ChatMessage;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediorange.R;

/** Consult a nutrition doctor by chat, from the main page's consult box. */
public class ConsultDoctorJobsTest extends AppTestBase {

	/**
	 * Shared by every test. The phone numbers differ from test to test, so logIn makes a new
	 * account each time.
	 */
	private static final String PASSWORD = "secret8";

	/**
	 * Main page → consult box → the doctor list, loaded from the backend. The main page first
	 * fetches the unread counts that the list shows; with unread messages, its badge tells when.
	 */
	private static ConsultDoctorActivity openDoctorList(boolean unread) throws Exception {
		// commit() writes the flag synchronously, before the splash screen starts. The cast on the
		// next line only holds if splash then opens MainActivity directly.
		RuntimeEnvironment.getApplication().getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE).edit().putBoolean("isFirstUse", true).commit();
		Robolectric.buildActivity(SplashActivity.class).setup();
		MainActivity main = (MainActivity) nextActivity();
		// The badge is taken as the second child of the parent of layout_msg, so this line depends
		// on the order of the children in the layout.
		View badge = ((ViewGroup) main.findViewById(R.id.layout_msg).getParent()).getChildAt(1);
		// When no unread message is expected, the short-circuit skips the wait. Otherwise the
		// badge would never show, and waitFor would spend its full thirty seconds.
		assertTrue(!unread || waitFor(() -> badge.getVisibility() == View.VISIBLE));
		main.findViewById(R.id.layout_consultdoctor).performClick();
		ConsultDoctorActivity consult = (ConsultDoctorActivity) nextActivity();
		// The list is filled by a request. Waiting for the first row's text makes sure that rows
		// exist before openChat clicks child 0.
		assertTrue(waitFor(() -> texts(consult.findViewById(R.id.mediListView_doctor)).startsWith("王营养师 | 注册营养师")));
		return consult;
	}

	/** The first doctor's chat, opened from the doctor list. */
	private static ChatingActivity openChat(ConsultDoctorActivity consult) throws Exception {
		ListView list = (ListView) consult.findViewById(R.id.mediListView_doctor);
		// Clicks the first visible row at adapter position 0. The id argument is a fixed 0 and is
		// not read from the adapter.
		list.performItemClick(list.getChildAt(0), 0, 0);
		return (ChatingActivity) nextActivity();
	}

	/**
	 * Returns as soon as the click is made, while the send request may still be running.
	 */
	private static void send(ChatingActivity chat, String text) {
		type(chat, R.id.editText_message, text);
		chat.findViewById(R.id.imageButton_add).performClick();
	}

	/**
	 * Keeps the stored order and only the member's own messages to that doctor. Doctor replies are
	 * left out through the fromDoctor flag.
	 */
	private static List<String> sentTo(String phone, String doctorId) {
		List<String> texts = new ArrayList<String>();
		for (JSONObject message : Backend.start().state.messages) {
			if (message.optString("account").equals(phone) && message.optString("doctorId").equals(doctorId) && !message.optBoolean("fromDoctor")) {
				texts.add(message.optString("content"));
			}
		}
		return texts;
	}

	@Test
	public void chatWithADoctorFromTheMainPage() throws Exception {
		String phone = "13800008801";
		logIn(phone, PASSWORD);
		// Doctor 402's reply is stored before the app starts, so the list shows an unread count of
		// 1 on that doctor's row.
		Chat.doctorReplies(backend.state, phone, "402", "刘营养师：您的问题我已看到");
		// The main page's consult box shows a badge for an unread message from any doctor.
		ConsultDoctorActivity consult = openDoctorList(true);
		ListView list = (ListView) consult.findViewById(R.id.mediListView_doctor);
		// Row 1 is doctor 402. The pattern matches the name, the speciality, any middle text, and
		// then the count 1. The message argument shows the actual row text if the match fails.
		assertTrue(texts(list.getChildAt(1)), texts(list.getChildAt(1)).matches("刘营养师 \\| 擅长孕期和儿童营养。 \\| .*\\| 1 \\| "));
		// The right title button opens a screen whose text states the consulting hours.
		consult.findViewById(R.id.imageButton_right).performClick();
		assertTrue(texts(nextActivity().getWindow().getDecorView()).contains("咨询时间为:工作日的9:00-12:00"));

		ChatingActivity chat = openChat(consult);
		assertTrue(texts(chat.getWindow().getDecorView()).startsWith("王营养师"));
		// The chat intent carries the first doctor's picture url, built from the backend's image
		// base and doctor id 401.
		assertEquals(Backend.IMG_BASE + "doctor/401.png", chat.getIntent().getStringExtra("url"));
		send(chat, "医生您好");
		send(chat, "我想问问高血压的饮食");
		// sended 1 marks a message the server accepted. Both must be accepted before the backend
		// is checked.
		assertTrue(waitFor(() -> chat.messages.size() == 2 && chat.messages.get(0).sended == 1 && chat.messages.get(1).sended == 1));
		// The two requests run side by side, so they may reach the server in either order.
		assertEquals(Set.of("医生您好", "我想问问高血压的饮食"), Set.copyOf(sentTo(phone, "401")));

		// The doctor answers; the next poll, ten seconds on, brings the answer, and the unread
		// counts of the other doctors are fetched again for the doctor list.
		Chat.doctorReplies(backend.state, phone, "401", "王营养师：少盐少油");
		Chat.doctorReplies(backend.state, phone, "403", "陈营养师：您好");
		// Advances the paused main looper by ten seconds, so the chat's timed poll runs once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(waitFor(() -> texts(chat.chatListView).endsWith("少盐少油 | ")));
		// The reply arrives as the third message and is stored with type 1.
		assertEquals(1, chat.messages.get(2).type);
		// The poll also refreshes the unread counts. Doctor 403's single reply counts 1, while
		// 401's reply, read in the open chat, counts 0.
		assertTrue(waitFor(() -> ClientUtils.getMsgNum(chat, "403") == 1));
		assertEquals(0, ClientUtils.getMsgNum(chat, "401"));
	}

	@Test
	public void aFailedMessageShowsTheResendMarkAndIsSentAgain() throws Exception {
		String phone = "13800008802";
		logIn(phone, PASSWORD);
		ChatingActivity chat = openChat(openDoctorList(false));
		// The route table is private, so reflection is used to reach it. The add-message endpoint
		// is swapped for a handler that answers 503 with an empty body.
		Field field = Backend.class.getDeclaredField("routes");
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<String, Backend.Endpoint> routes = (Map<String, Backend.Endpoint>) field.get(backend);
		String path = "/mobile/v2/public_member/online_consulting/add";
		Backend.Endpoint add = routes.get(path);
		routes.put(path, r -> new Backend.Raw(503, "text/plain", new byte[0]));
		// The finally block restores the real handler even if the wait fails, so the resend
		// further down reaches the normal endpoint.
		try {
			send(chat, "这条发不出去");
			// sended 0 marks the failed message, which stays in the list instead of being dropped.
			assertTrue(waitFor(() -> chat.messages.size() == 1 && chat.messages.get(0).sended == 0));
		} finally {
			routes.put(path, add);
		}
		// The only message's row is read as the list view's second child.
		View mark = chat.chatListView.getChildAt(1).findViewById(R.id.imageView_unsend);
		assertTrue(waitFor(() -> mark.getVisibility() == View.VISIBLE));
		mark.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// In this dialog the negative button is the one that resends. After it, the same message
		// turns to sended 1 with no new entry added.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(waitFor(() -> chat.messages.size() == 1 && chat.messages.get(0).sended == 1));
		// Exactly one copy reaches the backend, because the 503 call stored nothing.
		assertEquals(List.of("这条发不出去"), sentTo(phone, "401"));
	}

	@Test
	public void theDraftAndTheHistoryStayWithTheDoctor() throws Exception {
		logIn("13800008803", PASSWORD);
		ChatingActivity chat = openChat(openDoctorList(false));
		// Six messages are sent, one more than the chat loads on opening, so one is left for the
		// pull-down.
		for (int i = 1; i <= 6; i++) {
			send(chat, "第" + i + "条");
		}
		assertTrue(waitFor(() -> chat.messages.size() == 6 && chat.messages.get(5).sended == 1));
		type(chat, R.id.editText_message, "还没写完");
		// The left title button closes the chat while the unsent draft is still in the field.
		chat.findViewById(R.id.imageButton_left).performClick();
		assertTrue(chat.isFinishing());

		// Opened again, the chat shows the last five messages and the draft; pulling the list
		// down at its top brings the one older one.
		ChatingActivity again = (ChatingActivity) Robolectric.buildActivity(ChatingActivity.class, chat.getIntent()).setup().get();
		// A new activity built from the same intent shows the draft, so the draft is kept outside
		// the closed activity's fields.
		assertEquals("还没写完", again.messageEdit.getText().toString());
		// Only the newest five messages are loaded at first, so the oldest one, 第1条, is left out.
		assertEquals(5, again.messages.size());
		assertEquals("第2条", again.messages.get(0).content);
		assertTrue(texts(again.chatListView).startsWith("下拉查看更早的消息 | "));
		long t = SystemClock.uptimeMillis();
		View pull = again.pullDownView;
		// Down at y 10, a move to y 300 and up, 50 ms apart, make a 290-pixel pull at the list's
		// top. The count is checked right after it with no wait, so the older message is loaded
		// without a request.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals(6, again.messages.size());
		assertEquals("第1条", again.messages.get(0).content);
	}

	@Test
	public void aDoctorsUnreadCountShowsUntilHisChatIsOpened() throws Exception {
		String phone = "13800008805";
		logIn(phone, PASSWORD);
		// Two replies from doctor 401 make its unread count 2 before the list loads.
		Chat.doctorReplies(backend.state, phone, "401", "王营养师：第一条");
		Chat.doctorReplies(backend.state, phone, "401", "王营养师：第二条");
		ConsultDoctorActivity consult = openDoctorList(true);
		View row = ((ListView) consult.findViewById(R.id.mediListView_doctor)).getChildAt(0);
		// Row 0 is doctor 401, and its text ends in the unread count.
		assertTrue(texts(row), texts(row).endsWith("| 2 | "));
		ChatingActivity chat = openChat(consult);
		// Opening the chat loads both unread replies in order.
		assertTrue(waitFor(() -> chat.messages.size() == 2));
		assertEquals("王营养师：第二条", chat.messages.get(1).content);
		chat.findViewById(R.id.imageButton_left).performClick();
		// The chat's result is handed back by hand with RESULT_OK, as the system would deliver it.
		// That makes the list reload its counts.
		shadowOf(consult).receiveResult(chat.getIntent(), Activity.RESULT_OK, null);
		// With nothing unread, the row ends in the description and the consult label instead of a
		// count.
		assertTrue(waitFor(() -> texts(row).endsWith("注册营养师，擅长慢病膳食指导。 | 咨询 | ")));
	}

	@Test
	public void aTimeShowsWhenMoreThanThreeMinutesHavePassed() throws Exception {
		logIn("13800008804", PASSWORD);
		ChatingActivity chat = openChat(openDoctorList(false));
		// Milliseconds after the first message: 2 min, just over 3 min, 3 min after that one, just over.
		long[] offsets = { 0, 120000, 180001, 360001, 360002 };
		for (long offset : offsets) {
			ChatMessage message = new ChatMessage();
			// Times are epoch milliseconds held as strings. The base value only fixes a starting
			// point.
			message.time = String.valueOf(1700000000000L + offset);
			chat.messages.add(message);
		}
		// Runs directly on the messages added by hand, with no server round trip.
		chat.markTimeVisibility();
		StringBuilder shown = new StringBuilder();
		for (ChatMessage message : chat.messages) {
			shown.append(message.showTime ? 'T' : '-');
		}
		// Each gap counts from the last message that showed its time.
		assertEquals("T-T-T", shown.toString());
	}
}
