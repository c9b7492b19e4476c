/*
 * Feeds small square icons from a list of ImageBean. Each 18dp ImageView is created once and
 * reused when the list hands back a convertView.
 */
package com.example.is.adapter.quan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.is.bean.quan.ImageBean;

import java.util.List;

/**
 * 说说下方的小图标，每个18dp
 */
public class IconImageAdapter extends BaseAdapter {

    private List<ImageBean> icons;
    private Activity context;

    public IconImageAdapter(List<ImageBean> icons, Activity context) {
        this.icons = icons;
        this.context = context;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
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
            // Density 3.0 gives 54.5, so the cell is 54 pixels square; the same size is used for
            // width and height.
            int size = (int) (18 * context.getResources().getDisplayMetrics().density + 0.5f);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        // Loads on every bind, recycled or not, so a reused view gets the new icon rather than the
        // old one.
        Glide.with(context).load(icons.get(position).getPath()).into(imageView);
        return imageView;
    }
}
