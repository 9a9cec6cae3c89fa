/*
 * Holds the fixed names shared by the user provider code: the database file name and version, the
 * provider authority, and the user table's name, URI, MIME types, default sort order and column
 * names, which UserDao uses to build its queries and values.
 */
package com.zalnolix.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.File;

/**
 * 常量 静态类
 */
public class ContentProviderMetaData {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "zalnolix_provider.db";
    public static final String USER_AUTHORITIES = "com.zalnolix.provider.UserProvider";

    public static final class UserTableMetaData implements BaseColumns {
        public static final String TABLE_NAME = "user";
        public static final Uri CONTENT_URI = Uri.parse("content://" +
                USER_AUTHORITIES + File.separator + TABLE_NAME);
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.utouuprovider.user";
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.utouuprovider.user";
        public static final String SORT_ORDER = _ID + " desc";
        public static final String USER_ACCOUNT = "u_account";
        public static final String USER_TOKEN = "u_token";
        public static final String USER_OPENID = "u_openid";
        public static final String TIME_LAST = "last_time";
    }
}
