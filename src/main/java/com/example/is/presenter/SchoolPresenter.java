package com.example.is.presenter;

import android.content.Context;

import com.example.is.bean.login.DBDistrict;
import com.example.is.model.ISchoolModel;
import com.example.is.model.SchoolModel;
import com.example.is.view.ISchoolView;

import java.util.List;

/**
 * 学校选择Presenter：从本地学校库逐级查询省、市、区县和学校
 */
public class SchoolPresenter extends BasePresenter<ISchoolView> {
    private SchoolModel schoolModel = new SchoolModel();

    public SchoolPresenter(ISchoolView view) {
    }

    public void initDBSchoolListByProvinceListAndSchoolList(Context context, DBDistrict district, int currentUIType,
                                                             int changeUIType, List<DBDistrict> provinceList,
                                                             List<String> schoolIdList) {
        if (changeUIType == ISchoolModel.UI_TYPE_PRONVINCE) {
            getView().showDistrictFromDb(provinceList, changeUIType);
        } else if (changeUIType == ISchoolModel.UI_TYPE_SCHOOL) {
            getView().showSchoolFromDb(schoolModel.initDbSchoolListWithSchoolList(context, district,
                    currentUIType, changeUIType, schoolIdList), 0);
        } else {
            getView().showDistrictFromDb(schoolModel.initDbDistrictListWithSchoolList(context, district,
                    currentUIType, changeUIType, schoolIdList), changeUIType);
        }
    }
}
