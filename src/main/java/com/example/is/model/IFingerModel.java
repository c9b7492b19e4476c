/*
 * Declares two fingerprint requests, a teacher lookup by teno and a template upload numbered by
 * fingerno, both answering with a string map or a bare onFail.
 */
package com.example.is.model;

import java.util.Map;

/**
 * 指纹采集的数据接口
 */
public interface IFingerModel {

    /** 按教师编号查询老师信息 */
    void getUserInfo(String schoolid, String teno, IFingerCallBack callBack);

    /** 上传指纹模板 */
    void upFingerData(String schoolid, String userid, String finger, String teno, int fingerno, IFingerCallBack callBack);

    /** 结果回调, 在子线程中调用 */
    interface IFingerCallBack {
        void onSuccess(Map<String, String> result);

        void onFail();
    }
}
