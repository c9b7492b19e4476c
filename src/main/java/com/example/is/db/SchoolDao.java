/*
 * Maps DBSchool objects to a four-column SCHOOL table, all TEXT, through greenDAO's AbstractDao
 * hooks. These hooks bind entity fields into insert statements and build entities back from cursor
 * rows. The column order in Properties, createTable, the bind indexes and the cursor offsets must
 * stay identical. There is no primary key, so the Void key hooks return null or false and schools
 * are fetched by query on the property columns.
 */
package com.example.is.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.is.bean.login.DBSchool;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SCHOOL".
*/
public class SchoolDao extends AbstractDao<DBSchool, Void> {

    /**
     * Quoted again by hand in createTable and dropTable; keep the three in step.
     */
    public static final String TABLENAME = "SCHOOL";

    /**
     * Properties of entity DBSchool.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 means first column, bind index 1 and cursor offset+0. The false flag means no
         * column is a key.
         */
        public final static Property cs_district = new Property(0, String.class, "cs_district", false, "CS_DISTRICT");
        public final static Property cs_name = new Property(1, String.class, "cs_name", false, "CS_NAME");
        public final static Property cs_show = new Property(2, String.class, "cs_show", false, "CS_SHOW");
        /**
         * sl_id is an ordinary text column here, not a key. Nothing stops duplicate rows with the
         * same value.
         */
        public final static Property sl_id = new Property(3, String.class, "sl_id", false, "SL_ID");
    }


    public SchoolDao(DaoConfig config) {
        super(config);
    }
    
    public SchoolDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true gives CREATE TABLE IF NOT EXISTS, so schema setup can be rerun without an
        // error; false makes it fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCHOOL\" (" + //
                "\"CS_DISTRICT\" TEXT," + // 0: cs_district
                "\"CS_NAME\" TEXT," + // 1: cs_name
                "\"CS_SHOW\" TEXT," + // 2: cs_show
                "\"SL_ID\" TEXT);"); // 3: sl_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHOOL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBSchool entity) {
        // Clearing matters because a null field is never bound below. A reused statement would
        // otherwise carry the previous school's value into that column instead of NULL.
        stmt.clearBindings();
 
        String cs_district = entity.getCs_district();
        if (cs_district != null) {
            stmt.bindString(1, cs_district);
        }
 
        String cs_name = entity.getCs_name();
        if (cs_name != null) {
            stmt.bindString(2, cs_name);
        }
 
        String cs_show = entity.getCs_show();
        if (cs_show != null) {
            stmt.bindString(3, cs_show);
        }
 
        String sl_id = entity.getSl_id();
        if (sl_id != null) {
            stmt.bindString(4, sl_id);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DBSchool entity) {
        // Mirrors the SQLiteStatement version field for field; greenDAO chooses between them by
        // statement type, so an edit to one belongs in both.
        stmt.clearBindings();
 
        String cs_district = entity.getCs_district();
        if (cs_district != null) {
            stmt.bindString(1, cs_district);
        }
 
        String cs_name = entity.getCs_name();
        if (cs_name != null) {
            stmt.bindString(2, cs_name);
        }
 
        String cs_show = entity.getCs_show();
        if (cs_show != null) {
            stmt.bindString(3, cs_show);
        }
 
        String sl_id = entity.getSl_id();
        if (sl_id != null) {
            stmt.bindString(4, sl_id);
        }
    }

    @Override
    protected Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is nothing at the offset to read.
        return null;
    }    

    @Override
    public DBSchool readEntity(Cursor cursor, int offset) {
        // Columns are read from offset upward. For offset 0 that is cs_district, cs_name, cs_show,
        // sl_id at 0 to 3; for offset 4 it is 4 to 7. A NULL cell gives a null field rather than
        // an empty string.
        DBSchool entity = new DBSchool( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cs_district
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cs_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cs_show
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // sl_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBSchool entity, int offset) {
        // Overwrites every field of the given object from the row, using the same offsets as the
        // constructor form.
        entity.setCs_district(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCs_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCs_show(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSl_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected Void updateKeyAfterInsert(DBSchool entity, long rowId) {
        // Ignores the SQLite row id because the entity has no field to hold a key.
        return null;
    }
    
    @Override
    protected Void getKey(DBSchool entity) {
        return null;
    }

    @Override
    protected boolean hasKey(DBSchool entity) {
        // Always false, in line with the Void key type.
        return false;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return false;
    }
    
}
