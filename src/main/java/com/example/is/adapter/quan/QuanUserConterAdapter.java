/*
 * Lists a user's QuanItem posts, each row showing the post's day and month, its HTML content, and
 * the post's first image when there is one. getView binds each row through a ViewHolder stored as
 * the row's tag. Inline img tags in the content are resolved by MyImageGetter, which returns an
 * empty LevelListDrawable at once and fills it when Glide delivers the image, then re-sets the
 * text so the image gets its room.
 */
package com.example.is.adapter.quan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.example.is.R;
import com.example.is.bean.quan.QuanItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * @tags 用户个人情况
 */
public class QuanUserConterAdapter extends BaseAdapter{

    /**
     * Used directly and never copied; the owner must call notifyDataSetChanged after changing it.
     */
    private ArrayList<QuanItem> items;
    private Context context;
    private LayoutInflater inflater;

    public QuanUserConterAdapter(ArrayList<QuanItem> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.quan_user_list_item, parent, false);
            holder.dayText = (TextView) convertView.findViewById(R.id.day_text);
            holder.monthText = (TextView) convertView.findViewById(R.id.month_text);
            holder.contentText = (TextView)convertView.findViewById(R.id.content);
            holder.contentImage = (ImageView)convertView.findViewById(R.id.iv_temp_unuse);
            holder.imageView = (ImageView)convertView.findViewById(R.id.quan_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuanItem quanItem = items.get(position);
        holder.contentText.setText(Html.fromHtml(quanItem.getContent(), new MyImageGetter(holder.contentImage, holder.contentText), null));
        // getImagePaths must not be null, since size is called on it unguarded. With images, the
        // content background becomes fully transparent (alpha 0); without them, the same grey is
        // drawn opaque.
        if(quanItem.getImagePaths().size() > 0){
            holder.imageView.setVisibility(View.VISIBLE);
            holder.contentText.setBackgroundColor(Color.argb(0, 243, 243, 245));
            // The same loading image serves as both placeholder and error image, so even a failed
            // load replaces the picture a recycled row still holds from an earlier post.
            Glide.with(context).load(quanItem.getImagePaths().get(0).getPath()).asBitmap().centerCrop().thumbnail(0.5f).error(R.drawable.quan_loading_img).placeholder(R.drawable.quan_loading_img).into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.contentText.setBackgroundColor(Color.argb(255, 243, 243, 245));
        }
        Date sendTime = quanItem.getTime();
        // The pattern gives fixed-width text: year at offsets 0-3, 年 at 4, month at 5-6, 月 at 7,
        // day at 8-9 and 日 at 10.
        DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String timeString = dateFormat.format(sendTime);
        // substring(8, 10) is the two-digit day; substring(5, 8) is the two-digit month followed
        // by 月.
        String dayString = timeString.substring(8, 10);
        String monthString = timeString.substring(5, 8);
        holder.dayText.setText(dayString);
        holder.monthText.setText(monthString);
        return convertView;
    }



    /**
     * Each call makes a fresh LevelListDrawable and Glide target per image source, tied to the
     * row's contentImage and contentText views.
     */
    class MyImageGetter implements Html.ImageGetter {

        ImageView imageView;
        TextView textView;

        public MyImageGetter(ImageView imageView, TextView textView) {
            this.imageView = imageView;
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // 图片异步加载: 先返回空的drawable, 加载完成后放入图片并重新设置文字, 让出图片的位置
            final LevelListDrawable drawable = new LevelListDrawable();
            GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(imageView) {
                @Override
                public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(glideDrawable, animation);
                    // 缩略图和原图先后到达, 后到的放在更高的level
                    int level = drawable.getLevel() + 1;
                    // Levels start at 0, so the first image to arrive goes in at level 1 and the
                    // next at level 2, each becoming the level shown.
                    drawable.addLevel(level, level, glideDrawable);
                    drawable.setLevel(level);
                    // Bounds follow the image that just arrived, so the span grows from empty to
                    // the size of each delivered image.
                    drawable.setBounds(0, 0, glideDrawable.getIntrinsicWidth(), glideDrawable.getIntrinsicHeight());
                    textView.setText(textView.getText());
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }
            };

            // A half-size thumbnail is requested alongside the full image, which is why
            // onResourceReady can run more than once for one source.
            Glide.with(context).load(source).placeholder(R.color.white).crossFade().thumbnail(0.5f).into(target);
            // Returned empty with zero bounds, so the text first lays out with no room for the
            // image.
            return drawable;
        }
    }

    class ViewHolder{
        TextView dayText;
        TextView monthText;
        TextView contentText;
        ImageView imageView;
        ImageView contentImage;
    }
}
