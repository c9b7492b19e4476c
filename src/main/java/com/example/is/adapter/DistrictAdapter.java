/*
 * Spinner adapter that renders each district as a plain padded TextView showing only its name. The
 * closed spinner and its dropdown use the same view.
 */
package com.example.is.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.is.bean.login.DBDistrict;

import java.util.List;

/**
 * 省、市、区县选择适配器
 */
public class DistrictAdapter extends ArrayAdapter<DBDistrict> {

    public DistrictAdapter(Context context, int resource, List<DBDistrict> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already a TextView; otherwise a new one is
        // made.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        textView.setPadding(20, 20, 20, 20);
        textView.setText(getItem(position).getDt_name());
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
