/*
 * Has no layout of its own. It creates an empty MediaStore video entry, hands its Uri to the
 * system camera, and returns that Uri to the caller on success or deletes the entry otherwise. The
 * Uri survives recreation through onSaveInstanceState, and a restored instance does not launch the
 * camera again.
 */
package com.example.is.activities.media;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.example.is.ISConstant;
import com.example.is.base.BaseActivitySimple;

/**
 * ISLearn 录像 (系统相机)，录好的文件返回给网页界面上传
 */
public class VideoRecordActivity extends BaseActivitySimple {
	private Uri videoUri;

	/**
	 * @param uuid     上传文件所属的 uuid
	 * @param callback 上传后回调网页的方法名，空则为 showZp
	 */
	public static void startActivity(Activity context, String uuid, String callback, int requestCode) {
		ISConstant.ISLEARN_UUID = uuid;
		ISConstant.IS_TINKE_CALLBACK = callback;
		context.startActivityForResult(new Intent(context, VideoRecordActivity.class), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {// 相机横屏时本界面会重建
			videoUri = savedInstanceState.getParcelable("videoUri");
			return;
		}
		// 录像直接存入系统媒体库
		ContentValues values = new ContentValues();
		// Names the entry by the current time in milliseconds, so repeated recordings get distinct
		// names.
		values.put(MediaStore.Video.Media.DISPLAY_NAME, System.currentTimeMillis() + ".mp4");
		videoUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("videoUri", videoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent().setData(videoUri));
		} else {
			// Any result other than OK, including a cancel, removes the placeholder entry so no
			// empty video stays in the media library.
			getContentResolver().delete(videoUri, null, null);
		}
		finish();
	}
}
