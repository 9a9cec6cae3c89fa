/*
 * Maps CacheData objects to and from the CACHE_DATA table through the hooks greenDAO calls.
 * bindValues fills insert and update statements, readEntity builds objects from query cursors, and
 * updateKeyAfterInsert writes the new row id back. Column positions are shared by Properties, the
 * CREATE statement, the bind indexes and the cursor offsets. Adding or reordering a column
 * therefore means changing all four together.
 */
package com.zalnolix.databases;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO 的 DAO：CacheData 与表 CACHE_DATA 之间的读写。
 */
public class CacheDataDao extends AbstractDao<CacheData, Long> {

    public static final String TABLENAME = "CACHE_DATA";

    /**
     * 表的各列，用于 queryBuilder().where(...)
     */
    public static class Properties {
        /**
         * The first argument is the column's position, matching the cursor offset used in
         * readEntity. Id is the primary key, stored as _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property DataId = new Property(2, String.class, "dataId", false, "DATA_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property LastTime = new Property(5, long.class, "lastTime", false, "LAST_TIME");
    }

    public CacheDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true lets repeated calls succeed on an existing table. The application passes
        // false because it only creates tables on a fresh database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert without an id gets a new
        // one automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"USER_ID\" INTEGER NOT NULL ," +
                "\"DATA_ID\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"CONTENT\" TEXT," +
                "\"LAST_TIME\" INTEGER NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_DATA\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CacheData entity) {
        // Cleared first because the compiled statement is reused. A null id, dataId or content is
        // then left unbound and stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are one-based, one more than the Property ordinal: userId has ordinal 1 and
        // bind index 2.
        stmt.bindLong(2, entity.getUserId());
        String dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindString(3, dataId);
        }
        stmt.bindLong(4, entity.getType());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getLastTime());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. It is non-zero when the row
        // holds other columns before these.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected CacheData readEntity(Cursor cursor, int offset) {
        CacheData entity = new CacheData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, CacheData entity, int offset) {
        // Nullable columns are checked with isNull first. The NOT NULL columns are read straight
        // into primitives.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        // offset + n is the column with Property ordinal n; for example, content at ordinal 4 is
        // read from offset + 4.
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setDataId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastTime(cursor.getLong(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(CacheData entity, long rowId) {
        // Stores the SQLite row id on the object, so a later update or delete of that object
        // targets the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(CacheData entity) {
        // A null entity and an entity never inserted both give a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true allows update calls on existing rows, not only inserts and deletes.
        return true;
    }
}
