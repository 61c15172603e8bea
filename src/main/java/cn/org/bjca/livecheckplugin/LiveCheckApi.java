/*
 * Runs a liveness check through the LiveCheckManager singleton and turns its JSON callback into an
 * android.os.Message sent to the caller's Handler. One variant sets the manager's timeout first
 * and forwards a JSON object with renamed keys. The other maps the manager's errcode strings onto
 * integer msg.what codes, each with a text from LiveCheckConsts.errInfoMap.
 */
package cn.org.bjca.livecheckplugin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * describe：活体检测接口类
 */
public class LiveCheckApi {

    /**
     * 活体检测框架接口调用
     * @param context               上下文
     * @param retryCount            检测模式
     * @param duration              时间
     * @param handler               返回结果
     */
    private void startLiveCheckFrameWorkInvoke(Context context,int retryCount,int duration,final Handler handler) {
        LiveCheckManager mg= LiveCheckManager.getInstance();
        // setTimeoutSeconds ignores zero or negative values, so such a duration keeps the previous
        // static timeout.
        mg.setTimeoutSeconds(duration);
        // retryCount is passed as the manager's mode argument, which must be 1 to 4, and any other
        // value comes back as errcode "-4".
        mg.startLiveCheck(context, retryCount, new LiveCheckCallback() {
            @Override
            public void onResult(JSONObject result) {
                Message msg=Message.obtain();
                JSONObject jsonObject = new JSONObject();
                try {
                    // The manager's lowercase keys are renamed to camelCase, and a missing key
                    // becomes an empty string through optString.
                    jsonObject.put("errCode",result.optString("errcode"));
                    jsonObject.put("errMsg",result.optString("errmsg"));
                    jsonObject.put("liveCheckImg",result.optString("data"));
                    jsonObject.put("hackFaceInfo",result.optString("hackFaceInfo"));

                    //返回结果
                    msg.obj=jsonObject;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // This path is reached if result is null, which the manager sends when
                    // building its JSON fails: result.optString then throws, and this block builds
                    // a fixed error object holding the exception message.
                    try {
                        jsonObject.put("errCode","0x12200000");
                        jsonObject.put("errMsg",e.getMessage());
                        jsonObject.put("liveCheckImg","");
                        jsonObject.put("hackFaceInfo","");
                        msg.obj=jsonObject;
                        handler.sendMessage(msg);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    private void startLiveCheckInvoke(Context context,int retryCount,final Handler handler) {
        LiveCheckManager mg= LiveCheckManager.getInstance();
        mg.startLiveCheck(context, retryCount, new LiveCheckCallback() {
            @Override
            public void onResult(JSONObject result) {
                Message msg=Message.obtain();
                // "0" gives what 1 with the image data; "-1" gives -2, "-2" gives -1, "-3" gives
                // -3 and "-4" gives -4, each with a text from errInfoMap, and for "-1" the
                // manager's errmsg is appended.
                if ("0".equals(result.optString("errcode"))){
                    msg.what= 1;
                    msg.obj=result.optString("data");
                }else if ("-1".equals(result.optString("errcode"))){
                    msg.what=-2;
                    msg.obj=LiveCheckConsts.errInfoMap.get("0x12200000")+result.optString("errmsg");
                }else if ("-2".equals(result.optString("errcode"))) {
                    msg.what=-1;
                    msg.obj=LiveCheckConsts.errInfoMap.get("0x11000001");
                }else if ("-3".equals(result.optString("errcode"))) {
                    msg.what=-3;
                    msg.obj=LiveCheckConsts.errInfoMap.get("0x14100001");
                }else if ("-4".equals(result.optString("errcode"))) {
                    msg.what=-4;
                    msg.obj=LiveCheckConsts.errInfoMap.get("0x15100001");
                }
                // Any other errcode skips every branch, so the message is still sent, with what 0
                // and a null obj.
                handler.sendMessage(msg);
            }
        });
    }
}
