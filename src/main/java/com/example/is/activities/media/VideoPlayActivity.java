/*
 * Plays one media file in a VideoView with a play/pause button and a close button. The path is the
 * localUrl extra when that file exists, otherwise the url extra for streaming, and the path's last
 * segment is shown as the name. Playback starts at once from the position extra, and onDestroy
 * stops it.
 */
package com.example.is.activities.media;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.is.R;
import com.example.is.base.BaseActivitySimple;

import java.io.File;

/**
 * ISLearn 视频播放：本地文件存在时播放本地文件，否则在线播放
 */
public class VideoPlayActivity extends BaseActivitySimple {
	private VideoView videoView;
	private Button btn_play;

	/**
	 * @param position 开始播放的位置 (毫秒)
	 */
	public static void startActivity(Activity context, String localUrl, String url, int position, int requestCode) {
		Intent intent = new Intent(context, VideoPlayActivity.class);
		intent.putExtra("localUrl", localUrl);
		intent.putExtra("url", url);
		intent.putExtra("position", position);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.media_play);
		String localUrl = getIntent().getStringExtra("localUrl");
		// A null localUrl and a localUrl naming a missing file both fall back to url; url itself
		// is not checked.
		String path = localUrl != null && new File(localUrl).exists() ? localUrl : getIntent().getStringExtra("url");
		((TextView) findViewById(R.id.tv_media_name)).setText(Uri.parse(path).getLastPathSegment());
		btn_play = (Button) findViewById(R.id.btn_media_play);
		videoView = (VideoView) findViewById(R.id.vv_media);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Resets the label when playback ends, so the next tap sees isPlaying as false and
				// starts playback again.
				btn_play.setText(R.string.media_play);
			}
		});
		videoView.setVideoPath(path);
		// The position is in milliseconds and defaults to 0 when the extra is absent, as with
		// AudioPlayActivity's launcher.
		videoView.seekTo(getIntent().getIntExtra("position", 0));
		videoView.start();
		btn_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoView.isPlaying()) {
					videoView.pause();
					btn_play.setText(R.string.media_play);
				} else {
					videoView.start();
					btn_play.setText(R.string.media_pause);
				}
			}
		});
		findViewById(R.id.btn_media_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		videoView.stopPlayback();
		super.onDestroy();
	}
}
