/*
 * Shared login status codes and three callback shapes used across the models, which differ in
 * whether success carries nothing, a map or a string; only IBaseCallBack also has onProgress.
 */
package com.example.is.model;

import java.util.Map;

/**公共的model
 */
public interface IBaseModel {
    // 登录状态：正常登录，登录验证中，登录验证通过，登录验证失败
    int STATUS_NORMAL = 0;
    int STATUS_VERIFY_ING = 1;
    int STATUS_SUCCESS = 2;
    int STATUS_SUCCESS_MANY_PERSON = 3;
    int STATUS_FAIL = -1;

    interface IBaseCallBack{
        void onProgress();
        void onSuccess();
        void onFail();
    }
    interface IBaseCallBackWithMapResult{
        void onSuccess(Map<String, Object> resultMap);
        void onFail();
    }
    interface IBaseCallBackWithStringResult{
        void onSuccess(String result);
        void onFail();
    }
}
