/*
 * Writes one user's account, token and openid into the user table through a supplied
 * SQLiteDatabase. It first looks up the account, then updates the matching row or clears the table
 * and inserts a fresh row, stamping the current time in milliseconds either way.
 */
package com.zalnolix.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库访问类
 */
public class UserDao {

    /**
     * May be null, in which case insert does nothing at all.
     */
    private SQLiteDatabase sqLiteDatabase;

    public UserDao(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
    }

    /**
     * 插入数据的时候，如果有数据就更新。
     */
    public void insert(String uAccount, String uToken, String uOpenId) {

        if (sqLiteDatabase != null) {

            // Stays 0 when no row has this account, which sends the method down the insert path
            // below.
            int dataId = 0;
            Cursor cursor;

            //先查询用户是否存在，
            //如果存在，更新token;如果不存在，插入token
            String[] column = {ContentProviderMetaData.UserTableMetaData._ID};
            String sections = ContentProviderMetaData.UserTableMetaData.USER_ACCOUNT + "= ?";
            String[] args = {uAccount};

            cursor = sqLiteDatabase.query(ContentProviderMetaData.UserTableMetaData.TABLE_NAME,
                    column, sections, args, null, null, null);

            if (cursor != null){
                // If several rows share the account, the loop keeps the _id of the last row read.
                while (cursor.moveToNext()){
                    dataId = cursor.getInt(cursor.getColumnIndex(ContentProviderMetaData.UserTableMetaData._ID));
                }
                cursor.close();
            }

            /**
             * 内容
             */
            ContentValues values = new ContentValues();
            values.put(ContentProviderMetaData.UserTableMetaData.USER_ACCOUNT, uAccount);
            values.put(ContentProviderMetaData.UserTableMetaData.USER_TOKEN, uToken);
            values.put(ContentProviderMetaData.UserTableMetaData.USER_OPENID, uOpenId);
            values.put(ContentProviderMetaData.UserTableMetaData.TIME_LAST, System.currentTimeMillis());

            // The update path changes only the matched row and leaves other rows alone. The insert
            // path first deletes every row, so afterwards the table holds only this new user.
            if (dataId > 0) {
                //update
                sqLiteDatabase.update(ContentProviderMetaData.UserTableMetaData.TABLE_NAME, values,
                        "_id = " + dataId, null);
            } else {
                //insert
                sqLiteDatabase.delete(ContentProviderMetaData.UserTableMetaData.TABLE_NAME, null, null);
                sqLiteDatabase.insert(ContentProviderMetaData.UserTableMetaData.TABLE_NAME, null, values);
            }

        }
    }

}
