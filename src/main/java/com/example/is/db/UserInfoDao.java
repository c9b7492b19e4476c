/*
 * Maps DBUserInfo objects to the ISUSERINFO table, whose text USERID column is the primary key and
 * whose other two columns are NOT NULL. greenDAO calls these hooks to bind all three fields on
 * insert and rebuild entities from cursor rows. Unlike the keyless DAOs, the key is the user id
 * string itself, read from column 0 and taken from the entity after insert.
 */
package com.example.is.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.is.bean.dbbean.DBUserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ISUSERINFO".
*/
public class UserInfoDao extends AbstractDao<DBUserInfo, String> {

    public static final String TABLENAME = "ISUSERINFO";

    /**
     * Properties of entity DBUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Java field is userID but the property name is "userid". The true flag marks this
         * column as the primary key, matching USERID in createTable.
         */
        public final static Property userID = new Property(0, String.class, "userid", true, "USERID");
        public final static Property username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property userimage = new Property(2, String.class, "userimage", false, "USERIMAGE");
    }


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All three columns are NOT NULL, and USERID as primary key rejects a second row with the
        // same id.
        db.execSQL("CREATE TABLE " + constraint + "\"ISUSERINFO\" (" + //
                "\"USERID\" TEXT NOT NULL PRIMARY KEY," + // 0: userid
                "\"USERNAME\" TEXT NOT NULL," + // 1: username
                "\"USERIMAGE\" TEXT NOT NULL);"); // 2: userimage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ISUSERINFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DBUserInfo entity) {
        // Every field is bound unconditionally. Android's bindString throws on a null value, so
        // each of userid, username and userimage must be non-null before insert, matching the NOT
        // NULL columns.
        stmt.clearBindings();
        stmt.bindString(1, entity.getUserid());
        stmt.bindString(2, entity.getUsername());
        stmt.bindString(3, entity.getUserimage());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBUserInfo entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getUserid());
        stmt.bindString(2, entity.getUsername());
        stmt.bindString(3, entity.getUserimage());
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // The key is the text at the entity's first column, e.g. offset 0 reads column 0 (USERID).
        return cursor.getString(offset + 0);
    }    

    @Override
    protected DBUserInfo readEntity(Cursor cursor, int offset) {
        // No isNull checks are needed because the schema forbids NULL in every column.
        DBUserInfo entity = new DBUserInfo( //
            cursor.getString(offset + 0), // userid
            cursor.getString(offset + 1), // username
            cursor.getString(offset + 2) // userimage
        );
        return entity;
    }
     
    @Override
    protected void readEntity(Cursor cursor, DBUserInfo entity, int offset) {
        entity.setUserid(cursor.getString(offset + 0));
        entity.setUsername(cursor.getString(offset + 1));
        entity.setUserimage(cursor.getString(offset + 2));
     }
    
    @Override
    protected String updateKeyAfterInsert(DBUserInfo entity, long rowId) {
        // The generated SQLite row id is ignored; the key stays the user id string the entity
        // already carries.
        return entity.getUserid();
    }
    
    @Override
    protected String getKey(DBUserInfo entity) {
        // Returns the user id, or null when the entity has none yet.
        return entity.getUserid() != null ? entity.getUserid() : null;
    }

    @Override
    protected boolean hasKey(DBUserInfo entity) {
        // Reports false for every entity, even one with a user id set.
        return false;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Unlike the keyless DAOs, this one reports its entity as updateable.
        return true;
    }
    
}
