/*
 * Builds the four DAOs for one session from the configs DaoMaster registered. It makes them
 * reachable both through typed getters and, by entity class, through the generic
 * AbstractDaoSession methods. Each session works on its own copies of the configs, so identity
 * caches are never shared between sessions.
 */
package com.example.is.db;

import com.example.is.bean.dbbean.DBUserInfo;
import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;
import com.example.is.bean.setting.DBAccount;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of the schema; entities are queried through {@link #queryBuilder(Class)}.
 */
public class DaoSession extends AbstractDaoSession {
    private final DistrictDao districtDao;
    private final SchoolDao schoolDao;
    private final UserInfoDao userInfoDao;
    private final AccountDao accountDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning leaves the DaoConfig held by DaoMaster untouched; initIdentityScope then gives
        // this copy its own cache of the requested type.
        DaoConfig districtDaoConfig = daoConfigMap.get(DistrictDao.class).clone();
        districtDaoConfig.initIdentityScope(type);
        DaoConfig schoolDaoConfig = daoConfigMap.get(SchoolDao.class).clone();
        schoolDaoConfig.initIdentityScope(type);
        DaoConfig userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);
        DaoConfig accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        districtDao = new DistrictDao(districtDaoConfig, this);
        schoolDao = new SchoolDao(schoolDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        accountDao = new AccountDao(accountDaoConfig, this);

        // Maps each entity class to its DAO, which is how generic calls such as insert(entity) or
        // queryBuilder(DBAccount.class) find the right table.
        registerDao(DBDistrict.class, districtDao);
        registerDao(DBSchool.class, schoolDao);
        registerDao(DBUserInfo.class, userInfoDao);
        registerDao(DBAccount.class, accountDao);
    }

    public DistrictDao getDistrictDao() {
        return districtDao;
    }

    public SchoolDao getSchoolDao() {
        return schoolDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }
}
