/*
 * Wraps one shared SQLite database for region lookups and chat-message storage, and init must run
 * once before getInstance, which otherwise throws. Each read or write takes a reference with
 * openDatabase and gives it back with closeDatabase, so the connection is closed only when the
 * last user releases it. Region and message reads map every cursor row into AddressItem or
 * ChatMessage objects. Inserts and member clears run in their own transactions on the caller's
 * thread. Send-status updates are queued as SQL text to DbWriteHandler and run later on the looper
 * of the thread that called init.
 */
package com.fentedor.mediclient.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fentedor.mediclient.data.AddressItem;
import com.fentedor.mediclient.data.ChatMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库管理类
 */
@SuppressLint("HandlerLeak")
public class DatabaseManager {

    private static DatabaseManager instance;
    private SQLiteDatabase database;
    private DatabaseHelper helper;
    /**
     * Counts outstanding openDatabase calls. The connection opened in the constructor is not
     * counted, so the first openDatabase (count 0 to 1) asks the helper again, and a close that
     * brings the count back to 0 closes the connection.
     */
    private AtomicInteger openCount = new AtomicInteger();
    /**
     * Created during construction, so it delivers messages on the looper of the thread that called
     * init; that thread needs a Looper or the Handler constructor throws.
     */
    private Handler writeHandler = new DbWriteHandler(this);
    
    /**
     * regionType picks the extra id column. 1 reads province_id and 2 reads city_id, each with the
     * row id from id. 3 reads district_id and takes the row id from _id. 0 reads only id plus the
     * shared name and time columns.
     */
    private ArrayList queryRegions(String sql, int regionType) {
    	ArrayList list = new ArrayList();
    	Cursor c = this.rawQuery2(sql);
    	while (c.moveToNext()) {
    		
    		AddressItem rs = new AddressItem();

    		if (regionType == 1) {
	        	String provinceid = c.getString(c.getColumnIndex("province_id"));
	        	rs.provinceId = provinceid;
	        }
	        if (regionType == 2) {
	        	String cityid = c.getString(c.getColumnIndex("city_id"));
	        	rs.cityId = cityid;
	        }
	        if (regionType == 3) {
	        	String districtid = c.getString(c.getColumnIndex("district_id"));	
	        	rs.districtId = districtid;
	        	String townid = c.getString(c.getColumnIndex("_id"));
	        	rs.id = townid;
	        }
	        else {
	        	String id = c.getString(c.getColumnIndex("id"));
	        	rs.id = id;
	        }
	       
	        String createtime = c.getString(c.getColumnIndex("create_time"));
	        String updatetime = c.getString(c.getColumnIndex("update_time"));
	        String name = c.getString(c.getColumnIndex("name"));
	        rs.createTime = createtime;
	        rs.updateTime = updatetime;
	        rs.name = name;
	        list.add(rs);
        }
        // The cursor is closed before the reference is released, which balances the openDatabase
        // done inside rawQuery2.
        c.close();
        getInstance().closeDatabase();
        return list;
    }
    
    public List getProvinces() {
        return this.queryRegions("SELECT * FROM base_china_province", 0);
    }
    
    public ArrayList getCities() {
        return this.queryRegions("SELECT * FROM base_china_city", 1);
    }
    
    public ArrayList getDistricts() {
        return this.queryRegions("SELECT * FROM base_china_district", 2);
    }
    
    public ArrayList getTowns() {
        return this.queryRegions("SELECT * FROM base_china_town", 3);
    }
    
    private DatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
        // Private and reached only through init, which keeps a single instance.
        database = helper.getWritableDatabase();
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Example: two overlapping readers raise the count to 2. The first close lowers it to 1
        // and leaves the connection open. The second lowers it to 0 and closes it.
        if (openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // Must be paired one-to-one with an earlier openDatabase call.
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    public static synchronized DatabaseManager getInstance() {
        // Throws IllegalStateException until init has created the instance.
        if (instance == null) {
            throw new IllegalStateException(
                    DatabaseManager.class.getSimpleName()
                            + " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    public static synchronized void init(Context context) {
        // Later calls are ignored, so the Context from the first call is the one kept.
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
    }
    
    private Cursor rawQuery2(String sql) {
    	// Opens a counted reference; the caller closes the returned cursor and then calls
    	// closeDatabase.
    	return getInstance().openDatabase().rawQuery(sql, null);
    }

    /**
     * Executes the statement on the given database and logs any failure.
     * 
     * @param sql
     */
    void execSql(String sql, SQLiteDatabase db) {
        // Any exception is caught and only logged here, so callers still mark their transaction
        // successful and commit even when this statement fails.
        try {
        	db.execSQL(sql);
            Log.i("execSql: ", sql);
        } catch (Exception e) {
            Log.e("ExecSQL Exception", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Query and close the cursor after.
     * 
     * @param sql
     */
    private ArrayList queryMessages(String sql) {
        // Reads the thirteen info columns of each row by name into a ChatMessage; a query with no
        // rows gives an empty list.
        ArrayList list = new ArrayList();
        Cursor c = this.rawQuery2(sql);
        while (c.moveToNext()) {
            ChatMessage rs = new ChatMessage();
            int id = c.getInt(c.getColumnIndex("_id"));
            String doctorId = c.getString(c.getColumnIndex("doctorid"));
            String memberId = c.getString(c.getColumnIndex("memberid"));
            String content = c.getString(c.getColumnIndex("content"));
            int type = c.getInt(c.getColumnIndex("type"));
            int msgType = c.getInt(c.getColumnIndex("msgtype"));
            int sended = c.getInt(c.getColumnIndex("sended"));
            String imageUrl = c.getString(c.getColumnIndex("imageurl"));
            String imageLocal = c.getString(c.getColumnIndex("imagelocal"));
            String voiceUrl = c.getString(c.getColumnIndex("voiceurl"));
            String voiceLocal = c.getString(c.getColumnIndex("voicelocal"));
            String time = c.getString(c.getColumnIndex("time"));
            String score = c.getString(c.getColumnIndex("score"));

            rs.id = id;
            rs.doctorId = doctorId;
            rs.memberId = memberId;
            rs.content = content;
            rs.type = type;
            rs.msgType = msgType;
            rs.sended = sended;
            rs.imageUrl = imageUrl;
            rs.imageLocal = imageLocal;
            rs.voiceUrl = voiceUrl;
            rs.voiceLocal = voiceLocal;
            rs.time = time;
            rs.score = score;

            list.add(rs);
        }
        c.close();
        getInstance().closeDatabase();
        return list;
    }

	private ChatMessage queryLastMessage(String sql) {
		 // Only the last row is read. With no rows, moveToLast fails and isLast is false, so a new
		 // ChatMessage with unset fields is returned rather than null.
		 Cursor c = this.rawQuery2(sql);
		 c.moveToLast();
		 ChatMessage rs = new ChatMessage();
		 
		 if(c.isLast()) {
			 int id = c.getInt(c.getColumnIndex("_id"));
	            String doctorId = c.getString(c.getColumnIndex("doctorid"));
	            String memberId = c.getString(c.getColumnIndex("memberid"));
	            String content = c.getString(c.getColumnIndex("content"));
	            int type = c.getInt(c.getColumnIndex("type"));
	            int msgType = c.getInt(c.getColumnIndex("msgtype"));
	            int sended = c.getInt(c.getColumnIndex("sended"));
	            String imageUrl = c.getString(c.getColumnIndex("imageurl"));
	            String imageLocal = c.getString(c.getColumnIndex("imagelocal"));
	            String voiceUrl = c.getString(c.getColumnIndex("voiceurl"));
	            String voiceLocal = c.getString(c.getColumnIndex("voicelocal"));
	            String time = c.getString(c.getColumnIndex("time"));
	            String score = c.getString(c.getColumnIndex("score"));

	            rs.id = id;
	            rs.doctorId = doctorId;
	            rs.memberId = memberId;
	            rs.content = content;
	            rs.type = type;
	            rs.msgType = msgType;
	            rs.sended = sended;
	            rs.imageUrl = imageUrl;
	            rs.imageLocal = imageLocal;
	            rs.voiceUrl = voiceUrl;
	            rs.voiceLocal = voiceLocal;
	            rs.time = time;
	            rs.score = score;
		 }
	       
	        c.close();
	        getInstance().closeDatabase();
	        return rs;
	}

    /**
     * 获取会话记录
     * 
     * @param doctorid
     * @param memberid
     * @return
     */
    public ArrayList queryChatHistory(String doctorid, String memberid) {
        // sqlEscapeString wraps each value in single quotes and doubles any quote inside it; a
        // null id becomes the text 'null' through String.valueOf.
        String sql = "SELECT * FROM info WHERE doctorid =" + DatabaseUtils.sqlEscapeString(String.valueOf(doctorid))
                + "AND memberid =" + DatabaseUtils.sqlEscapeString(String.valueOf(memberid));
        return queryMessages(sql);
    }

    public ChatMessage getLastMessage(String patientId) {
        // The statement has no filter, so the result is the last row of the whole info table in
        // the order SQLite returns it.
        String sql = "SELECT * FROM info ";
        return queryLastMessage(sql);
    }

    /**
     * 插入新数据
     * 
     * @param m
     */
    public void insertMessage(ChatMessage m) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            Log.i("db", "------add chatingdata----------");
            Log.i("db", m.doctorId + "/" + m.memberId + "/" + m.content + "/"
                    + m.type + "/" + m.msgType + "/" + m.sended + "/"
                    + m.imageLocal + "/" + m.imageUrl + "/"
                    + m.voiceUrl + "/" + m.voiceLocal +"/" + m.time + "/" + m.score);
            // The first column gets null and the twelve placeholders bind by position. The order
            // of this array, with imageLocal before imageUrl and voiceLocal before voiceUrl, must
            // match the column layout of info.
            db.execSQL("INSERT INTO info VALUES(null,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[] { m.doctorId, m.memberId, m.content, m.type,
                            m.msgType, m.sended, m.imageLocal, m.imageUrl,
                            m.voiceLocal, m.voiceUrl, m.time, m.score });
            // Without this call endTransaction rolls the insert back. The finally block always
            // ends the transaction and releases the reference, even when execSQL throws.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            getInstance().closeDatabase();
        }
    }

    /**
     * 设置消息发送和接收状态
     * 
     * @param status
     * @param id
     */
    public void updateSendStatus(String status, String id) {
        Message msg = new Message();
        msg.obj = "UPDATE info SET sended = " + DatabaseUtils.sqlEscapeString(String.valueOf(status))
                + " WHERE _id =" + DatabaseUtils.sqlEscapeString(String.valueOf(id));
        // The update runs later on the handler's thread, so the row has not changed yet when this
        // method returns.
        writeHandler.sendMessage(msg);
    }

    
    public void clearMemberById(String id) {
    	SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            // Detaches the row from its member by writing the literal text undefined into
            // memberid.
            String sql = "UPDATE info SET memberid = " + "'" + "undefined" + "'"
                    + " WHERE _id =" + DatabaseUtils.sqlEscapeString(String.valueOf(id));
            execSql(sql, db);
            db.setTransactionSuccessful();

            Log.i("db", sql);
        } finally {
            db.endTransaction();
            getInstance().closeDatabase();
        }
    }
}
