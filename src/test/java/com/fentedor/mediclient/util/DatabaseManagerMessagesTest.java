/*
 * Tests the DatabaseManager singleton's chat storage. queryChatHistory filters by doctor and
 * member. getLastMessage is keyed by doctor alone. updateSendStatus and clearMemberById work on a
 * row id. The second test repeats the chat's numbering of a new message as the doctor's last id
 * plus one.
 */
package com.fentedor.mediclient.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import org.junit.Test;

import com.fentedor.mediclient.AppTestBase;
import com.fentedor.mediclient.data.ChatMessage;

/** The chat's messages in the local info table: what a conversation reloads and how rows are numbered. */
public class DatabaseManagerMessagesTest extends AppTestBase {

	private static ChatMessage message(String doctorId, String memberId, String content) {
		ChatMessage m = new ChatMessage();
		m.doctorId = doctorId;
		m.memberId = memberId;
		m.content = content;
		// Every message starts with sended 2 and a fixed time, so only the fields each test varies
		// matter.
		m.sended = 2;
		m.time = "1700000000000";
		return m;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aConversationReloadsOnlyItsOwnRowsWithTheirColumns() {
		DatabaseManager db = DatabaseManager.getInstance();
		ChatMessage voice = message("9401", "13900000001", "语音");
		voice.voiceUrl = "http://m.healthapp.example/voice/1.amr";
		voice.voiceLocal = "/sdcard/medi2/audio_cache/1.amr";
		db.insertMessage(voice);
		db.insertMessage(message("9402", "13900000001", "别的医生"));
		db.insertMessage(message("9401", "13900000002", "别的账号"));
		db.insertMessage(message("9401", "13900000001", "第二条"));

		// Of the four rows, the other doctor's and the other member's are excluded. The two left
		// come back in insertion order.
		List<ChatMessage> history = db.queryChatHistory("9401", "13900000001");
		assertEquals(2, history.size());
		assertEquals("语音", history.get(0).content);
		assertEquals("http://m.healthapp.example/voice/1.amr", history.get(0).voiceUrl);
		assertEquals("/sdcard/medi2/audio_cache/1.amr", history.get(0).voiceLocal);
		assertEquals("1700000000000", history.get(0).time);
		assertEquals("第二条", history.get(1).content);
		// The last message for doctor 9401 is "第二条", even though another member's 9401 row was
		// inserted before it.
		assertEquals(db.getLastMessage("9401").id, history.get(1).id);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aResentMessageLeavesTheHistoryAndTheNumberingStaysInStep() {
		DatabaseManager db = DatabaseManager.getInstance();
		// The chat numbers a new message as the last row's id + 1 and marks it by that id.
		ChatMessage failed = message("9403", "13900000003", "失败的");
		// This relies on getLastMessage returning a message rather than null for this doctor.
		failed.id = db.getLastMessage("9403").id + 1;
		db.insertMessage(failed);
		db.updateSendStatus("0", failed.id + "");
		// The main looper is idled before reading, so any queued main-thread work has run by the
		// time of the query.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ChatMessage) db.queryChatHistory("9403", "13900000003").get(0)).sended);

		// Resending takes the failed row out of the conversation and sends the text as a new row.
		db.clearMemberById(failed.id + "");
		// clearMemberById removed the failed row, so the resent copy takes the next id after what
		// remains.
		ChatMessage again = message("9403", "13900000003", "失败的");
		again.id = db.getLastMessage("9403").id + 1;
		db.insertMessage(again);
		db.updateSendStatus("1", again.id + "");
		shadowOf(Looper.getMainLooper()).idle();
		List<ChatMessage> history = db.queryChatHistory("9403", "13900000003");
		// Only the resent row is left in the conversation, marked with status 1.
		assertEquals(1, history.size());
		assertEquals(again.id, history.get(0).id);
		assertEquals(1, history.get(0).sended);
	}
}
