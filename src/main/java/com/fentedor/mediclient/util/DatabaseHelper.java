package com.fentedor.mediclient.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// Creates and upgrades the local SQLite tables.
public class DatabaseHelper extends SQLiteOpenHelper {
    private Context context;

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite gives the declared type STRING numeric affinity, so a numeric-looking value such
        // as "007" is stored as the integer 7.
        db.execSQL("CREATE TABLE IF NOT EXISTS info(_id INTEGER PRIMARY KEY AUTOINCREMENT, doctorid STRING, memberid STRING, content STRING,type STRING,msgtype STRING,sended STRING,imagelocal STRING,imageurl STRING,voicelocal STRING,voiceurl STRING,time STRING,score STRING)");
        db.execSQL("CREATE TABLE IF NOT EXISTS base_china_province(_id INTEGER PRIMARY KEY AUTOINCREMENT, id STRING, name STRING, create_time STRING,update_time STRING)");
        db.execSQL("CREATE TABLE IF NOT EXISTS base_china_city(_id INTEGER PRIMARY KEY AUTOINCREMENT, id STRING, name STRING, province_id STRING,create_time STRING,update_time STRING)");
        db.execSQL("CREATE TABLE IF NOT EXISTS base_china_district(_id INTEGER PRIMARY KEY AUTOINCREMENT, id STRING, name STRING, city_id STRING,create_time STRING,update_time STRING)");
        db.execSQL("CREATE TABLE IF NOT EXISTS base_china_town(_id INTEGER PRIMARY KEY AUTOINCREMENT, name STRING, district_id STRING,create_time STRING,update_time STRING)");
        // Unlike the other tables, banner has no _id key, so duplicate rows are not prevented.
        db.execSQL("CREATE TABLE IF NOT EXISTS banner( id STRING, name STRING, imageurl STRING,localurl STRING,title STRING,content STRING,website INTEGER)");
        Log.i("db", "create table");
        // Runs only after every table above exists, because it works on the same connection.
        initData(db);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF NOT EXISTS leaves existing tables and their columns as they are, so upgrading adds
        // only missing tables and never alters or drops one.
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS info(_id INTEGER PRIMARY KEY AUTOINCREMENT, doctorid STRING, memberid STRING, content STRING,type STRING,msgtype STRING,sended STRING,imagelocal STRING,imageurl STRING,voicelocal STRING,voiceurl STRING,time STRING,score STRING)");
            db.execSQL("CREATE TABLE IF NOT EXISTS base_china_province(_id INTEGER PRIMARY KEY AUTOINCREMENT, id STRING, name STRING, create_time STRING,update_time STRING)");
            db.execSQL("CREATE TABLE IF NOT EXISTS base_china_city(_id INTEGER PRIMARY KEY AUTOINCREMENT, id STRING, name STRING, province_id STRING,create_time STRING,update_time STRING)");
            db.execSQL("CREATE TABLE IF NOT EXISTS base_china_district(_id INTEGER PRIMARY KEY AUTOINCREMENT, id STRING, name STRING, city_id STRING,create_time STRING,update_time STRING)");
            db.execSQL("CREATE TABLE IF NOT EXISTS base_china_town(_id INTEGER PRIMARY KEY AUTOINCREMENT, name STRING, district_id STRING,create_time STRING,update_time STRING)");
            // This banner layout differs from the one in onCreate; which one a device has depends
            // on whether banner first came from install or from upgrade.
            db.execSQL("CREATE TABLE IF NOT EXISTS banner(id STRING, name STRING, imageurl STRING,localurl STRING,content STRING,website STRING,type INTEGER)");
            Log.i("db", "create table");
        } catch (SQLException e) {
            // A failed statement skips the rest of the try block, but initData still runs below.
            e.printStackTrace();
        }
        initData(db);
        Log.i("WIRELESSQA", "update sqlite " + oldVersion + "---->" + newVersion);
    }
}
