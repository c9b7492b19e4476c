/*
 * Hands DaoMaster.SCHEMA_VERSION to the Android open helper, which calls onCreate for a new
 * database file and onUpgrade when the stored version is lower.
 */
package com.example.is.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库打开帮助类：首次创建所有表，升级时重建
 */
public class MySQLiteOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(Database db) {
        DaoMaster.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // IF EXISTS keeps a table that is absent from aborting the drop. Every stored row is lost
        // before the tables are created again.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
