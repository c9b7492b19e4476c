/*
 * Keeps the one view a presenter talks to; attachView and detachView mark the period during which
 * getView returns it.
 */
package com.example.is.presenter;

/**
 * 公共的Presenter，持有视图
 */
public abstract class BasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /** 视图已销毁时为null，回调中需判断 */
    protected V getView() {
        return mView;
    }
}
