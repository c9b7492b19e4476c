/*
 * Contract for the quan feed: listing all posts or one user's posts, reading one post's details,
 * uploading posts, deleting posts and comments, changing zan state and loading selectable areas.
 * Every call answers through a callback: plain actions use IBaseCallBack, while reads return
 * lists, a single QuanItem or area maps.
 */
package com.example.is.model;

import com.example.is.bean.quan.QuanComment;
import com.example.is.bean.quan.QuanItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface IQuanModel extends IBaseModel {
    /**
     * The user listing returns the posts together with a count map through IGetUserListCallBack.
     */
    void getListByUser(String shijian, int start, String userID, IGetUserListCallBack callBack);

    void deleteQuanZi(String quanID, String userID, String url, IBaseCallBack callBack);

    void getAreaList(String schoolid, String str, IGetAreaCallBack callBack);

    void uploadQuanzi(String schoolid, String content, String userid, String area, ArrayList<String> putImagelist, IBaseCallBack callBack);

    void deleteComment(String url, String huifuid, String userid, IBaseCallBack callBack);

    void changeZan(String url, String dongtaiid, String userid, int type, IBaseCallBack callBack);

    void getAllList(String str, String userid, int start, String schoolId, IGetListCallBack callBack);

    void getDeatils(String url, String dongtaiid, String userid, IGetDeatilCallBack iGetDeatilCallBack);

    /**
     * The int passed here has a counterpart in IAddCommentCallBack.onSuccess, which receives a
     * QuanComment and an int back.
     */
    void sendComment(String url, QuanComment comment, int i, IAddCommentCallBack addCommentCallBack);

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
