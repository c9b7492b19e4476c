/*
 * Maps DBDistrict objects to a four-column DISTRICT table through greenDAO, whose base class calls
 * these overrides when it writes rows or turns cursor rows into objects. One column order is
 * repeated in four places: Property ordinals, the CREATE TABLE column list, the 1-based bind
 * indexes and the cursor offsets, so changing one means changing all. The table has no primary
 * key, so the key type is Void and every key hook returns null or false. Rows are therefore found
 * by querying on Properties, not by key.
 */
package com.example.is.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.is.bean.login.DBDistrict;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DISTRICT".
*/
public class DistrictDao extends AbstractDao<DBDistrict, Void> {

    /**
     * The same name is written literally inside createTable and dropTable, so a rename has to
     * touch all three places.
     */
    public static final String TABLENAME = "DISTRICT";

    /**
     * Properties of entity DBDistrict.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 lines up with the first column in createTable, bind index 1 and cursor
         * offset+0. The false argument marks that no property here is a primary key.
         */
        public final static Property dt_id = new Property(0, String.class, "dt_id", false, "DT_ID");
        public final static Property dt_name = new Property(1, String.class, "dt_name", false, "DT_NAME");
        public final static Property dt_order = new Property(2, Long.class, "dt_order", false, "DT_ORDER");
        public final static Property dt_pid = new Property(3, String.class, "dt_pid", false, "DT_PID");
    }


    public DistrictDao(DaoConfig config) {
        super(config);
    }
    
    public DistrictDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "DISTRICT" (...)
        // and does nothing on an existing table; with false it fails if the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DISTRICT\" (" + //
                "\"DT_ID\" TEXT," + // 0: dt_id
                "\"DT_NAME\" TEXT," + // 1: dt_name
                "\"DT_ORDER\" INTEGER," + // 2: dt_order
                "\"DT_PID\" TEXT);"); // 3: dt_pid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISTRICT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBDistrict entity) {
        // The statement is reused across entities and null fields are skipped below. Without this
        // clear, a skipped index would keep the previous entity's value instead of being NULL.
        stmt.clearBindings();
 
        String dt_id = entity.getDt_id();
        if (dt_id != null) {
            stmt.bindString(1, dt_id);
        }
 
        String dt_name = entity.getDt_name();
        if (dt_name != null) {
            stmt.bindString(2, dt_name);
        }
 
        // The order is a boxed Long, so a missing order stays SQL NULL instead of turning into 0.
        Long dt_order = entity.getDt_order();
        if (dt_order != null) {
            stmt.bindLong(3, dt_order);
        }
 
        String dt_pid = entity.getDt_pid();
        if (dt_pid != null) {
            stmt.bindString(4, dt_pid);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DBDistrict entity) {
        // Same mapping as the SQLiteStatement overload; greenDAO uses one or the other depending
        // on the statement type it holds, so the two bodies must change together.
        stmt.clearBindings();
 
        String dt_id = entity.getDt_id();
        if (dt_id != null) {
            stmt.bindString(1, dt_id);
        }
 
        String dt_name = entity.getDt_name();
        if (dt_name != null) {
            stmt.bindString(2, dt_name);
        }
 
        Long dt_order = entity.getDt_order();
        if (dt_order != null) {
            stmt.bindLong(3, dt_order);
        }
 
        String dt_pid = entity.getDt_pid();
        if (dt_pid != null) {
            stmt.bindString(4, dt_pid);
        }
    }

    @Override
    protected Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so null stands for the absent key.
        return null;
    }    

    @Override
    public DBDistrict readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor. With offset 0, columns 0
        // to 3 feed dt_id, dt_name, dt_order and dt_pid; with offset 5 it reads 5 to 8. Each SQL
        // NULL becomes a Java null, not an empty string or 0.
        DBDistrict entity = new DBDistrict( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dt_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dt_name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // dt_order
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // dt_pid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBDistrict entity, int offset) {
        // Refills an existing object in place with the same column-to-field mapping as the
        // constructor form above.
        entity.setDt_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDt_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDt_order(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDt_pid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected Void updateKeyAfterInsert(DBDistrict entity, long rowId) {
        // The row id that SQLite assigns on insert is dropped, since the entity has no key field
        // to store it in.
        return null;
    }
    
    @Override
    protected Void getKey(DBDistrict entity) {
        return null;
    }

    @Override
    protected boolean hasKey(DBDistrict entity) {
        // False for every entity, matching the Void key type and the table having no primary key.
        return false;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return false;
    }
    
}
