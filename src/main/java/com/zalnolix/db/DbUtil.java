/*
 * Opens db_zalnolix.db through SQLiteOpenHelper and defines its six tables. SQLite calls onCreate
 * when the file does not yet exist and onUpgrade when the stored version is lower than
 * DATABASE_VERSION.
 */
package com.zalnolix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbUtil extends SQLiteOpenHelper {

    private static final String DATABSE_NAME = "db_zalnolix.db";
    /**
     * Raising this number runs onUpgrade on existing installs, which drops every table and
     * recreates it empty, so all saved accounts, keywords and messages are lost.
     */
    private static final int DATABASE_VERSION =4;

    /**
     * The name, factory and version arguments are not passed on; both constructors open the same
     * file at DATABASE_VERSION with no cursor factory.
     */
    public DbUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABSE_NAME, null, DATABASE_VERSION);
    }

    public DbUtil(Context context) {
        super(context, DATABSE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // DbService's positional inserts depend on the column order here, so reordering columns
        // breaks them.
        String sql = "CREATE TABLE  accounts ( _id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT UNIQUE,password TEXT)";
        db.execSQL(sql);
        String sql2 = "CREATE TABLE notification (id integer primary key autoincrement,msg_id varchar(64),title varchar(128),activity varchar(256),notificationActionType varchar(512),content text,update_time varchar(16))";
        db.execSQL(sql2);
        String sql3 = "CREATE TABLE  keywords ( _id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT,type TEXT)";
        db.execSQL(sql3);
        String sql4 = "CREATE TABLE  hq_keywords ( _id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT)";
        db.execSQL(sql4);
        String sql5 = "CREATE TABLE white_woif_house_message ( _id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT,message_id TEXT,type TEXT)";
        db.execSQL(sql5);
        String sql6 = "CREATE TABLE task_reply_content ( _id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT,image_path TEXT,question_id TEXT)";
        db.execSQL(sql6);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS  accounts");
        db.execSQL("DROP TABLE IF EXISTS  notification");
        db.execSQL("DROP TABLE IF EXISTS  keywords");
        db.execSQL("DROP TABLE IF EXISTS  hq_keywords");
        db.execSQL("DROP TABLE IF EXISTS  white_woif_house_message");
        db.execSQL("DROP TABLE IF EXISTS  task_reply_content");
        onCreate(db);
    }

}
