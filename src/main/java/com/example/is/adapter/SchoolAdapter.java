/*
 * Spinner adapter that lists schools by cs_name in padded TextViews. The dropdown rows are built
 * by the same getView, so both look alike.
 */
package com.example.is.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.is.bean.login.DBSchool;

import java.util.List;

/**
 * 学校选择适配器
 */
public class SchoolAdapter extends ArrayAdapter<DBSchool> {

    public SchoolAdapter(Context context, int resource, List<DBSchool> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only if it is a TextView, otherwise builds a new one.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        // Padding is in raw pixels, not dp, so it looks smaller on dense screens.
        textView.setPadding(20, 20, 20, 20);
        textView.setText(getItem(position).getCs_name());
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
