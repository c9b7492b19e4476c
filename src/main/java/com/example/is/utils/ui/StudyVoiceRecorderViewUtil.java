/*
 * A recorder panel that inflates its own layout, drives a StudyVoiceRecorder, and shows elapsed
 * time and a volume meter from the messages that recorder posts to micImageHandler. startRecording
 * takes a screen-dim wake lock and switches the icons to their recording look. discardRecording
 * and stopRecoding release the lock, and discardRecording also resets the display. finishRecod
 * stops the recorder and either passes the file path and length to a callback or shows a toast
 * explaining why not. Calls are meant to run as start, then finish or discard.
 */
package com.example.is.utils.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.is.R;
import com.example.is.utils.media.StudyVoiceRecorder;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class StudyVoiceRecorderViewUtil  extends RelativeLayout{
    protected Context context;
    protected LayoutInflater inflater;
    protected ImageView micImage;
    protected TextView recTime;
    //录音 图标
    protected ImageView recSign;
    //录音  声音图标
    protected ImageView recMIcSign;

    /**
     * Ten level images. Index 0 is the idle image, the same drawable discardRecording restores.
     */
    protected Drawable[] micImages;
    protected StudyVoiceRecorder voiceRecorder;
    protected PowerManager.WakeLock wakeLock;
    /**
     * Receives the recorded file path and the length that stopRecoding returned.
     */
    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }
    public StudyVoiceRecorderViewUtil(Context context) {
		super(context);
		init(context);
	}
    public StudyVoiceRecorderViewUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public StudyVoiceRecorderViewUtil(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	// 999 为录音时长，其余为音量等级
	protected Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
        	if(msg.what==999){
        		long time = (Long) msg.obj;
        		String timeString = getRecDuration(time);
        		recTime.setText(timeString);
        	}else{ 
	            if (msg.what <= 4) {
	            	micImage.setImageDrawable(micImages[0]);
	            } else {
	            	micImage.setImageDrawable(micImages[msg.what-4]);
	            }
        	}
        }
    };
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.study_widget_voice_recorder, this);
        micImage = (ImageView) findViewById(R.id.img_rec_volume);
        recTime = (TextView) findViewById(R.id.tv_rec_time);
        recSign = (ImageView) findViewById(R.id.img_rec_sign);
        recMIcSign = (ImageView) findViewById(R.id.img_rec_volume_sign);
        // The recorder gets this handler so that its time and volume updates reach the views
        // above.
        voiceRecorder = new StudyVoiceRecorder(micImageHandler);      
        //mic图标
        micImages = new Drawable[] {
        		getResources().getDrawable(R.drawable.volume10),
        		getResources().getDrawable(R.drawable.volume1),
        		getResources().getDrawable(R.drawable.volume2),
        		getResources().getDrawable(R.drawable.volume3),
        		getResources().getDrawable(R.drawable.volume4),
        		getResources().getDrawable(R.drawable.volume5),
        		getResources().getDrawable(R.drawable.volume6),
        		getResources().getDrawable(R.drawable.volume7),
        		getResources().getDrawable(R.drawable.volume8),
        		getResources().getDrawable(R.drawable.volume9)
        	};
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on while recording. It is acquired in startRecording and released by
        // discard, stop and the start failure path.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
    }

    public void startRecording(String fileName) {
        // Without external storage nothing starts, and the wake lock is never taken.
        if (!EaseCommonUtils.isSdcardExist()) {
            Toast.makeText(context, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            wakeLock.acquire();
            recTime.setTextColor(Color.rgb(229, 77, 66));
            recSign.setImageDrawable(this.getResources().getDrawable(R.drawable.prec_2));
            recMIcSign.setImageDrawable(this.getResources().getDrawable(R.drawable.mic_2));
            voiceRecorder.startRecording(context,fileName);
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (voiceRecorder != null){
                voiceRecorder.discardRecording();
            }
            Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
            return;
        }
    }

    public void discardRecording() {
        // The lock is released first, so it is freed even if the reset below throws. Exceptions
        // there are silently dropped.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        try {
        	if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
            }
            // Back to the idle look: grey time, 00:00:00 and the idle icons.
            recTime.setTextColor(Color.rgb(0xd5, 0xd5, 0xd5));
            recTime.setText("00:00:00");
            recSign.setImageDrawable(this.getResources().getDrawable(R.drawable.prec2));
            recMIcSign.setImageDrawable(this.getResources().getDrawable(R.drawable.mic2));
            micImage.setImageDrawable(this.getResources().getDrawable(R.drawable.volume10));
        } catch (Exception e) {
        }
    }
    public int stopRecoding() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Returns the recorder's result, which finishRecod reads as a length.
        return voiceRecorder.stopRecoding();
    }
    
    public void finishRecod(final EaseVoiceRecorderCallback  voiceRecorderCallback){
    	try {
            int length = stopRecoding();
            // Positive lengths other than 401 go to the callback. 401 shows the no-permission
            // toast, and zero or negative values show the too-short toast.
            if (length > 0 && length != 401) {
                if (voiceRecorderCallback != null) {
                    voiceRecorderCallback.onVoiceRecordComplete(getVoiceFilePath(), length);
                }
            } else if (length == 401) {
                Toast.makeText(context, R.string.Recording_without_permission, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.The_recording_time_is_too_short, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.send_failure_please, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Formats milliseconds as HH:MM:SS and drops the sub-second part. 45000 gives 00:00:45.
     * 3725000 gives 3725 s, then 62 min 5 s, then 1 h 2 min, so 01:02:05.
     */
    private String  getRecDuration(long duration){
		long recDuration =  (duration / 1000);
		String mhour = "00";
		String mminute = "00";
		String msecond = "00";
		String recDurationStr = "00:00:00";
		if (recDuration < 60) {
			if (recDuration < 10) {
				msecond = "0" + recDuration;
			} else {
				msecond = String.valueOf(recDuration);
			}
			recDurationStr = mhour + ":" + mminute + ":" + msecond;
		} else {
			// Below one minute is handled above; from here minutes and seconds are split and
			// zero-padded to two digits.
			int minute = (int) (recDuration / 60);
			int second = (int) (recDuration % 60);
			if (minute < 60) {
				if (second < 10) {
					msecond = "0" + second;
				} else {
					msecond = String.valueOf(second);
				}
				if (minute < 10) {
					mminute = "0" + minute;
				} else {
					mminute = String.valueOf(minute);
				}
				recDurationStr = mhour + ":" + mminute + ":" + msecond;
			} else {
				int hour = minute / 60;
				minute = minute % 60;

				if (second < 10) {
					msecond = "0" + second;
				} else {
					msecond = String.valueOf(second);
				}

				if (minute < 10) {
					mminute = "0" + minute;
				} else {
					mminute = String.valueOf(minute);
				}

				if (hour < 10) {
					mhour = "0" + hour;
				} else {
					mhour = String.valueOf(hour);
				}
				recDurationStr = mhour + ":" + mminute + ":" + msecond;
			}
		}
		
		return recDurationStr;
	}
    public String getVoiceFilePath() {
        return voiceRecorder.getVoiceFilePath();
    }
    public String getVoiceFileName() {
        return voiceRecorder.getVoiceFileName();
    }
    /**
     * Reports the recorder's own state, not the wake lock's.
     */
    public boolean isRecording() {
        return voiceRecorder.isRecording();
    }
}
