/*
 * Reuses VideoPlayActivity's screen for audio. This launcher passes no position extra, so playback
 * starts at 0, and the caller gets the result under requestCode.
 */
package com.example.is.activities.media;

import android.app.Activity;
import android.content.Intent;

/**
 * ISLearn 音频播放，与视频播放同一界面
 */
public class AudioPlayActivity extends VideoPlayActivity {

	public static void startActivity(Activity context, String url, String localUrl, int requestCode) {
		Intent intent = new Intent(context, AudioPlayActivity.class);
		intent.putExtra("localUrl", localUrl);
		intent.putExtra("url", url);
		context.startActivityForResult(intent, requestCode);
	}
}
