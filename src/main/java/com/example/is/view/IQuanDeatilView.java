/*
 * Callbacks for the post detail screen: refresh it from an item, append one comment, and react to
 * deletion.
 */
package com.example.is.view;

import com.example.is.bean.quan.QuanComment;
import com.example.is.bean.quan.QuanItem;

/**
 * 说说详情视图
 */
public interface IQuanDeatilView extends IBaseView {
    void changeUI(QuanItem quanitem);

    void addComment(QuanComment comment);

    void deleteQuanzi();
}
