package com.fentedor.mediclient.data;

/**
 * One chat message, as stored in the local info table and polled from the server. type 0 is a
 * message the user sent, 1 one from the doctor; sended is 0 not sent, 1 sent, 2 sending.
 */
public class ChatMessage {
	/**
	 * id is the int local row id; serverId is the server's id as text.
	 */
	public int id;
	public String serverId;
	public String doctorId;
	public String memberId;
	public String realName;
	public String content;
	public int type;
	public int msgType;
	public int sended;
	/**
	 * A flag separate from sended's value 2; nothing here keeps the two in step.
	 */
	public boolean sending;
	public String imageUrl;
	public String imageLocal;
	public String voiceUrl;
	public String voiceLocal;
	public String time;
	public boolean showTime;
	public String score;
}
