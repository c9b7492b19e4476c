/*
 * A grid that sizes itself to show every row, for use inside a scrolling parent.
 */
package com.example.is.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ListView/ScrollView中的GridView，按全部内容的高度测量，显示所有行
 */
public class GridViewInListUtil extends GridView {

    public GridViewInListUtil(Context context) {
        super(context);
    }

    public GridViewInListUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits in the spec's size bits, and AT_MOST makes the grid report its whole
        // content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
