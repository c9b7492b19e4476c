package com.example.is.utils.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.hyphenate.easeui.model.RecMicToMp3;
import com.hyphenate.util.EMLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 录音机录音类
 */
public class StudyVoiceRecorder {

	/**
	 * Records the microphone straight to an mp3 file. While recording, it reports volume and
	 * elapsed time to the handler every 100 ms.
	 */
	RecMicToMp3 mRecMicToMp3;

    static final String PREFIX = "voice";
    static final String EXTENSION = ".mp3";

    private boolean isRecording = false;

    private long startTime;
    private String voiceFilePath = null;
    private String voiceFileName = null;
    private File file;

    /**
     * Gets two kinds of message. One has what = volume level. The other has what = 999 and obj =
     * elapsed milliseconds as a Long.
     */
    private Handler handler;

    public StudyVoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * 开始录音
     *
     * @param filePath  文件路径
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public String startRecording(Context appContext, String filePath) {
        voiceFileName = getVoiceFileNameByTime();// 获取录音的文件名
        File fileDir = new File(filePath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        voiceFilePath = filePath + "/" + voiceFileName;// 录音文件完整的路径
        file = new File(voiceFilePath);

        // 44100 Hz sample rate.
        mRecMicToMp3 = new RecMicToMp3(voiceFilePath,44100);
        mRecMicToMp3.start();
        isRecording = true;
        startTime = new Date().getTime();// 开始录音的时间
        // Polls until isRecording turns false in stopRecoding or discardRecording.
        new Thread(new Runnable() {
            public void run() {
                try {
                    while (isRecording) {
	                    Message msg = new Message();
	                    msg.what = mRecMicToMp3.volumn;
	                    Log.e("guggle","音量是"+msg.what);
	                    handler.sendMessage(msg);
                        // 获取录音时长
	                    Message durationMsg = new Message();
	                    durationMsg.what = 999;
	                    durationMsg.obj = new Date().getTime() - startTime;
	                    handler.sendMessage(durationMsg);

                        SystemClock.sleep(100);
                    }
                } catch (Exception e) {
                    EMLog.e("voice",   e.toString());
                }
            }
        }).start();
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * 停止录音
     */
    public void discardRecording() {
        // Does nothing if no recording was started. Errors from stop are swallowed, so the file
        // delete may be skipped.
        if (mRecMicToMp3 != null) {
            try {
                mRecMicToMp3.stop();
                mRecMicToMp3 = null;
                if (file != null && file.exists() && !file.isDirectory()) {
                    file.delete();
                }
            } catch (IllegalStateException e) {
            } catch (RuntimeException e) {
            }
            isRecording = false;
        }
    }

    /**
     * 停止录音返回录音时长
     * @return 录音时长 单位：秒
     */
    public int stopRecoding() {
        // Returned unchanged when the file is missing, not a file, or empty. The result is 0 when
        // no recording was started.
        int seconds = 401;
        if (mRecMicToMp3 != null) {
            isRecording = false;
            mRecMicToMp3.stop();
            mRecMicToMp3 = null;
            if (file != null && file.exists() && file.isFile()) {
                if (file.length() == 0) {
                    file.delete();
                } else {
                    // The elapsed milliseconds are cast to int before dividing, so the result
                    // truncates: 2500 ms gives 2.
                    seconds = (int) (new Date().getTime() - startTime) / 1000;
                    EMLog.d("voice", "voice recording finished. seconds:" + seconds + " file length:" + file.length());
                }
            }
        } else {
            seconds = 0;
        }

        return seconds;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 使用当前时间戳拼接一个唯一的文件名
     */
    private String getVoiceFileNameByTime() {
        // 0 to 99999, appended to the timestamp with no separator. Two recordings in the same
        // second then usually get different names.
        int rand = new Random().nextInt(100000);
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String time = dateFormat.format(now);
        String fileName = time + String.valueOf(rand) + EXTENSION;
        return fileName;
    }

    /**
     * 是否正在录音
     */
    public boolean isRecording() {
        return isRecording;
    }

    /**
     * 获取文件存储路径
     */
    public String getVoiceFilePath(){
        return voiceFilePath;
    }

    /**
     * 获取录音文件名称
     */
    public String getVoiceFileName(){
        return voiceFileName;
    }

}
