/*
 * Starts the liveness-check screen and reports its outcome to a LiveCheckCallback as a JSON object
 * with errcode and errmsg. startLiveCheck validates its arguments, then writes LiveCheckConfig's
 * static state (an action list, the app key from ApiConfig, debug and audio flags, and listeners)
 * and launches LiveActivity. The listeners turn each outcome into one errcode: "0" with image data
 * on success, "-1" for init or detection failure, "-2" for cancel, "-3" for errCode -10, and "-4"
 * for a mode outside 1 to 4. The timeout set through setTimeoutSeconds is static, so it applies to
 * every later check.
 */
package cn.org.bjca.livecheckplugin;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import cn.org.bjca.livecheckplugin.listener.InitListener;
import cn.org.bjca.livecheckplugin.listener.LiveDetectListener;
import cn.org.bjca.livecheckplugin.config.ApiConfig;
import cn.org.bjca.faceidlivecheck.LiveActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCheckManager {

    private static LiveCheckManager instance;

    /**
     * The instance is created on the first call and reused afterwards, and it has no fields of its
     * own because all settings live in LiveCheckConfig.
     */
    public static LiveCheckManager getInstance() {
        if (instance == null) {
            instance = new LiveCheckManager();
        }
        return instance;
    }

    /**
     * 开始活体检测
     *
     * @param activity_mode     模式
     * @param context           上下文
     */
     public void startLiveCheck( Context context, int activity_mode, final LiveCheckCallback callback) {
        // A null context fails by throwing, before any callback is used or any errcode is
        // reported.
        if (null == context) {
            throw new IllegalArgumentException("Context parameter error");
        }

        // The mode check runs only when a callback exists: mode 0 with a callback yields errcode
        // "-4", while a null callback with any mode ends in the toast below.
        if(null != callback && (activity_mode<1 || activity_mode>4)){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errcode", "-4");
                jsonObject.put("errmsg", "参数异常");
            } catch (JSONException e) {
                jsonObject = null;
                e.printStackTrace();
            }
            // If building the JSON fails, jsonObject is null and the callback receives null, and
            // every listener below follows the same rule.
            callback.onResult(jsonObject);
            return;
        }

        if (null == callback) {
            Toast.makeText(context, "参数错误", Toast.LENGTH_LONG).show();
            return;
        }

        // 动作序列
        final ArrayList<Integer> actions = new ArrayList<>();
        // configure copies these four action codes into LiveCheckConfig.actionSequence in this
        // order.
        actions.add(1005);
        actions.add(1000);
        actions.add(1001);
        actions.add(1004);

        // configure passes false for cacheFrames, so no frame cache is created, and launch comes
        // last in the chain, after every static setting has been written.
        new LiveCheckConfig()
                .setDebugMode(true)
                .setAppKey(ApiConfig.appKey)
                .setEnableAudio(true)
                .setInitCallback(new InitListener() {
                    // A successful init sends nothing to the callback; only an init failure does.
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("errcode", "-1");
                            jsonObject.put("errmsg", "初始化失败");
                        } catch (JSONException e) {
                            jsonObject = null;
                            e.printStackTrace();
                        }
                        callback.onResult(jsonObject);
                    }
                })
                .setResultCallback(new LiveDetectListener() {
                    @Override
                    public void onSuccess(byte[] allFrame, String allseq, byte[] twoFrame, String twoseq, byte[] dynamicFrame) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Both frames are Base64 encoded without line breaks. For allFrame
                            // {1,2,3}, allseq "s1", twoFrame {4} and twoseq "s2", hackFaceInfo is
                            // "AQID,s1_BA==,s2" and data is "AQID".
                            String allFrameStr = Base64.encodeToString(allFrame, Base64.NO_WRAP);
                            String twoFrameStr = Base64.encodeToString(twoFrame, Base64.NO_WRAP);
                            String hackFaceInfo = allFrameStr + "," + allseq + "_" + twoFrameStr + "," + twoseq;
                            jsonObject.put("data", allFrameStr);
                            jsonObject.put("hackFaceInfo", hackFaceInfo);
                            jsonObject.put("errcode", "0");
                            jsonObject.put("errmsg", "成功");
                        } catch (JSONException e) {
                            jsonObject = null;
                            e.printStackTrace();
                        }

                        callback.onResult(jsonObject);
                    }

                    @Override
                    public void onError(int errCode) {
                        JSONObject jsonObject = null;
                        // -10 is reported as errcode "-3"; any other code (75003902, a timeout ...)
                        // as "-1", detection failed.
                        if (errCode == -10) {
                            jsonObject = new JSONObject();
                            try {
                                jsonObject.put("errcode", "-3");
                                jsonObject.put("errmsg", "未开启摄像头权限");
                            } catch (JSONException e) {
                                jsonObject = null;
                                e.printStackTrace();
                            }
                            callback.onResult(jsonObject);
                        } else {
                            jsonObject = new JSONObject();
                            try {
                                jsonObject.put("errcode", "-1");
                                jsonObject.put("errmsg", "活体检测失败");
                            } catch (JSONException e) {
                                jsonObject = null;
                                e.printStackTrace();
                            }
                            callback.onResult(jsonObject);
                        }
                    }

                    @Override
                    public void onCancel() {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("errcode", "-2");
                            jsonObject.put("errmsg", "用户取消操作");
                        } catch (JSONException e) {
                            jsonObject = null;
                            e.printStackTrace();
                        }
                        callback.onResult(jsonObject);
                    }
                })
                .configure(actions, activity_mode, false)
                .launch(context, LiveActivity.class);

    }

    /**
     * 设置认证超时时长
     * @param time
     */
    public void setTimeoutSeconds(int time) {
        // Zero or negative times are ignored, so the previous value stays; for example,
        // setTimeoutSeconds(0) on a fresh start keeps the default of 8.
        if (time > 0) {
            LiveCheckConfig.timeoutSeconds = time;
        }
    }

}
