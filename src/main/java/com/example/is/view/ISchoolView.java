/*
 * Callbacks that fill the district and school lists from locally stored rows, using the
 * changeUIType and default school position the presenter passes in.
 */
package com.example.is.view;

import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;

import java.util.List;

/**
 * 学校选择视图
 */
public interface ISchoolView extends IBaseView {
    void showDistrictFromDb(List<DBDistrict> districtList, int changeUIType);

    void showSchoolFromDb(List<DBSchool> schoolList, int defaultSchoolPosition);
}
