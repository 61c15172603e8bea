/*
 * Records microphone audio into an AMR file and tracks how long each take lasted. getInstance
 * lazily creates one shared recorder. Callers set the directory, file name and limits, then call
 * start, which builds a fresh MediaRecorder writing to getFilePath and posts message 0 to handler
 * so that stop runs automatically after maxDurationSec. stop ends the take and returns a status
 * code, while cancel ends it and deletes the file. fileName, startTime, recording and recorder are
 * shared by these calls, so start must come before stop or cancel for the path and the timing to
 * describe the same take.
 */
package app.device;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.file.FileIntents;
import app.util.StorageUtil;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

    public static AudioRecorder instance = null;

    // 到达最长录音时间后自动停止
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // handler is built with no Looper argument, so it runs on the Looper of the thread
            // that created the recorder; any message that reaches it ends the take through stop.
            stop();
        }
    };

    public AudioRecorder() {
        saveDir = StorageUtil.getStorageDir();
    }

    /**
     * The check inside the class lock repeats the outer one; because the method itself is
     * synchronized, only one caller can create the instance.
     */
    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder();
                }
            }
        }
        return instance;
    }

    public long startTime;
    public final int audioSource = MediaRecorder.AudioSource.MIC;
    public final int outputFormat = 2;

    public MediaRecorder recorder = null;
    public String fileName;
    public String saveDir; // 存放录音的路径

    public boolean recording = false;
    public int duration;
    public int maxDurationSec = 5 * 60;
    public int minDuration = 1;

    /**
     * fileName is cleared after the path is built, so the file deleted is the current recording.
     */
    public void cancel() {
        // Message 0 is removed first so that the timed stop cannot fire on a take that has already
        // been cancelled.
        if (handler != null) {
            handler.removeMessages(0);
        }

        recording = false;
        File file = new File(getFilePath());
        fileName = "";
        FileIntents.deleteFile(file);
        if (recorder != null) {
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Uses fileName when it is set and startTime otherwise, adds .amr if it is missing, and makes
     * saveDir end with a slash, storing that slash back into the field. Example: saveDir "/rec",
     * an empty fileName and startTime 12345 give "/rec/12345.amr".
     */
    public String getFilePath() {
        FileIntents.ensureDirectory(saveDir);
        String name = "";
        if (TextUtils.isEmpty(fileName)) {
            name = String.valueOf(startTime);
        } else {
            name = fileName;
        }
        if (!name.endsWith(".amr")) {
            name += ".amr";
        }
        if (!saveDir.endsWith("/")) {
            saveDir += "/";
        }
        return saveDir + name;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void setMaxDuration(int maxDurationSec) {
        this.maxDurationSec = maxDurationSec;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void start() {
        recording = true;
        startTime = System.currentTimeMillis();
        // A recorder left over from an earlier take is released before a new one replaces it.
        if (recorder != null) {
            recorder.reset();
            recorder.release();
        }
        recorder = new MediaRecorder();
        // MediaRecorder needs the source before the output format, and the format before the
        // encoder and prepare; setting the encoder before the output format makes the platform
        // throw IllegalStateException.
        recorder.setAudioSource(audioSource);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioSamplingRate(8000);// 设置采样率
        recorder.setAudioChannels(1);// 设置录音的声道，1为单声道，2为立体声。
        recorder.setOutputFile(getFilePath());
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            recording = false;
            return;
        }
        recorder.start();

        // The delay is in milliseconds, so the default 300 seconds becomes 300000.
        handler.sendEmptyMessageDelayed(0, maxDurationSec * 1000);
    }

    /**
     * Returns 1 for a completed take. It returns 2 when the take was shorter than minDuration
     * seconds, had no start time or recorder, or MediaRecorder.stop threw. It returns 0 when
     * nothing was recording, and in that case it also deletes the file at the current path.
     */
    public int stop() {
        if (handler != null) {
            handler.removeMessages(0);
        }
        int status = 1;
        String path = getFilePath();
        long curTime = System.currentTimeMillis();
        if (recording) {
            // Example: with minDuration 1 and 700 ms elapsed, 700 < 1000 gives status 2, and
            // duration becomes 700 / 1000 = 0 seconds.
            if (curTime - startTime < minDuration * 1000 || startTime == 0L || recorder == null) {
                status = 2;
            }
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    status = 2;
                }
                duration = (int) ((curTime - startTime) / 1000);
            }
        } else {
            File file = new File(path);
            FileIntents.deleteFile(file);
            status = 0;
            duration = 0;
        }
        recording = false;

        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }

        return status;
    }
}
