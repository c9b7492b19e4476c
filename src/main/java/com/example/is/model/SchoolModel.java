/*
 * Builds district and school pick lists for a school selector, limited to a given set of school
 * ids and read from the local greenDAO database. initDbDistrictListWithSchoolList lists the
 * sub-districts at the requested level that contain one of the schools, and prefixes an "all" row
 * at city and county level. initDbSchoolListWithSchoolList expands a district down to its lowest
 * matching levels and lists the matching schools sorted by name. Raw SQL conditions come from
 * sqlPlaceholders and sqlArgs, whose outputs must line up with the order of the ? marks.
 */
package com.example.is.model;

import android.content.Context;

import com.example.is.R;
import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;
import com.example.is.db.DistrictDao;
import com.example.is.db.SchoolDao;
import com.example.is.is.ISApplication;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class SchoolModel implements ISchoolModel {
    private final String functionEduSchoolList = "getEduSchoolList";

    public SchoolModel() {

    }

    /**
     * changeUIType picks the level being listed. A district whose parent id is null or empty skips
     * the query, leaving at most the "all" row.
     */
    public List<DBDistrict> initDbDistrictListWithSchoolList(Context context, DBDistrict mDBDistrict, int currentUIType, int changeUIType, List<String> schoolList) {
        List<DBDistrict> districtList = new ArrayList<DBDistrict>();
        if (mDBDistrict.getDt_pid() != null && !mDBDistrict.getDt_pid().equals("")) {
            districtList = getDistrictList(context, mDBDistrict, schoolList, changeUIType);
        }
        // The "all" row reuses the current district's dt_id with order 0 and an empty parent id.
        // If it is passed back as mDBDistrict, the empty parent id makes this method skip the
        // query. The province level gets no such row.
        DBDistrict tempAllDBDistrict = new DBDistrict(mDBDistrict.getDt_id(), context.getString(R.string.all), 0L, "");
        switch (changeUIType) {
            case UI_TYPE_CITY:
                districtList.add(0, tempAllDBDistrict);
                break;
            case UI_TYPE_COUNTY:
                districtList.add(0, tempAllDBDistrict);
                break;
        }
        return districtList;
    }

    private List<DBDistrict> getDistrictList(Context context, DBDistrict mDBDistrict, List<String> schoolList, int changeUIType) {
        List<DBDistrict> resultDistrictList = new ArrayList<DBDistrict>();
        // For n school ids this gives n ? marks, e.g. 3 ids give "(?,?,?)"; the string is built
        // even for the province case, which does not use it.
        String sqlSchoolList = sqlPlaceholders(schoolList.size());


        switch (changeUIType) {
            // Same walk as LoginNewModel.parseProvinceList: from each school's district, climb at
            // most three levels to the district whose parent is "0", adding each province once.
            case UI_TYPE_PRONVINCE:
                List<String> provinceIdList = new ArrayList<String>();
                List<DBDistrict> districtList;
                List<DBSchool> tempSchoolList = ISApplication.getDaoSession(context).queryBuilder(DBSchool.class).where(SchoolDao.Properties.sl_id.in(schoolList)).distinct().list();
                if (tempSchoolList != null) {
                    for (int j = 0; j < tempSchoolList.size(); j++) {
                        String tempDistrictID = tempSchoolList.get(j).getCs_district();
                        for (int i = 0; i < 3; i++) {
                            districtList = ISApplication.getDaoSession(context).queryBuilder(DBDistrict.class).where(DistrictDao.Properties.dt_id.eq(tempDistrictID)).orderAsc(DistrictDao.Properties.dt_order).list();
                            if (districtList != null && districtList.size() >= 1) {
                                if (districtList.get(0).getDt_pid().equals("0") && !provinceIdList.contains(districtList.get(0).getDt_id())) {
                                    provinceIdList.add(districtList.get(0).getDt_id());
                                    resultDistrictList.add(districtList.get(0));
                                    break;
                                } else {
                                    tempDistrictID = districtList.get(0).getDt_pid();
                                }
                            }
                        }
                    }
                }
                break;
            case UI_TYPE_CITY:
                // Selects children of the given district that either are the parent of a district
                // holding one of the schools or hold such a school themselves, so schools filed
                // directly under a city are still found. The arguments are the district id
                // followed by the school ids twice, in the order of the ? marks.
                String queryAllCity = "DT_pid = ? and (DT_id in (select distinct DT_pid from district where dt_id in (select distinct cs_district from school where sl_id in "+ sqlSchoolList + ")) or (DT_id in (select distinct DT_id from district where dt_id in (select distinct cs_district from school where sl_id in " + sqlSchoolList + "))))";
                resultDistrictList = ISApplication.getDaoSession(context).queryBuilder(DBDistrict.class).where(new WhereCondition.StringCondition(queryAllCity, sqlArgs(mDBDistrict.getDt_id(), schoolList, schoolList))).distinct().orderAsc(DistrictDao.Properties.dt_order).list();
                break;
            case UI_TYPE_COUNTY:
                // Selects districts holding one of the schools that lie one or two levels below
                // the given district. The arguments are the school ids first, then the district id
                // twice.
                String queryAllDistrict = "dt_id in (select distinct cs_district from school where sl_id in " + sqlSchoolList + ") and (dt_pid in (select DT_id from District where DT_pid = ?) or DT_id in (select DT_id from District where DT_pid = ?))";
                resultDistrictList = ISApplication.getDaoSession(context).queryBuilder(DBDistrict.class).where(new WhereCondition.StringCondition(queryAllDistrict, sqlArgs(schoolList, mDBDistrict.getDt_id(), mDBDistrict.getDt_id()))).distinct().orderAsc(DistrictDao.Properties.dt_order).list();
                break;
        }
        return resultDistrictList;
    }


    public List<DBSchool> initDbSchoolListWithSchoolList(Context context, DBDistrict mDBDistrict, int currentUIType, int changeUIType, List<String> schoolList) {
        List<DBSchool> resultSchoolList = new ArrayList<DBSchool>();
        // When no sub-district matches, schools are read directly from mDBDistrict itself.
        List<DBDistrict> allDistrictList = getDbAllCountyListWithSchoolList(context, mDBDistrict, currentUIType, schoolList);
        if (allDistrictList == null || allDistrictList.size() == 0) {
            resultSchoolList = ISApplication.getDaoSession(context).queryBuilder(DBSchool.class).where(SchoolDao.Properties.cs_district.eq(mDBDistrict.getDt_id()), SchoolDao.Properties.sl_id.in(schoolList)).list();
        } else {
            for (int i = 0; i < allDistrictList.size(); i++) {
                List<DBSchool> tempSchoolList = ISApplication.getDaoSession(context).queryBuilder(DBSchool.class).where(SchoolDao.Properties.cs_district.eq(allDistrictList.get(i).getDt_id()), SchoolDao.Properties.sl_id.in(schoolList)).list();
                resultSchoolList.addAll(tempSchoolList);
            }
        }
        // Names starting with an ASCII letter sort before all others, e.g. "Zeta High" comes
        // before "7th School". Within each group, and whenever a name is null or empty, the
        // default-locale Collator decides.
        Collections.sort(resultSchoolList, new Comparator<DBSchool>() {

            @Override
            public int compare(DBSchool lhs, DBSchool rhs) {
                String firstSchoolName = lhs.getCs_name();
                String secondSchoolName = rhs.getCs_name();
                if (firstSchoolName == null || firstSchoolName.length() < 1 || secondSchoolName == null || secondSchoolName.length() < 1) {
                    Collator instance = Collator.getInstance();
                    return instance.compare(firstSchoolName, secondSchoolName);
                }
                boolean firstNotEnglish = isNotEnglish(firstSchoolName.substring(0, 1));
                boolean secondNotEnglish = isNotEnglish(secondSchoolName.substring(0, 1));
                if (!firstNotEnglish && secondNotEnglish) {
                    return -1;
                } else if (firstNotEnglish && !secondNotEnglish) {
                    return 1;
                } else {
                    Collator instance = Collator.getInstance();
                    return instance.compare(firstSchoolName, secondSchoolName);
                }
            }
        });
        return resultSchoolList;
    }

    /**
     * Expands mDBDistrict by level: a province goes to its cities and then their counties, a city
     * goes to its counties, and any other level returns the district itself. A null district or id
     * gives an empty list.
     */
    private List<DBDistrict> getDbAllCountyListWithSchoolList(Context context, DBDistrict mDBDistrict, int currentUIType, List<String> schoolList) {
        List<DBDistrict> resultDBDistrictList = new ArrayList<DBDistrict>();
        List<DBDistrict> districtList;
        String sqlSchoolList = sqlPlaceholders(schoolList.size());
        if (mDBDistrict == null || mDBDistrict.getDt_id() == null) {
            return resultDBDistrictList;
        } else if (currentUIType == UI_TYPE_PRONVINCE) {
            String queryAllCity = "DT_pid = ? and (DT_id in (select distinct DT_pid from district where dt_id in (select distinct cs_district from school where sl_id in "+ sqlSchoolList + ")) or (DT_id in (select distinct DT_id from district where dt_id in (select distinct cs_district from school where sl_id in " + sqlSchoolList + "))))";
            districtList = ISApplication.getDaoSession(context).queryBuilder(DBDistrict.class).where(new WhereCondition.StringCondition(queryAllCity, sqlArgs(mDBDistrict.getDt_id(), schoolList, schoolList))).distinct().orderAsc(DistrictDao.Properties.dt_order).list();
            if (districtList == null || districtList.size() == 0) {
                return resultDBDistrictList;
            } else {
                for (int i = 0; i < districtList.size(); i++) {
                    // Recurses one level as a city. A city with no matching counties is kept
                    // itself, so province P with city B (counties C1, C2 holding schools) and city
                    // D (holding a school directly) gives [C1, C2, D].
                    List<DBDistrict> tempDBDistrictList = getDbAllCountyListWithSchoolList(context, districtList.get(i), UI_TYPE_CITY, schoolList);
                    if (tempDBDistrictList == null || tempDBDistrictList.size() == 0) {
                        if (districtList == null || districtList.size() == 0) {
                            continue;
                        } else {
                            resultDBDistrictList.add(districtList.get(i));
                        }
                    } else {
                        resultDBDistrictList.addAll(tempDBDistrictList);
                    }
                }
            }
        } else if (currentUIType == UI_TYPE_CITY) {
            String queryAllDistrict = "dt_id in (select distinct cs_district from school where sl_id in " + sqlSchoolList + ") and (dt_pid in (select DT_id from District where DT_pid = ?) or DT_id in (select DT_id from District where DT_pid = ?))";
            resultDBDistrictList = ISApplication.getDaoSession(context).queryBuilder(DBDistrict.class).where(new WhereCondition.StringCondition(queryAllDistrict, sqlArgs(schoolList, mDBDistrict.getDt_id(), mDBDistrict.getDt_id()))).distinct().orderAsc(DistrictDao.Properties.dt_order).list();
            return resultDBDistrictList;
        } else {
            resultDBDistrictList.add(mDBDistrict);
        }
        return resultDBDistrictList;
    }


    /**
     * Count 0 gives "()", and count 2 gives "(?,?)".
     */
    private String sqlPlaceholders(int count) {
        StringBuilder builder = new StringBuilder("(");
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.append(")").toString();
    }

    /**
     * Flattens the arguments, expanding any List in place, e.g. ("7", [a, b], [a, b]) gives ["7",
     * a, b, a, b], which fills one mark plus two lists of two.
     */
    private Object[] sqlArgs(Object... parts) {
        List<Object> args = new ArrayList<Object>();
        for (Object part : parts) {
            if (part instanceof List) {
                args.addAll((List<?>) part);
            } else {
                args.add(part);
            }
        }
        return args.toArray();
    }

    // True when the first character is not an ASCII letter.
    private boolean isNotEnglish(String text) {
        boolean flag = false;
        // Only the first char is read, so text must be non-empty; the only caller passes the first
        // letter of a name already checked to be non-empty.
        if ((text.charAt(0) < 'A' || text.charAt(0) > 'Z') && (text.charAt(0) < 'a' || text.charAt(0) > 'z')) {
            flag = true;
        }
        return flag;
    }
}
