/*
 * A list that sizes itself to show every row, for use inside a scrolling parent.
 */
package com.example.is.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView中的ListView，按全部内容的高度测量，显示所有行
 */
public class NoScrollListViewUtil extends ListView {

    public NoScrollListViewUtil(Context context) {
        super(context);
    }

    public NoScrollListViewUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits in the spec's size bits, and AT_MOST makes the list report its whole
        // content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
