// Stand-in for the Megvii FaceID liveness SDK's core (vendor SDK with a native engine, cannot be had): there is no
// liveness engine on this host, so a detection ends in the SDK's own pre-detection failure (1014, the face engine
// cannot start); only a result that a test sets itself (detectResult) is reported instead, as onDetectFinish.
package com.megvii.lv5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.megvii.lv5.sdk.listener.MegLiveImageDataListener;
import com.megvii.lv5.sdk.manager.MegLiveDetectConfig;
import com.megvii.lv5.sdk.manager.MegLiveDetectListener;
import com.megvii.lv5.sdk.result.LivenessFileResult;

public class LivenessManagerCore {
    /** The SDK's code for "the face engine could not be started". */
    public static final int FACE_INIT_FAIL = 1014;

    /** A detection's code that a test gives (1000 is a pass); null: no engine here. */
    public static Integer detectResult;

    public MegLiveImageDataListener imageDataListener;

    public static final class Holder {
        public static final LivenessManagerCore instance = new LivenessManagerCore();
    }

    public void startDetect(Context context, MegLiveDetectConfig config, MegLiveDetectListener listener) {
        Integer result = detectResult;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result == null) {
                listener.onPreDetectFinish(FACE_INIT_FAIL, "face engine not available");
            } else {
                listener.onDetectFinish(result, result == 1000 ? "SUCCESS" : "FAILED", config.getBizToken());
            }
        });
    }

    public LivenessFileResult getLivenessFiles(String bizToken, String keys) {
        return new LivenessFileResult();
    }

    public String getSDKLog() {
        return "";
    }
}
