package com.megvii.lv5.sdk.manager;

import android.content.Context;

import com.megvii.lv5.BaseManager;
import com.megvii.lv5.LivenessManagerCore;
import com.megvii.lv5.sdk.listener.MegLiveImageDataListener;
import com.megvii.lv5.sdk.result.LivenessFileResult;

import java.util.HashMap;

/**
 * In this manager we offer a series of APIs to control the detection.
 * Users can start detection by method {@link #startDetect(Context context,MegLiveDetectConfig config,MegLiveDetectListener listener)}.
 * and also we offer some method to get the result files and log files.
 */
public class MegLiveManager extends BaseManager {
    /**
     * Every method here forwards to this single shared core, so all callers share its state.
     */
    public static LivenessManagerCore mManager = LivenessManagerCore.Holder.instance;

    public void setImageDataListener(MegLiveImageDataListener imageDataListener) {
        // Stored on the shared core, so it affects every detection started after this call.
        mManager.imageDataListener = imageDataListener;
    }

    /**
     * Extra instances can be created, but they all delegate to the same static core.
     */
    public MegLiveManager() {}

    public static MegLiveManager getInstance() {
        return MegLiveManager.InstanceHolder.instance;
    }

    /**
     * Built on the first getInstance call. JVM class initialisation ensures only one instance is
     * created even across threads.
     */
    public static final class InstanceHolder {
        public static final MegLiveManager instance = new MegLiveManager();
    }

    /**
     * Start the detect to get a registration of liveness.
     *
     * @param context the context used to run the detection
     * @param config  with the params which are use to configure the sdk. The liveness detection is started with the parameters you set
     * @param listener the callback if detection's result is occurred
     */
    public void startDetect(Context context, MegLiveDetectConfig config, MegLiveDetectListener listener) {
        mManager.startDetect(context, config, listener);
    }

    /**
     * @param context
     * @param config
     * @param visualPara no longer use, it would be ignored
     * @param listener
     */
    public void startDetect(Context context, MegLiveDetectConfig config, HashMap<String, Object> visualPara, MegLiveDetectListener listener) {
        // visualPara is ignored, so this behaves the same as the three-argument overload.
        mManager.startDetect(context, config, listener);
    }


    /**
     * get the files generated in detection
     *
     * @param bizToken The requestCode of your verify.
     * @param keys   Indicates the filters of files
     * @return the files of the detection matching the filter
     */
    public LivenessFileResult getLivenessFiles(String bizToken, String keys) {
        return mManager.getLivenessFiles(bizToken, keys);
    }

    /**
     * get the log of liveness detection
     */
    public String getSDKLog() {
        return mManager.getSDKLog();
    }



}
