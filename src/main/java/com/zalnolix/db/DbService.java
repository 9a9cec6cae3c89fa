/*
 * Reads and writes the plain SQLite tables created by DbUtil: saved accounts, search keywords in
 * two tables, message records and task reply content. A single shared instance comes from
 * getInstance, and each method opens the database through the helper for its own statements. Most
 * writes delete any row with the same key before inserting, so each key keeps one row and its
 * newest copy gets the highest _id. Failures are mostly caught inside and turn into a false
 * result, an empty or partial list, or no effect.
 */
package com.zalnolix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fenrarel.reward_task.entity.DbTaskReplyEntity;
import com.fenrarel.white_wolf_house.entry.WhiteWoifHouseMessageEntry;
import com.zalnolix.entity.Account;

import java.util.ArrayList;
import java.util.List;

public class DbService extends DbUtil {
    private static DbService service = null;

    /**
     * Creates the instance on first use with the given context and reuses it afterwards, whatever
     * context is passed later.
     */
    public static DbService getInstance(Context context) {
        if (service == null) {
            service = new DbService(context);
        }
        return service;
    }

    /**
     * The extra arguments go to DbUtil, whose constructors always open db_zalnolix.db at its own
     * version.
     */
    public DbService(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DbService(Context context) {
        super(context);
    }

    public boolean insert(Account account) {
        boolean isSuccess = false;
        try {
            String username = account.getUsername();
            String password = account.getPassword();
            SQLiteDatabase db = getWritableDatabase();
            // Deleting first replaces a saved account instead of tripping the UNIQUE constraint on
            // username; the insert's null lets SQLite assign _id, and the two values follow the
            // table's column order.
            db.execSQL("delete from accounts where username = ?", new String[]{username});
            db.execSQL("insert into accounts values(null,?,?)", new String[]{username, password});
            isSuccess = true;
        } catch (Exception e) {
            // Any exception, including one from a null account, gives false.
            isSuccess = false;
        }
        return isSuccess;
    }

    public boolean insertTaskReplyContent(String question_id, String content,
                                          String image_path) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from task_reply_content where question_id =?", new String[]{question_id});
            // Values must follow the table's column order content, image_path, question_id, which
            // differs from this method's parameter order.
            db.execSQL("insert into task_reply_content values(null,?,?,?)", new String[]{content, image_path, question_id});
            isSuccess = true;
        } catch (SQLException e) {
            isSuccess = false;
        }
        return isSuccess;
    }

    public boolean deleteTaskReplyContent(String question_id) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from task_reply_content where question_id =?", new String[]{question_id});
            isSuccess = true;
        } catch (SQLException e) {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Returns the first row for the question as an entity, or null when none exists; the cursor is
     * closed on both branches. Nothing is caught, so a database error reaches the caller.
     */
    public DbTaskReplyEntity getTaskReplyEntity(String question_id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "select * from task_reply_content where question_id = ?",
                new String[]{question_id});
        DbTaskReplyEntity entity = null;
        if (cursor.moveToFirst()) {
            entity = new DbTaskReplyEntity();
            String content = cursor.getString(cursor.getColumnIndex("content"));
            String questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            String image_path = cursor.getString(cursor.getColumnIndex("image_path"));
            entity.content = content;
            entity.questionId = questionId;
            entity.imagePath = image_path;
            cursor.close();
        } else {
            cursor.close();
        }
        return entity;
    }

    /**
     * Same pattern for accounts: the first row with this username, or null.
     */
    public Account query(String username) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from accounts where username=?", new String[]{username});
        Account account = null;
        if (cursor.moveToFirst()) {
            account = new Account();
            String accountName = cursor.getString(cursor.getColumnIndex("username"));
            String password = cursor.getString(cursor.getColumnIndex("password"));
            account.setUsername(accountName);
            account.setPassword(password);
            cursor.close();
        } else {
            cursor.close();
        }
        return account;
    }

    /**
     * Collects every saved account in cursor order; an exception returns whatever was read before
     * it.
     */
    public List<Account> queryAll() {
        List<Account> AccountList = new ArrayList<Account>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from accounts", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Account account = new Account();
                    String accountName = cursor.getString(cursor.getColumnIndex("username"));
                    String password = cursor.getString(cursor.getColumnIndex("password"));
                    account.setUsername(accountName);
                    account.setPassword(password);
                    AccountList.add(account);
                }
                cursor.close();
            }
        } catch (Exception e) {

        }
        return AccountList;
    }

    /**
     * Empties the accounts table through the delete API; other tables are untouched.
     */
    public void deleteAll() {
        SQLiteDatabase db = getReadableDatabase();
        db.delete("accounts", null, null);
    }


    /**
     * Delete-then-insert moves a repeated keyword of the same type to a new, higher _id, so
     * queryKeyword(type) lists it first; for example, saving a, b, then a again reads back a, b.
     */
    public void insertKeyword(String keyword, String type) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from keywords where keyword = ? and type=?", new String[]{keyword, type});
            db.execSQL("insert into keywords values(null,?,?)", new String[]{keyword, type});
        } catch (Exception e) {
        }
    }



    /**
     * Same scheme in hq_keywords without a type, read back newest first by queryKeyword().
     */
    public void insertKeyword(String keyword) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from hq_keywords where keyword = ?", new String[]{keyword});
            db.execSQL("insert into hq_keywords values(null,?)", new String[]{keyword});
        } catch (Exception e) {

        }
    }

    /**
     * Keeps one row per message_id: an existing row is replaced together with its type.
     */
    public void insertWhiteWolfHouseKeyword(String message, String message_id,String type) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from white_woif_house_message where message_id = ?", new String[]{message_id});
            db.execSQL("insert into white_woif_house_message values(null,?,?,?)",new String[]{message,message_id,type});
        }catch (Exception e){

        }
    }

    /**
     * Changes the type of every row with this message_id; an unknown id changes nothing and raises
     * no error.
     */
    public void executeUpdateWhiteWolfHouse(String message_id,String type){
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("UPDATE white_woif_house_message set type = ? where message_id = ? ",new String[]{type,message_id});
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True only when at least one row matches; no match or any exception gives false, and the
     * cursor is closed on each path.
     */
    public boolean selectWhiteWolfHouseById(String message_id){
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.rawQuery("select * from white_woif_house_message where message_id = ?",new String[]{message_id});
            if(cursor.moveToNext()){
                if (cursor!=null)
                    cursor.close();
                return true;
            }
            if (cursor!=null)
                cursor.close();
            return false;
        }catch (Exception e){

        }
        if (cursor!=null)
            cursor.close();
        return false;
    }


    /**
     * Returns all message rows with message, id and type copied into entries, or an empty list
     * when the query fails at once.
     */
    public List<WhiteWoifHouseMessageEntry> queryWhiteHouseMessageAll() {
        List<WhiteWoifHouseMessageEntry> list = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from white_woif_house_message", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    WhiteWoifHouseMessageEntry messageEntry = new WhiteWoifHouseMessageEntry();

                    String message = cursor.getString(cursor.getColumnIndex("message"));
                    String message_id = cursor.getString(cursor.getColumnIndex("message_id"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    messageEntry.setMessage(message);
                    messageEntry.setMessageId(message_id);
                    messageEntry.setType(type);
                    list.add(messageEntry);
                }
                cursor.close();
            }else{
                Log.e("---------","-----------");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Newest first by _id; a failure returns what was read so far.
     */
    public List<String> queryKeyword() {
        List<String> keywordList = new ArrayList<String>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from hq_keywords order by _id desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String str = cursor.getString(cursor.getColumnIndex("keyword"));
                    keywordList.add(str);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keywordList;
    }

    /**
     * Limited to one type, newest first.
     */
    public List<String> queryKeyword(String type) {
        List<String> keywordList = new ArrayList<String>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from keywords where type = ? order by _id desc", new String[]{type});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String str = cursor.getString(cursor.getColumnIndex("keyword"));
                    keywordList.add(str);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keywordList;
    }


    /**
     * Clears hq_keywords only; the typed keywords table needs clearKeywords.
     */
    public void clearHQKeywords() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from hq_keywords");
        } catch (Exception e) {
        }
    }

    /**
     * Removes keywords of every type.
     */
    public void clearKeywords() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from keywords");
        } catch (Exception e) {
        }
    }


    /**
     * Removes one type's keywords and leaves the others.
     */
    public void clearKeywords(String type) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from keywords where type = ?", new String[]{type});
        } catch (Exception e) {
        }
    }

}
