/*
 * Stand-in for the chat UI kit's user utilities (com.hyphenate.easeui.utils.EaseUserUtils), which no
 * registry serves: loads an avatar with Glide, a default picture while loading or without a URL.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class EaseUserUtils {
    public static void setISUserAvater(Context context, String imageUrl, ImageView imageView) {
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(android.R.drawable.sym_contact_card);
        } else {
            Glide.with(context).load(imageUrl).placeholder(android.R.drawable.sym_contact_card).into(imageView);
        }
    }
}
