/*
 * Maps DBAccount objects to rows of a fifteen-column SQLite table keyed by the text chatID, so
 * greenDAO's AbstractDao can use it in its insert, load and delete calls. Writes go through
 * bindValues, which fills SQL parameters 1 to 15 in column order. Reads go through readKey and the
 * two readEntity methods, which take cursor columns offset+0 to offset+14 in that same order. The
 * Properties ordinals, the CREATE TABLE column list, the bind indices and the cursor indices must
 * all agree, so adding or moving a column means changing all four together.
 */
package com.example.is.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.is.bean.setting.DBAccount;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ACCOUNT".
*/
public class AccountDao extends AbstractDao<DBAccount, String> {

    /**
     * createTable and dropTable spell the table name out literally instead of using this constant,
     * so renaming the table means changing them too.
     */
    public static final String TABLENAME = "ACCOUNT";

    /**
     * Properties of entity DBAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column index, matching the CREATE TABLE order
         * and the cursor reads. Only chatID passes true for the primary-key flag, and the last
         * argument is the column name used in the SQL that greenDAO builds.
         */
        public final static Property chatID = new Property(0, String.class, "chatID", true, "CHATID");
        public final static Property schoolID = new Property(1, String.class, "schoolID", false, "SCHOOLID");
        public final static Property userID = new Property(2, String.class, "userID", false, "USERID");
        public final static Property phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property password = new Property(4, String.class, "password", false, "PASSWORD");
        public final static Property schoolName = new Property(5, String.class, "schoolName", false, "SCHOOLNAME");
        public final static Property userName = new Property(6, String.class, "userName", false, "USERNAME");
        public final static Property userType = new Property(7, String.class, "userType", false, "USERTYPE");
        public final static Property userRight = new Property(8, String.class, "userRight", false, "USERRIGHT");
        public final static Property schoolIp = new Property(9, String.class, "schoolIp", false, "SCHOOLIP");
        public final static Property navicolor = new Property(10, String.class, "navicolor", false, "NAVICOLOR");
        public final static Property userImage = new Property(11, String.class, "userImage", false, "USERIMAGE");
        public final static Property wxBindingImg = new Property(12, String.class, "wxBindingImg", false, "WXBINDINGIMG");
        public final static Property chatName = new Property(13, String.class, "chatName", false, "CHATNAME");
        public final static Property token = new Property(14, String.class, "token", false, "TOKEN");
    }

    public AccountDao(DaoConfig config) {
        super(config);
    }

    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "ACCOUNT", so
        // calling it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is TEXT, and only CHATID, the primary key, is NOT NULL, so any other field
        // of an account may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" + //
                "\"CHATID\" TEXT PRIMARY KEY NOT NULL," + //
                "\"SCHOOLID\" TEXT," + //
                "\"USERID\" TEXT," + //
                "\"PHONE\" TEXT," + //
                "\"PASSWORD\" TEXT," + //
                "\"SCHOOLNAME\" TEXT," + //
                "\"USERNAME\" TEXT," + //
                "\"USERTYPE\" TEXT," + //
                "\"USERRIGHT\" TEXT," + //
                "\"SCHOOLIP\" TEXT," + //
                "\"NAVICOLOR\" TEXT," + //
                "\"USERIMAGE\" TEXT," + //
                "\"WXBINDINGIMG\" TEXT," + //
                "\"CHATNAME\" TEXT," + //
                "\"TOKEN\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error;
        // DaoMaster.dropAllTables passes its flag straight through.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DBAccount entity) {
        // Statements are reused between rows, so clearing first resets every parameter to NULL. A
        // field skipped below because it is null is then written as NULL instead of keeping the
        // previous row's value.
        stmt.clearBindings();

        String chatID = entity.getChatID();
        if (chatID != null) {
            // SQL parameters are 1-based, so each bind index is the Property ordinal plus one; for
            // example token, ordinal 14, binds at 15.
            stmt.bindString(1, chatID);
        }

        String schoolID = entity.getSchoolID();
        if (schoolID != null) {
            stmt.bindString(2, schoolID);
        }

        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(3, userID);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }

        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(6, schoolName);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }

        String userType = entity.getUserType();
        if (userType != null) {
            stmt.bindString(8, userType);
        }

        String userRight = entity.getUserRight();
        if (userRight != null) {
            stmt.bindString(9, userRight);
        }

        String schoolIp = entity.getSchoolIp();
        if (schoolIp != null) {
            stmt.bindString(10, schoolIp);
        }

        String navicolor = entity.getNavicolor();
        if (navicolor != null) {
            stmt.bindString(11, navicolor);
        }

        String userImage = entity.getUserImage();
        if (userImage != null) {
            stmt.bindString(12, userImage);
        }

        String wxBindingImg = entity.getWxBindingImg();
        if (wxBindingImg != null) {
            stmt.bindString(13, wxBindingImg);
        }

        String chatName = entity.getChatName();
        if (chatName != null) {
            stmt.bindString(14, chatName);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(15, token);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBAccount entity) {
        // Wraps the Android statement so that both bindValues overloads share one binding routine.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain table load.
        // Column offset+0 is CHATID, and a NULL cell reads as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected DBAccount readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the labelled order, which is not column order: schoolID
        // through wxBindingImg come from offset+1 to offset+12, then chatID from offset+0 is
        // passed thirteenth, then chatName and token from offset+13 and offset+14.
        DBAccount entity = new DBAccount( //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // schoolID,
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userID,
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone,
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // password,
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // schoolName,
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userName,
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userType,
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userRight,
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // schoolIp,
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // navicolor,
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userImage,
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // wxBindingImg,
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // chatID,
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // chatName,
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // token
        );
        return entity;
    }

    /**
     * Refills an existing object through its setters in plain column order, offset+0 to offset+14.
     * Every field is overwritten, and NULL cells become null.
     */
    @Override
    protected void readEntity(Cursor cursor, DBAccount entity, int offset) {
        entity.setChatID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSchoolID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSchoolName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserRight(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSchoolIp(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNavicolor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserImage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWxBindingImg(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setChatName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setToken(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }

    @Override
    protected String updateKeyAfterInsert(DBAccount entity, long rowId) {
        // The key is the text chatID rather than the SQLite rowid, so rowId is ignored and the
        // entity's own chatID is returned unchanged.
        return entity.getChatID();
    }

    @Override
    protected String getKey(DBAccount entity) {
        // A null entity gives a null key instead of throwing; otherwise this returns chatID, which
        // may itself be null.
        return entity != null ? entity.getChatID() : null;
    }

    @Override
    protected boolean hasKey(DBAccount entity) {
        // An account counts as keyed only when chatID is non-null; unlike getKey, this expects a
        // non-null entity.
        return entity.getChatID() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True, because the three-argument readEntity writes into an existing DBAccount through
        // its setters.
        return true;
    }
}
