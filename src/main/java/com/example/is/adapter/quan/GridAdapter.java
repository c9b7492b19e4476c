/*
 * Feeds a grid of post thumbnails from a list of ImageBean, loading each through Glide with center
 * cropping into 90dp-high cells. getCount and getItem agree on a remapping for exactly four
 * images, and getView relies on getItem returning null to draw an empty cell.
 */
package com.example.is.adapter.quan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.is.R;
import com.example.is.bean.quan.ImageBean;

import java.util.List;

/**
 * 说说的多图九宫格。正好四张图时排成两行两列：第三格留空，第四、五格显示第三、四张图
 */
public class GridAdapter extends BaseAdapter {

    private List<ImageBean> images;
    private Activity context;

    public GridAdapter(List<ImageBean> images, Activity context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Four images give five cells, so one blank slot can sit between the pairs. Every other
        // count maps one to one.
        return images.size() == 4 ? 5 : images.size();
    }

    @Override
    public Object getItem(int position) {
        if (images.size() == 4) {
            if (position == 2) return null;
            // Example with four images: position 3 reads index 2 and position 4 reads index 3,
            // while position 2 already returned null above.
            if (position > 2) position--;
        }
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Converts 90dp to pixels with rounding: density 2.0 gives 180.5, truncated to 180.
            int size = (int) (90 * context.getResources().getDisplayMetrics().density + 0.5f);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageBean image = (ImageBean) getItem(position);
        if (image == null) {
            imageView.setVisibility(View.INVISIBLE);
            imageView.setImageDrawable(null);
        } else {
            // Restored because a recycled view may have been hidden as the blank cell.
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(image.getPath()).placeholder(R.drawable.quan_loading_img)
                    .error(R.drawable.quan_loading_img).centerCrop().into(imageView);
        }
        return imageView;
    }
}
