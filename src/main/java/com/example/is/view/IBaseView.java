/*
 * Loading indicator and toast callbacks shared by the other view interfaces.
 */
package com.example.is.view;

/**
 * 公共的视图接口，由Base*Activity实现
 */
public interface IBaseView {
    void showLoading(int resId, boolean cancelable);

    void hideLoading();

    void showToastMsg(String msg);

    void showToastMsg(int resId);
}
