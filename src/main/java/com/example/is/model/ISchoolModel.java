/*
 * Constants and callbacks for picking a school step by step, with UI levels 0 to 3 running
 * province, city, county, school.
 */
package com.example.is.model;

import com.example.is.bean.webservice.School;

import java.util.List;

public interface ISchoolModel extends IBaseModel {
    int UI_TYPE_PRONVINCE = 0;
    int UI_TYPE_CITY = 1;
    int UI_TYPE_COUNTY = 2;
    int UI_TYPE_SCHOOL = 3;

    interface IGetSchoolListCallBack{
        void onSuccess(List<School> schoolList);
        void onFail();
    }
    interface IShowDistrictCallBack{
        void onSuccess();
    }
}
