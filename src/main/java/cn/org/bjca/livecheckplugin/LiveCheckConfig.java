/*
 * Holds the liveness-check settings in static fields and offers a fluent builder over them. Each
 * setter writes a static field and returns this, so the settings are global and the last call wins
 * across all instances. launch records the activity class and starts that activity with an Intent,
 * so any setting changed after launch is not in place when the activity starts.
 */
package cn.org.bjca.livecheckplugin;

import android.content.Context;
import android.content.Intent;

import cn.org.bjca.livecheckplugin.listener.InitListener;
import cn.org.bjca.livecheckplugin.listener.LiveDetectListener;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveCheckConfig {
    public static ArrayList<Integer> actionSequence = new ArrayList();
    public static int checkMode;
    public static boolean enableAudio = true;
    public static boolean debugMode;
    public static LiveDetectListener resultCallback;
    public static InitListener initCallback;
    /**
     * The defaults are an 8-second timeout and a retryCount of 1, and this class has no setter for
     * retryCount.
     */
    public static int timeoutSeconds = 8;
    public static int retryCount = 1;
    public static String appKey = "";
    public static String token;
    public static String serverAddress;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final int MODE_7 = 7;
    public static final int  MODE_8 = 8;
    public static final int  MODE_9 = 9;
    public static final int  MODE_10 = 10;

    public static boolean cacheFrames;
    public static Class activityClass;
    public static byte[] imageBytes1;
    public static byte[] imageBytes2;
    public static byte[] livenessImageBytes;
    public static HashMap<Integer, byte[]> frameCache;

    public LiveCheckConfig() {
    }

    public LiveCheckConfig configure(ArrayList<Integer> actionSequence, int checkMode, boolean cacheFrames) {
        // The caller's list is copied into the shared static list, so later changes to the
        // caller's list have no effect here.
        LiveCheckConfig.actionSequence.clear();
        LiveCheckConfig.actionSequence.addAll(actionSequence);
        LiveCheckConfig.checkMode = checkMode;
        LiveCheckConfig.cacheFrames = cacheFrames;
        // frameCache is created only when cacheFrames is true, and with false any map left by an
        // earlier call stays in place.
        if (cacheFrames) {
            frameCache = new HashMap();
        }

        return this;
    }

    public LiveCheckConfig setEnableAudio(boolean enableAudio) {
        LiveCheckConfig.enableAudio = enableAudio;
        return this;
    }

    public LiveCheckConfig setAppKey(String appKey) {
        LiveCheckConfig.appKey = appKey;
        return this;
    }

    public LiveCheckConfig setResultCallback(LiveDetectListener resultCallback) {
        LiveCheckConfig.resultCallback = resultCallback;
        return this;
    }

    public LiveCheckConfig setInitCallback(InitListener initCallback) {
        LiveCheckConfig.initCallback = initCallback;
        return this;
    }

    public LiveCheckConfig setDebugMode(boolean debugMode) {
        LiveCheckConfig.debugMode = debugMode;
        return this;
    }

    /**
     * The value is stored unchecked here, whereas LiveCheckManager.setTimeoutSeconds rejects zero
     * and negative times before writing the same field.
     */
    public LiveCheckConfig setTimeoutSeconds(int timeoutSeconds) {
        LiveCheckConfig.timeoutSeconds = timeoutSeconds;
        return this;
    }

    /**
     * The class is stored in a static field before the activity is started, so it is already set
     * while that activity runs.
     */
    public void launch(Context context, Class activityClass) {
        LiveCheckConfig.activityClass = activityClass;
        Intent intent = new Intent(context, activityClass);
        context.startActivity(intent);
    }
}
