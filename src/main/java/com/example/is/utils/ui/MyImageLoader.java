/*
 * Plugs Glide into the gallery library's image-loader interface, loading local files into the
 * gallery's image view.
 */
package com.example.is.utils.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import java.io.File;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

/**
 * 图库的图片加载 (Glide)
 */
public class MyImageLoader implements ImageLoader {

	@Override
	public void displayImage(Activity activity, String path, GFImageView imageView,
			Drawable defaultDrawable, int width, int height) {
		// The path is a local file. override decodes it at the requested width and height,
		// centerCrop fills that box, and the default drawable shows until loading finishes.
		Glide.with(activity).load(new File(path)).placeholder(defaultDrawable)
				.override(width, height).centerCrop().into(imageView);
	}
}
