/*
 * Part of the chat UI kit stand-in (com.hyphenate.easeui.ui): the plain views its fragments are
 * built from. Views carry a tag with their role ("left", "rightImage", "send", ...).
 */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;

final class EaseViews {
    static LinearLayout box(Context context, int orientation, Object tag) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(orientation);
        box.setPadding(16, 12, 16, 12);
        box.setTag(tag);
        return box;
    }

    static TextView text(Context context, CharSequence text, Object tag, View.OnClickListener l) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setPadding(16, 8, 16, 8);
        view.setTag(tag);
        if (l != null) {
            view.setOnClickListener(l);
        }
        return view;
    }

    static ImageView image(Context context, int resId, Object tag, View.OnClickListener l) {
        ImageView view = new ImageView(context);
        view.setImageResource(resId);
        view.setTag(tag);
        if (l != null) {
            view.setOnClickListener(l);
        }
        return view;
    }

    static ImageView avatar(Context context, String imageUrl) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(96, 96));
        EaseUserUtils.setISUserAvater(context, imageUrl, view);
        return view;
    }

    static LinearLayout.LayoutParams fill() {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
    }

    static LinearLayout.LayoutParams fillHeight() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
    }
}
