/*
 * Lists candidate accounts as TextViews showing the user name, two spaces, then the school name.
 * Unlike the district and school adapters, it leaves the dropdown view to ArrayAdapter's default.
 */
package com.example.is.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.is.bean.jsonbean.UserSelectInfoJsonBean;

import java.util.List;

/**
 * 同一学校多个用户时的用户选择适配器
 */
public class UserSelectAdapter extends ArrayAdapter<UserSelectInfoJsonBean> {

    public UserSelectAdapter(Context context, int resource, List<UserSelectInfoJsonBean> objects) {
        super(context, resource, objects);
    }

    /**
     * Plain alias for getItem, so it throws for an out-of-range position just as getItem does.
     */
    public UserSelectInfoJsonBean getSelectedItem(int position) {
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        textView.setPadding(30, 30, 30, 30);
        UserSelectInfoJsonBean userInfo = getItem(position);
        // String concatenation prints a null name or school as the text null.
        textView.setText(userInfo.getUserName() + "  " + userInfo.getSchoolName());
        return textView;
    }
}
