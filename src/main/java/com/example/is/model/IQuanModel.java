package com.example.is.model;

import com.example.is.bean.quan.QuanComment;
import com.example.is.bean.quan.QuanItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface IQuanModel extends IBaseModel {
    void getListByUser(String shijian, int start, String userID, IGetUserListCallBack callBack);

    void deleteQuanZi(String quanID, String userID, String schoolid, IBaseCallBack callBack);

    void getAreaList(String schoolid, String str, IGetAreaCallBack callBack);

    void uploadQuanzi(String schoolid, String bljs, String userid, String table, ArrayList<String> putImagelist, IBaseCallBack callBack);

    void deleteComment(String schoolid, String huifuid, String s, IBaseCallBack callBack);

    void changeZan(String schoolid, String dongtaiid, String userid, int which, IBaseCallBack callBack);

    void getAllList(String str, String userid, int start, String schoolId, IGetListCallBack callBack);

    void getDeatils(String schoolid, String dongtaiid, String userid, IGetDeatilCallBack iGetDeatilCallBack);

    void sendComment(String schoolid, QuanComment comment, int i, IAddCommentCallBack addCommentCallBack);

    interface IGetAreaCallBack {
        void onSuccess(ArrayList<Map<String, Object>> arealist);

        void onFail();
    }

    interface IAddCommentCallBack {
        void onSuccess(QuanComment comment, int i);

        void onFail();
    }

    interface IGetDeatilCallBack {
        void onSuccess(QuanItem item);

        void onFail();
    }

    interface IGetListCallBack {
        void onSuccess(ArrayList<QuanItem> list);

        void onFail();
    }

    interface IGetUserListCallBack {
        void onSuccess(ArrayList<QuanItem> list, HashMap<String, Object> quanCount);

        void onFail();
    }

}
