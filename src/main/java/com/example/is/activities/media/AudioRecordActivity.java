/*
 * Records a voice clip through StudyVoiceRecorderViewUtil and returns its file as a Uri to the
 * caller. startActivity first stores the upload uuid and callback name in ISConstant, and the
 * caller's onActivityResult later reads the uuid for the upload. One button toggles: the first tap
 * starts recording and the second finishes it and returns the file.
 */
package com.example.is.activities.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.utils.ui.StudyVoiceRecorderViewUtil;

import java.io.File;

/**
 * ISLearn 录音，录好的文件返回给网页界面上传
 */
public class AudioRecordActivity extends BaseActivitySimple {
	private StudyVoiceRecorderViewUtil recorderView;
	private Button btn_record;

	/**
	 * @param uuid     上传文件所属的 uuid
	 * @param callback 上传后回调网页的方法名，空则为 showZp
	 */
	public static void startActivity(Activity context, String uuid, String callback, int requestCode) {
		// These static fields are shared with VideoRecordActivity, so the most recent launch of
		// either one sets the values.
		ISConstant.ISLEARN_UUID = uuid;
		ISConstant.IS_TINKE_CALLBACK = callback;
		context.startActivityForResult(new Intent(context, AudioRecordActivity.class), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.media_audio_record);
		recorderView = (StudyVoiceRecorderViewUtil) findViewById(R.id.media_recorder);
		btn_record = (Button) findViewById(R.id.btn_media_record);
		btn_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!recorderView.isRecording()) {
					recorderView.startRecording(Environment.getExternalStorageDirectory() + "/ISLearn/audio");
					// startRecording may fail to begin, so the label changes only when isRecording
					// now reports true.
					if (recorderView.isRecording()) {
						btn_record.setText(R.string.media_record_finish);
					}
					return;
				}
				btn_record.setText(R.string.media_record_start);
				recorderView.finishRecod(new StudyVoiceRecorderViewUtil.EaseVoiceRecorderCallback() {
					@Override
					public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
						// The file path becomes a file Uri in the result data, which the caller
						// turns back into a path for upload.
						setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(voiceFilePath))));
						finish();
					}
				});
				// 恢复未录音时的界面
				recorderView.discardRecording();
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
		// 未完成的录音丢弃
		recorderView.discardRecording();
		super.onDestroy();
	}
}
