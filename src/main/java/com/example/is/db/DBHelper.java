/*
 * Gives the rest of the app one shared object for its district, school, user-info and account
 * storage, with each method delegating to a DAO from the DaoSession that ISApplication returns.
 * getInstance caches the helper but rebuilds it when that session changes.
 */
package com.example.is.db;

import android.content.Context;

import com.example.is.bean.dbbean.DBUserInfo;
import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;
import com.example.is.bean.setting.DBAccount;
import com.example.is.is.ISApplication;

import java.util.List;

/**
 * 数据库操作帮助类
 */
public class DBHelper {
    private static DBHelper instance;
    private DaoSession daoSession;

    private DBHelper(Context context) {
        daoSession = ISApplication.getDaoSession(context.getApplicationContext());
    }

    public static DBHelper getInstance(Context context) {
        // The session is compared by reference. If ISApplication returns a different DaoSession
        // object, the cached helper would keep the old one, so a new helper replaces it.
        if (instance == null || instance.daoSession != ISApplication.getDaoSession(context.getApplicationContext())) {
            instance = new DBHelper(context);
        }
        return instance;
    }

    public void addDistrict(DBDistrict district) {
        daoSession.getDistrictDao().insert(district);
    }

    public void deleteAllDistrict() {
        daoSession.getDistrictDao().deleteAll();
    }

    public void addSchool(DBSchool school) {
        daoSession.getSchoolDao().insert(school);
    }

    public void deleteAllSchool() {
        daoSession.getSchoolDao().deleteAll();
    }

    public void addUserInfo(DBUserInfo userInfo) {
        daoSession.getUserInfoDao().insertOrReplace(userInfo);
    }

    public void addAccount(DBAccount account) {
        // insertOrReplace keys on chatID, so saving an account that is already stored overwrites
        // its row instead of adding a second one.
        daoSession.getAccountDao().insertOrReplace(account);
    }

    public void deleteAccount(DBAccount account) {
        // Only the chatID of the passed account is used, so a DBAccount carrying just the right
        // chatID is enough to delete the stored row.
        daoSession.getAccountDao().deleteByKey(account.getChatID());
    }

    public List<DBAccount> getAccountList() {
        return daoSession.getAccountDao().loadAll();
    }
}
