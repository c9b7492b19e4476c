/*
 * Full-screen pager over a list of image paths passed in the intent, opened at a chosen index.
 * Each page is a bare ImageView loaded by Glide that closes the activity when tapped. A label
 * shows the current position as one-based index over total. The label is refreshed by the
 * page-change listener, and once by hand after the first page is set.
 */
package com.example.is.activities.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.is.R;
import com.example.is.base.BaseActivitySimple;

import java.util.ArrayList;

/**
 * 大图浏览：左右滑动切换，点击图片关闭
 */
public class BigPhotoViewActivity extends BaseActivitySimple {
    /**
     * Extra keys shared by startActivity and onCreate; changing one side alone loses the data.
     */
    private static final String INTENT_KEY_PATHS = "paths";
    private static final String INTENT_KEY_POSITION = "position";

    private ArrayList<String> paths;
    private TextView indexView;

    public static void startActivity(Activity context, ArrayList<String> paths, int position) {
        Intent intent = new Intent(context, BigPhotoViewActivity.class);
        intent.putStringArrayListExtra(INTENT_KEY_PATHS, paths);
        intent.putExtra(INTENT_KEY_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.quan_big_photo_layout);
        paths = getIntent().getStringArrayListExtra(INTENT_KEY_PATHS);
        indexView = (TextView) findViewById(R.id.quan_index);
        ViewPager pager = (ViewPager) findViewById(R.id.quan_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, so an identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(BigPhotoViewActivity.this);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The view must be added to the container before it is returned, or the pager has
                // nothing to show for that page.
                container.addView(imageView);
                Glide.with(BigPhotoViewActivity.this).load(paths.get(position)).fitCenter()
                        .placeholder(R.drawable.quan_loading_img).error(R.drawable.quan_loading_img).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra(INTENT_KEY_POSITION, 0);
        pager.setCurrentItem(position);
        // Called directly because setCurrentItem to the page that is already current, such as
        // position 0, fires no onPageSelected, which would leave the label empty.
        showIndex(position);
    }

    private void showIndex(int position) {
        // Converts the zero-based position to one-based text: position 2 in a list of five shows
        // 3/5.
        indexView.setText((position + 1) + "/" + paths.size());
    }
}
