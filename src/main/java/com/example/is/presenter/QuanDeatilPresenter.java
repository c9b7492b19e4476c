package com.example.is.presenter;

import android.content.Context;

import com.example.is.R;
import com.example.is.bean.quan.QuanComment;
import com.example.is.bean.quan.QuanItem;
import com.example.is.model.IBaseModel;
import com.example.is.model.IQuanModel;
import com.example.is.model.QuanModel;
import com.example.is.view.IQuanDeatilView;

/**
 * 说说详情：各方法收到的url已是完整地址（构造时的schoolIP在activity中尚未赋值）
 */
public class QuanDeatilPresenter extends BasePresenter<IQuanDeatilView> {
    private IQuanModel quanModel;

    public QuanDeatilPresenter(Context context, String schoolIP) {
        quanModel = new QuanModel(context, schoolIP);
    }

    public void getDeatilInfo(String url, String talkId, String userId) {
        quanModel.getDeatils(url, talkId, userId, new IQuanModel.IGetDeatilCallBack() {
            @Override
            public void onSuccess(QuanItem item) {
                if (getView() != null) getView().changeUI(item);
            }

            @Override
            public void onFail() {
                fail(R.string.toast_no_data);
            }
        });
    }

    public void deleteQuanzi(String url, String quanId, String userId) {
        quanModel.deleteQuanZi(quanId, userId, url, new BaseCallBack() {
            @Override
            public void onSuccess() {
                if (getView() != null) getView().deleteQuanzi();
            }
        });
    }

    /**
     * @param type 1取消赞，0点赞；界面已先行更新
     */
    public void changeZan(String url, String quanId, String userId, int type) {
        quanModel.changeZan(url, quanId, userId, type, new BaseCallBack());
    }

    public void deleteComment(String url, String commentId, String userId) {
        quanModel.deleteComment(url, commentId, userId, new BaseCallBack());
    }

    public void sendComment(String url, QuanComment comment) {
        quanModel.sendComment(url, comment, 0, new IQuanModel.IAddCommentCallBack() {
            @Override
            public void onSuccess(QuanComment comment, int i) {
                if (getView() != null) getView().addComment(comment);
            }

            @Override
            public void onFail() {
                fail(R.string.network_error);
            }
        });
    }

    private void fail(int resId) {
        if (getView() != null) getView().showToastMsg(resId);
    }

    private class BaseCallBack implements IBaseModel.IBaseCallBack {
        @Override
        public void onProgress() {
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onFail() {
            fail(R.string.network_error);
        }
    }
}
