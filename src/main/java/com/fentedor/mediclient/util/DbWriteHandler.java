/*
 * Runs each SQL string queued by DatabaseManager.updateSendStatus in its own transaction on this
 * handler's looper thread, taking and releasing a counted database reference around it; msg.obj
 * must be a String.
 */
package com.fentedor.mediclient.util;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class DbWriteHandler extends Handler {

	final DatabaseManager owner;
	
	DbWriteHandler(final DatabaseManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.beginTransaction();
		try {
			String sql = (String) msg.obj;
			owner.execSql(sql, db);
			db.setTransactionSuccessful();

			Log.i("db", sql);
		} finally {
			db.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}
	}

}
