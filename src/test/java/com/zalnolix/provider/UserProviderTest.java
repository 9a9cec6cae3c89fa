/*
 * Exercises the user ContentProvider through the test context's ContentResolver: two inserts for
 * the same account with different tokens, then a query over all columns that must find a single
 * row holding the latest token. values() builds a row from account, token and openId under
 * UserTableMetaData's column names.
 */
package com.zalnolix.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.zalnolix.AppTest;
import com.zalnolix.provider.ContentProviderMetaData.UserTableMetaData;

import org.junit.Test;

/**
 * The user provider as another app uses it: it writes the account, token and openId through a ContentResolver
 * and reads them back; writing the same account again updates its row.
 */
public class UserProviderTest extends AppTest {

    @Test
    public void otherAppWritesAndReadsTheAccount() {
        ContentResolver resolver = context().getContentResolver();
        resolver.insert(UserTableMetaData.CONTENT_URI, values("13800000000", "token-1", "open-1"));
        // Same account with a new token: the provider updates the existing row, so the query sees
        // one row with token-2.
        resolver.insert(UserTableMetaData.CONTENT_URI, values("13800000000", "token-2", "open-1"));
        // A null projection and selection return every column and row; try-with-resources closes
        // the cursor.
        try (Cursor cursor = resolver.query(UserTableMetaData.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("13800000000", cursor.getString(cursor.getColumnIndex(UserTableMetaData.USER_ACCOUNT)));
            assertEquals("token-2", cursor.getString(cursor.getColumnIndex(UserTableMetaData.USER_TOKEN)));
            assertEquals("open-1", cursor.getString(cursor.getColumnIndex(UserTableMetaData.USER_OPENID)));
        }
    }

    private static ContentValues values(String account, String token, String openId) {
        ContentValues values = new ContentValues();
        values.put(UserTableMetaData.USER_ACCOUNT, account);
        values.put(UserTableMetaData.USER_TOKEN, token);
        values.put(UserTableMetaData.USER_OPENID, openId);
        return values;
    }
}
