/*
 * Starts a liveness check through LiveCheckInstance and turns each FaceIDCallback event into a
 * LiveCheckParams result. The result is serialized with JsonUtil and posted to the caller's
 * Handler as a what=1 message. A detector code becomes a key by prefixing "0x0000" to its decimal
 * value, and the message text comes from LiveCheckInstance.errCodeMap. Each result is written to
 * the shared liveCheckResult field before sending, so the field holds the latest reported outcome.
 * The two start methods register identical callbacks.
 */
package cn.org.bjca.faceidlivecheck;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.identifycore.params.LiveCheckParams;
import framework.core.base.util.json.JsonUtil;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;

/**
 * Turns FaceIDCallback results into a LiveCheckParams serialized to JSON and delivered to a
 * Handler.
 */
public class LiveCheckApi {



    /**
     * Replaced with a fresh object at the start of each reporting handler, so fields from two
     * events never mix.
     */
    public LiveCheckParams liveCheckResult;

    /**
     * Static, so either callback can post without an instance. A null result still sends a what=1
     * message with obj left null, and the receiver must handle that.
     */
    public static void sendMessage(Object result,Handler handler){
        // Message.obtain takes a message from the global pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = 1;
        if (result != null) {
            msg.obj = result;
        }
        handler.sendMessage(msg);
    }




    /**
     * 进行活体检测
     * @param context           上下文对象
     * @param token             活体检测使用的token
     * @param handler           用于接收返回数据（JSON格式的检测结果）
     */

    private void startLiveCheckFrameWorkInvoke(final Context context, String token, final Handler handler){
        // The callback is stored in LiveActivity's static field, so starting another check before
        // this one ends replaces it.
        LiveCheckInstance.getInstance().startLiveCheck(context,token, new FaceIDCallback() {
            @Override
            public void onDetectFinish(int code, String message, String documentTokenId) {
                liveCheckResult = new LiveCheckParams();
                // 1000 is the detector's success code and maps to the plain "0" result. Every
                // other code becomes a prefixed key; for example, 1016 gives "0x00001016", which
                // errCodeMap maps to liveness failure.
                if(code == 1000){
                    String log = "onDetectFinish----errCode:0----errMsg:成功----bizToken:"+documentTokenId;
                    liveCheckResult.setErrCode("0");
                    liveCheckResult.setErrMsg("成功");
                }else {
                    String log = "onDetectFinish----errCode:"+"0x0000"+code+"----errMsg:"
                            +LiveCheckInstance.errCodeMap.get("0x0000"+code)+"----bizToken:"+documentTokenId;
                    liveCheckResult.setErrCode("0x0000"+code);
                    // A code with no map entry, such as 1015, yields a null message.
                    liveCheckResult.setErrMsg(LiveCheckInstance.errCodeMap.get("0x0000"+code));
                }
                sendMessage(JsonUtil.object2Json(liveCheckResult),handler);
            }

            @Override
            public void onPreDetectFinish(int code, String message) {
                liveCheckResult = new LiveCheckParams();

                // Successful preprocessing sends nothing, so the Handler sees only failures from
                // this stage.
                if(code == 1000){
                    // 预处理成功，不发送结果
                }else if(code == 1002){
                    // For 1002 and 1003, the text between the first '{' and the first '}' of
                    // message is appended after a colon. For example, code 1002 with "bad {token}"
                    // gives the mapped text for 0x00001002 followed by ":token". The message must
                    // contain both braces in that order, or substring throws.
                    String detail = message.substring(message.indexOf("{")+1, message.indexOf("}"));
                    detail = ":" + detail;
                    liveCheckResult.setErrCode("0x0000"+code);
                    liveCheckResult.setErrMsg(LiveCheckInstance.errCodeMap.get("0x0000"+code)+detail);
                    sendMessage(JsonUtil.object2Json(liveCheckResult),handler);
                    String log = "onPreDetectFinish----errCode:"+"0x0000"+code+"----errMsg:"
                            +LiveCheckInstance.errCodeMap.get("0x0000"+code)
                            +detail;
                }else if(code == 1003){
                    // Same brace extraction as the 1002 branch, applied to code 1003.
                    String detail = message.substring(message.indexOf("{")+1, message.indexOf("}"));
                    detail = ":" + detail;
                    liveCheckResult.setErrCode("0x0000"+code);
                    liveCheckResult.setErrMsg(LiveCheckInstance.errCodeMap.get("0x0000"+code)+detail);
                    sendMessage(JsonUtil.object2Json(liveCheckResult),handler);
                    String log = "onPreDetectFinish----errCode:"+"0x0000"+code+"----errMsg:"
                            +LiveCheckInstance.errCodeMap.get("0x0000"+code)
                            +detail;
                }else {
                    // Any other failure code carries only the mapped text, with no detail taken
                    // from message.
                    String log = "onPreDetectFinish----errCode:"+"0x0000"+code+"----errMsg:"
                            +LiveCheckInstance.errCodeMap.get("0x0000"+code);
                    liveCheckResult.setErrCode("0x0000"+code);
                    liveCheckResult.setErrMsg(LiveCheckInstance.errCodeMap.get("0x0000"+code));
                    sendMessage(JsonUtil.object2Json(liveCheckResult),handler);
                }

            }

            // The file callbacks are accepted but send nothing to the Handler.
            @Override
            public void onLivenessLocalFileCallBack(MegliveLocalFileInfo info) {

            }

            @Override
            public void onLivenessFileCallback(String livenessFilePath) {

            }

            // Reached only when LiveActivity sees a denied camera permission. The code and text
            // equal CODE_NO_CAMERA_PERMISSION and MSG_NO_CAMERA_PERMISSION.
            @Override
            public void onFailCallback() {
                liveCheckResult = new LiveCheckParams();
                liveCheckResult.setErrCode("0x00001012");
                liveCheckResult.setErrMsg("未获取到相机权限");
                sendMessage(JsonUtil.object2Json(liveCheckResult),handler);
            }
        });
    }


    /**
     * 进行活体检测
     * @param context           上下文对象
     * @param token             活体检测使用的token
     * @param handler           用于接收返回数据（JSON格式的检测结果）
     */

    private void startLiveCheckInvoke(final Context context, String token, final Handler handler){
        // Registers the same result mapping as startLiveCheckFrameWorkInvoke, so the comments
        // there also apply to each handler below.
        LiveCheckInstance.getInstance().startLiveCheck(context,token, new FaceIDCallback() {
            @Override
            public void onDetectFinish(int code, String message, String documentTokenId) {
                liveCheckResult = new LiveCheckParams();
                if(code == 1000){
                    String log = "onDetectFinish----errCode:0----errMsg:成功----bizToken:"+documentTokenId;
                    liveCheckResult.setErrCode("0");
                    liveCheckResult.setErrMsg("成功");
                }else {
                    String log = "onDetectFinish----errCode:"+"0x0000"+code+"----errMsg:"
                            +LiveCheckInstance.errCodeMap.get("0x0000"+code)+"----bizToken:"+documentTokenId;
                    liveCheckResult.setErrCode("0x0000"+code);
                    liveCheckResult.setErrMsg(LiveCheckInstance.errCodeMap.get("0x0000"+code));
                }
                sendMessage(JsonUtil.object2Json(liveCheckResult),handler);
            }

            @Override
            public void onPreDetectFinish(int code, String message) {
                liveCheckResult = new LiveCheckParams();

                if(code == 1000){
                    // 预处理成功，不发送结果
                }else if(code == 1002){
                    String detail = message.substring(message.indexOf("{")+1, message.indexOf("}"));
                    detail = ":" + detail;
                    liveCheckResult.setErrCode("0x0000"+code);
                    liveCheckResult.setErrMsg(LiveCheckInstance.errCodeMap.get("0x0000"+code)+detail);
                    sendMessage(JsonUtil.object2Json(liveCheckResult),handler);
                    String log = "onPreDetectFinish----errCode:"+"0x0000"+code+"----errMsg:"
                                +LiveCheckInstance.errCodeMap.get("0x0000"+code)
                                +detail;
                }else if(code == 1003){
                    String detail = message.substring(message.indexOf("{")+1, message.indexOf("}"));
                    detail = ":" + detail;
                    liveCheckResult.setErrCode("0x0000"+code);
                    liveCheckResult.setErrMsg(LiveCheckInstance.errCodeMap.get("0x0000"+code)+detail);
                    sendMessage(JsonUtil.object2Json(liveCheckResult),handler);
                    String log = "onPreDetectFinish----errCode:"+"0x0000"+code+"----errMsg:"
                            +LiveCheckInstance.errCodeMap.get("0x0000"+code)
                            +detail;
                }else {
                    String log = "onPreDetectFinish----errCode:"+"0x0000"+code+"----errMsg:"
                            +LiveCheckInstance.errCodeMap.get("0x0000"+code);
                    liveCheckResult.setErrCode("0x0000"+code);
                    liveCheckResult.setErrMsg(LiveCheckInstance.errCodeMap.get("0x0000"+code));
                    sendMessage(JsonUtil.object2Json(liveCheckResult),handler);
                }

            }

            @Override
            public void onLivenessLocalFileCallBack(MegliveLocalFileInfo info) {

            }

            @Override
            public void onLivenessFileCallback(String livenessFilePath) {

            }

            @Override
            public void onFailCallback() {
                liveCheckResult = new LiveCheckParams();
                liveCheckResult.setErrCode("0x00001012");
                liveCheckResult.setErrMsg("未获取到相机权限");
                sendMessage(JsonUtil.object2Json(liveCheckResult),handler);
            }
        });
    }


}
