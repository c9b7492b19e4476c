/*
 * Stand-in for easeui's RecMicToMp3 (records the microphone into an mp3 file), a device.
 * Plain stand-in: Android's MediaRecorder writes what it records into the file, and while it
 * records the volume (0..13, the recorder view's levels) is kept in volumn every 100 ms.
 * If the microphone is refused the file stays empty.
 */
package com.hyphenate.easeui.model;

import android.media.MediaRecorder;
import android.os.SystemClock;

public class RecMicToMp3 {
    public int volumn;
    private final String filePath;
    private final int sampleRate;
    private MediaRecorder recorder;

    public RecMicToMp3(String filePath, int sampleRate) {
        this.filePath = filePath;
        this.sampleRate = sampleRate;
    }

    public synchronized void start() {
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // The file gets AAC in an MPEG-4 container here, while the kit's RecMicToMp3 encodes
            // mp3, so the file holds that format whatever its path says.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(sampleRate);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                while (poll()) {
                    SystemClock.sleep(100);
                }
            }
        }).start();
    }

    private synchronized boolean poll() {
        if (recorder == null) {
            return false;
        }
        volumn = recorder.getMaxAmplitude() * 13 / 32767;
        return true;
    }

    public synchronized void stop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音过短时没有数据
        }
        recorder.release();
        recorder = null;
        volumn = 0;
    }
}
