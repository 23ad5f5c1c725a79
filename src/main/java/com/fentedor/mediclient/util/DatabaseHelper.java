/*
 * Sets up the app's local SQLite store. On first open the framework calls onCreate, which creates
 * a message table, four region tables and a banner table, then calls initData to load the region
 * hierarchy from a JSON asset. onUpgrade reruns the same create statements and the reload when the
 * stored version is lower than DB_VERSION. initData reads the asset through readAsset and writes
 * provinces, cities, districts and towns in one transaction, each child row pointing at its
 * parent's asset id.
 */
package com.fentedor.mediclient.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

// Creates and upgrades the local SQLite tables.
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "mediclient.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file, and onUpgrade
     * runs only once this value is raised above it.
     */
    private static final int DB_VERSION = 1;
    // Region dictionary shipped in assets: provinces, each with cities, districts and towns.
    private static final String REGION_ASSET = "region.json";
    /**
     * Kept so readAsset can reach the asset manager after construction.
     */
    private Context context;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS info(_id INTEGER PRIMARY KEY AUTOINCREMENT, doctorid STRING, memberid STRING, content STRING,type STRING,msgtype STRING,sended STRING,imagelocal STRING,imageurl STRING,voicelocal STRING,voiceurl STRING,time STRING,score STRING)");
        db.execSQL("CREATE TABLE IF NOT EXISTS base_china_province(_id INTEGER PRIMARY KEY AUTOINCREMENT, id STRING, name STRING, create_time STRING,update_time STRING)");
        db.execSQL("CREATE TABLE IF NOT EXISTS base_china_city(_id INTEGER PRIMARY KEY AUTOINCREMENT, id STRING, name STRING, province_id STRING,create_time STRING,update_time STRING)");
        db.execSQL("CREATE TABLE IF NOT EXISTS base_china_district(_id INTEGER PRIMARY KEY AUTOINCREMENT, id STRING, name STRING, city_id STRING,create_time STRING,update_time STRING)");
        db.execSQL("CREATE TABLE IF NOT EXISTS base_china_town(_id INTEGER PRIMARY KEY AUTOINCREMENT, name STRING, district_id STRING,create_time STRING,update_time STRING)");
        db.execSQL("CREATE TABLE IF NOT EXISTS banner( id STRING, name STRING, imageurl STRING,localurl STRING,title STRING,content STRING,website INTEGER)");
        Log.i("db", "create table");
        // Region data is loaded in the same onCreate call, so a freshly created database is filled
        // before its first use.
        initData(db);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every statement uses IF NOT EXISTS, so tables already present keep their existing
        // columns and only missing tables are created.
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS info(_id INTEGER PRIMARY KEY AUTOINCREMENT, doctorid STRING, memberid STRING, content STRING,type STRING,msgtype STRING,sended STRING,imagelocal STRING,imageurl STRING,voicelocal STRING,voiceurl STRING,time STRING,score STRING)");
            db.execSQL("CREATE TABLE IF NOT EXISTS base_china_province(_id INTEGER PRIMARY KEY AUTOINCREMENT, id STRING, name STRING, create_time STRING,update_time STRING)");
            db.execSQL("CREATE TABLE IF NOT EXISTS base_china_city(_id INTEGER PRIMARY KEY AUTOINCREMENT, id STRING, name STRING, province_id STRING,create_time STRING,update_time STRING)");
            db.execSQL("CREATE TABLE IF NOT EXISTS base_china_district(_id INTEGER PRIMARY KEY AUTOINCREMENT, id STRING, name STRING, city_id STRING,create_time STRING,update_time STRING)");
            db.execSQL("CREATE TABLE IF NOT EXISTS base_china_town(_id INTEGER PRIMARY KEY AUTOINCREMENT, name STRING, district_id STRING,create_time STRING,update_time STRING)");
            db.execSQL("CREATE TABLE IF NOT EXISTS banner(id STRING, name STRING, imageurl STRING,localurl STRING,content STRING,website STRING,type INTEGER)");
            Log.i("db", "create table");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Runs even if a create statement above failed, because that SQLException is caught and
        // only printed.
        initData(db);
        Log.i("WIRELESSQA", "update sqlite " + oldVersion + "---->" + newVersion);
    }

    /**
     * Fills the four region tables from the asset. Rows already there are replaced, so running it
     * again from onUpgrade keeps one copy; town ids come from the asset so they stay the same.
     */
    private void initData(SQLiteDatabase db) {
        // Computed once, so every row of one load shares the same create and update time, in the
        // device's default time zone.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        db.beginTransaction();
        try {
            JSONArray provinces = new JSONArray(readAsset(REGION_ASSET));
            // The tables are cleared inside the transaction, so a later failure that rolls back
            // restores the old rows instead of leaving the tables empty.
            db.execSQL("DELETE FROM base_china_province");
            db.execSQL("DELETE FROM base_china_city");
            db.execSQL("DELETE FROM base_china_district");
            db.execSQL("DELETE FROM base_china_town");
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                // Children are written with their parent's asset id. For example, a province with
                // id "11" gives each of its cities province_id "11", and districts and towns
                // follow the same pattern through city_id and district_id.
                db.execSQL("INSERT INTO base_china_province(id,name,create_time,update_time) VALUES(?,?,?,?)",
                        new Object[] { province.getString("id"), province.getString("name"), now, now });
                JSONArray cities = province.getJSONArray("cities");
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject city = cities.getJSONObject(j);
                    db.execSQL("INSERT INTO base_china_city(id,name,province_id,create_time,update_time) VALUES(?,?,?,?,?)",
                            new Object[] { city.getString("id"), city.getString("name"), province.getString("id"), now, now });
                    JSONArray districts = city.getJSONArray("districts");
                    for (int k = 0; k < districts.length(); k++) {
                        JSONObject district = districts.getJSONObject(k);
                        db.execSQL("INSERT INTO base_china_district(id,name,city_id,create_time,update_time) VALUES(?,?,?,?,?)",
                                new Object[] { district.getString("id"), district.getString("name"), city.getString("id"), now, now });
                        JSONArray towns = district.getJSONArray("towns");
                        for (int m = 0; m < towns.length(); m++) {
                            JSONObject town = towns.getJSONObject(m);
                            // The town id from the asset goes into _id itself, so two towns with
                            // the same id make this insert throw SQLException. That exception is
                            // not caught here and leaves the method after the rollback in finally.
                            db.execSQL("INSERT INTO base_china_town(_id,name,district_id,create_time,update_time) VALUES(?,?,?,?,?)",
                                    new Object[] { town.getString("id"), town.getString("name"), district.getString("id"), now, now });
                        }
                    }
                }
            }
            // Reached only when every row is inserted. A JSONException or IOException skips it, so
            // endTransaction undoes all the deletes and inserts.
            db.setTransactionSuccessful();
            Log.i("db", "init region data");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads a whole asset into a String. A missing file makes open throw IOException, which
     * initData catches.
     */
    private String readAsset(String fileName) throws IOException {
        InputStream is = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decodes only after all bytes are gathered, so a multibyte UTF-8 character split
            // across two chunks is still read correctly.
            return out.toString("UTF-8");
        } finally {
            // Closes the stream even when a read throws.
            is.close();
        }
    }
}
