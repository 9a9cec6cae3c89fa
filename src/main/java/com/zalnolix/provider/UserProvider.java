/*
 * Exposes one user table to other apps. onCreate builds a SQLiteOpenHelper, query reads through it
 * with a default sort order, and insert writes through UserDao and then notifies observers of the
 * URI. The table is created on first open; when DATABASE_VERSION rises it is dropped and rebuilt,
 * so stored rows do not survive an upgrade.
 */
package com.zalnolix.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.zalnolix.provider.ContentProviderMetaData.UserTableMetaData;

/**
 * 用户信息 ContentProvider: 其他应用通过 ContentResolver 读写帐号、token 和 openId。
 * 表结构见 ContentProviderMetaData, 写入走 UserDao.insert。
 */
public class UserProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Only the helper is made here; the database file is opened on the first
        // getReadableDatabase or getWritableDatabase call.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every URI reads the same table. A null sortOrder falls back to SORT_ORDER, so callers
        // get a fixed order.
        return helper.getReadableDatabase().query(UserTableMetaData.TABLE_NAME, projection, selection,
                selectionArgs, null, null, sortOrder == null ? UserTableMetaData.SORT_ORDER : sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return UserTableMetaData.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // getAsString returns null for a missing key, so an absent account, token or openId is
        // passed to UserDao as null.
        new UserDao(helper.getWritableDatabase()).insert(values.getAsString(UserTableMetaData.USER_ACCOUNT),
                values.getAsString(UserTableMetaData.USER_TOKEN), values.getAsString(UserTableMetaData.USER_OPENID));
        // Lets content observers registered on this URI know to reload after the write.
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, ContentProviderMetaData.DATABASE_NAME, null, ContentProviderMetaData.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + UserTableMetaData.TABLE_NAME + " (" + UserTableMetaData._ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, " + UserTableMetaData.USER_ACCOUNT + " TEXT, "
                    + UserTableMetaData.USER_TOKEN + " TEXT, " + UserTableMetaData.USER_OPENID + " TEXT, "
                    + UserTableMetaData.TIME_LAST + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + UserTableMetaData.TABLE_NAME);
            onCreate(db);
        }
    }
}
