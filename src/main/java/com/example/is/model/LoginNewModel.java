/*
 * Implements the login model. Three methods POST form fields to the login server and return the
 * JSON reply as a loosely typed map. The parse methods turn list entries from such maps into typed
 * beans or distinct school ids. parseProvinceList maps those ids to top-level districts through
 * the local database. saveLoginInfo records a finished login in shared preferences, the
 * application object and the account table. The network methods keep no state between calls, but
 * the database and storage methods read mContext, so they need the Context constructor.
 */
package com.example.is.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.example.is.ISConstant;
import com.example.is.bean.jsonbean.LoginConfigJsonBean;
import com.example.is.bean.jsonbean.UserSelectInfoJsonBean;
import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;
import com.example.is.bean.login.InputLoginInfoBean;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.setting.DBAccount;
import com.example.is.db.DBHelper;
import com.example.is.db.DistrictDao;
import com.example.is.db.SchoolDao;
import com.example.is.is.ISApplication;
import com.example.is.utils.tool.SPUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginNewModel implements ILoginNewModel {
    /**
     * Form field names for the POST bodies; KEY_SCHOOL_ID, KEY_USER_ID and KEY_APPNAME are each
     * sent by two of the requests, so changing one alters both.
     */
    private final String KEY_SCHOOL_ID = "sl_id";
    private final String KEY_USER_ID = "userID";
    private final String KEY_PHONE  = "phone";
    private final String KEY_PWD = "pwd";
    private final String KEY_USER_NAME = "username";
    private final String KEY_APPNAME = "appname";
    private final String KEY_TOKEN = "token";



    /**
     * Endpoints for the login check, the token fetch and the configuration fetch by token; all
     * three take form-encoded POST bodies.
     */
    private final String URL_LOGIN_FLAG = "http://app.campus-portal.example:8084/isschool/data/phone/phoneLogin.json";
    private final String URL_LOGIN_TOKEN = "http://app.campus-portal.example:8084/isschool/data/phone/getPhoneLoginToken.json";
    private final String URL_LOGIN_CONFIG = "http://app.campus-portal.example:8084/isschool/data/phone/getInfoByToken.json";

    /**
     * Leaves mContext null, so only the network and list-parsing methods work on an instance built
     * this way.
     */
    public LoginNewModel() {

    }
    protected Context mContext;
    public LoginNewModel(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void sendToGetLoginFlag(InputLoginInfoBean inputLoginInfo, final IBaseModel.IBaseCallBackWithMapResult callBack) {
        // A null input reports failure at once through the callback and sends nothing.
        if (inputLoginInfo == null) {
            callBack.onFail();
            return;
        }
        HttpUtils request = new HttpUtils();
        RequestParams param = new RequestParams();
        // A field is posted only when it is non-empty. One method can therefore serve both
        // phone-based and id-based logins, because null or empty fields are left out of the body
        // rather than sent as blanks.
        if (!TextUtils.isEmpty(inputLoginInfo.getSchoolId())) {
            param.addBodyParameter(KEY_SCHOOL_ID, inputLoginInfo.getSchoolId());
        }
        if (!TextUtils.isEmpty(inputLoginInfo.getUserId())) {
            param.addBodyParameter(KEY_USER_ID, inputLoginInfo.getUserId());
        }
        if (!TextUtils.isEmpty(inputLoginInfo.getPassword())) {
            param.addBodyParameter(KEY_PWD, inputLoginInfo.getPassword());
        }
        if (!TextUtils.isEmpty(inputLoginInfo.getPhone())) {
            param.addBodyParameter(KEY_PHONE, inputLoginInfo.getPhone());
        }
        if (!TextUtils.isEmpty(inputLoginInfo.getUserName())) {
            param.addBodyParameter(KEY_USER_NAME, inputLoginInfo.getUserName());
        }
        // The reply arrives asynchronously on a fresh HttpUtils; transport failures reported by
        // the library go to onFail.
        request.send(HttpRequest.HttpMethod.POST, URL_LOGIN_FLAG, param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFail();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                Map<String,Object> resultMap = new HashMap<String,Object>();
                // Parsing into the HashMap class leaves values loosely typed: Gson returns nested
                // objects as maps, arrays as lists and numbers as Double, which is why the parse
                // methods below cast list entries to Map. A body that is not a JSON object makes
                // fromJson throw here rather than reaching onFail. An empty body yields a null
                // map.
                resultMap = gson.fromJson(responseInfo.result, resultMap.getClass());
                callBack.onSuccess(resultMap);
            }
        });
    }

    @Override
    public void sendToGetToken(String schoolId, String userId, String appname,final IBaseModel.IBaseCallBackWithMapResult callBack) {
        // Same pattern as sendToGetLoginFlag, but there is no null guard, since each argument is
        // checked on its own and simply omitted when null or empty.
        HttpUtils request = new HttpUtils();
        RequestParams param = new RequestParams();
        if (!TextUtils.isEmpty(schoolId)) {
            param.addBodyParameter(KEY_SCHOOL_ID, schoolId);
        }
        if (!TextUtils.isEmpty(userId)) {
            param.addBodyParameter(KEY_USER_ID, userId);
        }
        if (!TextUtils.isEmpty(appname)) {
            param.addBodyParameter(KEY_APPNAME, appname);
        }
        request.send(HttpRequest.HttpMethod.POST, URL_LOGIN_TOKEN, param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFail();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                Map<String,Object> resultMap = new HashMap<String, Object>();
                resultMap = gson.fromJson(responseInfo.result, resultMap.getClass());
                callBack.onSuccess(resultMap);
            }
        });
    }

    @Override
    public void sendToGetConfig(String appname, String token, final IBaseModel.IBaseCallBackWithMapResult callBack) {
        HttpUtils request = new HttpUtils();
        RequestParams param = new RequestParams();
        if (!TextUtils.isEmpty(appname)) {
            param.addBodyParameter(KEY_APPNAME, appname);
        }
        if (!TextUtils.isEmpty(token)) {
            param.addBodyParameter(KEY_TOKEN, token);
        }
        // Only the app name and token are posted here; the reply is handled exactly as in the two
        // requests above.
        request.send(HttpRequest.HttpMethod.POST, URL_LOGIN_CONFIG, param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFail();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                Map<String,Object> resultMap = new HashMap<String, Object>();
                resultMap = gson.fromJson(responseInfo.result, resultMap.getClass());
                callBack.onSuccess(resultMap);
            }
        });
    }

    @Override
    public List<UserSelectInfoJsonBean> parseUserSelectList(ArrayList<Object> resultList) {
        // Never returns null: a null input gives an empty list, and the beans keep the input
        // order.
        List<UserSelectInfoJsonBean> userSelectInfoList = new ArrayList<UserSelectInfoJsonBean>();
        if (resultList != null) {
            for (int i=0;i<resultList.size();i++) {
                // Each entry must be a JSON object that Gson delivered as a Map; any other element
                // type throws ClassCastException.
                Map<String,String> loginInfoMap = (Map<String, String>) resultList.get(i);
                if (resultList != null) {
                    Gson gson = new Gson();
                    Gson mapGson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    // Writes the map back to JSON and reads it as the bean, turning loose map
                    // values into typed fields. Keys the bean does not declare are ignored, and
                    // missing keys leave fields at their defaults.
                    UserSelectInfoJsonBean userSelectInfo = gson.fromJson(mapGson.toJson(loginInfoMap),UserSelectInfoJsonBean.class);
                    userSelectInfoList.add(userSelectInfo);
                }
            }
            return userSelectInfoList;
        } else {
            return userSelectInfoList;
        }
    }

    @Override
    public List<String> parseSchoolSelect(ArrayList<Object> resultList) {
        // Collects school ids in first-seen order without repeats and skips entries with no id.
        // For example, ids "a", "b", "a" plus one entry without an id give ["a", "b"].
        List<String> schoolList = new ArrayList<String>();
        if (resultList != null) {
            for (int i=0;i<resultList.size();i++) {
                Map<String,String> loginInfoMap = (Map<String, String>) resultList.get(i);
                if (resultList != null) {
                    Gson gson = new Gson();
                    Gson mapGson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    UserSelectInfoJsonBean userInfo = gson.fromJson(mapGson.toJson(loginInfoMap),UserSelectInfoJsonBean.class);
                    if (userInfo.getSchoolId() != null && !schoolList.contains(userInfo.getSchoolId())) {
                        schoolList.add(userInfo.getSchoolId());
                    }
                }
            }
            return schoolList;
        } else {
            return schoolList;
        }
    }

    @Override
    public List<DBDistrict> parseProvinceList(List<String> schoolList) {
        List<DBDistrict> resultProvinceList = new ArrayList<DBDistrict>();
        List<String> provinceIdList = new ArrayList<String>();
        List<DBDistrict> districtList;
        // Each local school row found for the given ids supplies its cs_district as the starting
        // point for a walk up the district tree.
        List<DBSchool> tempSchoolList = ISApplication.getDaoSession(mContext).queryBuilder(DBSchool.class).where(SchoolDao.Properties.sl_id.in(schoolList)).distinct().list();
        if (tempSchoolList != null) {
            for (int j=0;j<tempSchoolList.size();j++) {
                String tempDistrictID = tempSchoolList.get(j).getCs_district();
                // Climbs at most three levels. Each pass looks up the current district and stops
                // when its parent id is "0"; otherwise it moves to the parent. Example: a school
                // in county C, under city B, under province P (parent "0") takes lookups C, B, P
                // and adds P. A chain needing a fourth step adds nothing for that school.
                for (int i=0;i<3;i++) {
                    districtList = ISApplication.getDaoSession(mContext).queryBuilder(DBDistrict.class).where(DistrictDao.Properties.dt_id.eq(tempDistrictID)).orderAsc(DistrictDao.Properties.dt_order).list();
                    if (districtList != null && districtList.size() >= 1) {
                        // provinceIdList stops a province shared by several schools from being
                        // added twice; result order follows the order of the school rows.
                        if (districtList.get(0).getDt_pid().equals("0") && !provinceIdList.contains(districtList.get(0).getDt_id())) {
                            provinceIdList.add(districtList.get(0).getDt_id());
                            resultProvinceList.add(districtList.get(0));
                            break;
                        } else {
                            tempDistrictID = districtList.get(0).getDt_pid();
                        }
                    }
                }
            }
            return resultProvinceList;
        } else {
            return resultProvinceList;
        }
    }

    /**
     * Same upward walk for one school. Returns the province's dt_id, or null when the school is
     * not stored or no district with parent "0" is reached within three lookups.
     */
    private String queryProvinceIdBySchoolId(String schoolID) {
        String resultDistrictID = null;
        List<DBDistrict> districtList;
        List<DBSchool> tempSchoolList = ISApplication.getDaoSession(mContext).queryBuilder(DBSchool.class).where(SchoolDao.Properties.sl_id.eq(schoolID)).list();
        if (tempSchoolList != null && tempSchoolList.size() >= 1) {
            String tempDistrictID = tempSchoolList.get(0).getCs_district();
            for (int i=0;i<3;i++) {
                districtList = ISApplication.getDaoSession(mContext).queryBuilder(DBDistrict.class).where(DistrictDao.Properties.dt_id.eq(tempDistrictID)).orderAsc(DistrictDao.Properties.dt_order).list();
                if (districtList != null && districtList.size() >= 1) {
                    if (districtList.get(0).getDt_pid().equals("0")) {
                        resultDistrictID = districtList.get(0).getDt_id();
                        break;
                    } else {
                        tempDistrictID = districtList.get(0).getDt_pid();
                    }
                }
            }
            return resultDistrictID;
        } else {
            return resultDistrictID;
        }
    }


    /**
     * Ends any earlier chat session, then records the login in shared preferences, in a
     * LoginResultInfoBean set on the application, and in a DBAccount row built from that bean.
     * Both arguments must be non-null, or the calls below throw.
     */
    @Override
    public void saveLoginInfo(InputLoginInfoBean inputLoginInfo, Map<String, Object> loginInfoMap) {
        //如果EMClient已经登录了
        if (EMClient.getInstance().isConnected()
                || EMClient.getInstance().isLoggedInBefore()) {
            // 调用sdk的退出登录方法，第一个参数表示是否解绑推送的token
            EMClient.getInstance().logout(true);
        }

        // The ids, phone, password and token come from inputLoginInfo, so whatever token the
        // caller set on it is what gets stored; the remaining keys come from the server map.
        SPUtils.put(mContext, "schoolID", inputLoginInfo.getSchoolId());
        SPUtils.put(mContext, "userID", inputLoginInfo.getUserId());
        SPUtils.put(mContext, "phone", inputLoginInfo.getPhone());
        SPUtils.put(mContext, "userPassword",inputLoginInfo.getPassword());
        SPUtils.put(mContext, "token", inputLoginInfo.getToken());
        Gson gson = new Gson();
        Gson mapGson = new GsonBuilder().enableComplexMapKeySerialization().create();
        // Round-trips the reply map through JSON so its values can be read through
        // LoginConfigJsonBean's typed getters.
        LoginConfigJsonBean loginInfo = gson.fromJson(mapGson.toJson(loginInfoMap), LoginConfigJsonBean.class);
        SPUtils.put(mContext, "schoolName",loginInfo.getSchoolName());
        SPUtils.put(mContext, "userName", loginInfo.getUserName());
        SPUtils.put(mContext, "userType",loginInfo.getUserType());
        SPUtils.put(mContext, "userRight", loginInfo.getRightId());
        SPUtils.put(mContext, "schoolIP", loginInfo.getEverySchoolIp());
        SPUtils.put(mContext, "wxBindingImg",loginInfo.getWxHeadImageUrl());
        SPUtils.put(mContext, "navicolor",loginInfo.getNaviColor());
        SPUtils.put(mContext, "photo",loginInfo.getPhoto());
        ISConstant.LOGIN_FLAG = true;

        //初始化登录信息
        LoginResultInfoBean loginResult = new LoginResultInfoBean();
        loginResult.setSchoolID(inputLoginInfo.getSchoolId());
        loginResult.setUserID(inputLoginInfo.getUserId());
        loginResult.setPhone(inputLoginInfo.getPhone());
        loginResult.setPassword(inputLoginInfo.getPassword());
        loginResult.setSchoolName(loginInfo.getSchoolName());
        loginResult.setUserName(loginInfo.getUserName());
        loginResult.setUserType(loginInfo.getUserType());
        loginResult.setUserRight(loginInfo.getRightId());
        loginResult.setSchoolIp(loginInfo.getEverySchoolIp());
        loginResult.setNavicolor(loginInfo.getNaviColor());
        loginResult.setUserImage(loginInfo.getPhoto());
        loginResult.setWxBindingImg(loginInfo.getWxHeadImageUrl());
        //初始化环信Id
        loginResult.setChatID(inputLoginInfo.getSchoolId() + "_" + inputLoginInfo.getUserId());
        // The chat name joins user name and user type with no separator, e.g. "abc" and "2" give
        // "abc2"; the chat id above joins school and user id with an underscore, e.g. "12_345".
        loginResult.setChatName(loginInfo.getUserName()+loginInfo.getUserType());
        loginResult.setToken(inputLoginInfo.getToken());
        // mContext must be an Activity here, or the cast throws ClassCastException after the
        // preferences are already written but before the application bean and account row are set.
        Activity mActivity = (Activity)mContext;
        ISApplication myApp = (ISApplication)mActivity.getApplication();
        myApp.setLoginInfo(loginResult);
        DBAccount accountInfo = new DBAccount(loginResult);
        DBHelper.getInstance(mContext).addAccount(accountInfo);
    }


}
