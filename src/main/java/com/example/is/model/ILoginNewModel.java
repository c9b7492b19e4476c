/*
 * Contract for the newer login flow: fetching the app config and a token, checking credentials,
 * saving the result, and parsing server lists into province, school and user choices.
 */
package com.example.is.model;

import com.example.is.bean.jsonbean.UserSelectInfoJsonBean;
import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.InputLoginInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface ILoginNewModel extends IBaseModel{
    void sendToGetConfig(String appname, String token, IBaseCallBackWithMapResult callBack);
    // 发送获取token的请求
    void sendToGetToken(String schoolId, String userId, String appname, IBaseCallBackWithMapResult callBack);
    // 发送校验登录的请求
    void sendToGetLoginFlag(InputLoginInfoBean inputLoginInfo, IBaseCallBackWithMapResult callBack);
    /**
     * Takes the user's input together with the map returned by the login check, so both can be
     * stored.
     */
    void saveLoginInfo(InputLoginInfoBean loginInfo, Map<String, Object> resultMap);

    List<DBDistrict> parseProvinceList(List<String> schoolList);

    List<String> parseSchoolSelect(ArrayList<Object> resultList);

    List<UserSelectInfoJsonBean> parseUserSelectList(ArrayList<Object> resultList);
}
