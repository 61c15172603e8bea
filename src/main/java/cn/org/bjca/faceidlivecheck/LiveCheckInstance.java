/*
 * Holds the shared code-to-message table and launches LiveActivity. startLiveCheck first stores
 * the callback in LiveActivity's static field, then starts the activity with the token as an
 * Intent extra. The order matters because LiveActivity reads that field whenever a detector or
 * permission result arrives.
 */
package cn.org.bjca.faceidlivecheck;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class LiveCheckInstance {

    public static LiveCheckInstance instance;

    /**
     * Keys are the ResultCode code strings and values are the matching messages. LiveCheckApi
     * reads it to fill errMsg, and there is no entry for 0x00001015.
     */
    public static Map<String,String> errCodeMap = new HashMap<String,String>();

    static {
        errCodeMap.put("0", ResultCode.MSG_SUCCESS);
        errCodeMap.put("0x00001001", ResultCode.MSG_BIZ_TOKEN_DENIED);
        errCodeMap.put("0x00001002", ResultCode.MSG_ILLEGAL_PARAMETER);
        errCodeMap.put("0x00001003", ResultCode.MSG_AUTHENTICATION_FAIL);
        errCodeMap.put("0x00001004", ResultCode.MSG_MOBILE_PHONE_NOT_SUPPORT);
        errCodeMap.put("0x00001005", ResultCode.MSG_PROGRAM_EXCEPTION);
        errCodeMap.put("0x00001006", ResultCode.MSG_REQUEST_FREQUENTLY);
        errCodeMap.put("0x00001007", ResultCode.MSG_NETWORK_TIME_OUT);
        errCodeMap.put("0x00001008", ResultCode.MSG_INTERNAL_ERROR);
        errCodeMap.put("0x00001009", ResultCode.MSG_INVALID_BUNDLE_ID);
        errCodeMap.put("0x00001010", ResultCode.MSG_NETWORK_ERROR);
        errCodeMap.put("0x00001011", ResultCode.MSG_USER_CANCEL);
        errCodeMap.put("0x00001012", ResultCode.MSG_NO_CAMERA_PERMISSION);
        errCodeMap.put("0x00001013", ResultCode.MSG_DEVICE_NOT_SUPPORT);
        errCodeMap.put("0x00001014", ResultCode.MSG_FACE_INIT_FAIL);
        errCodeMap.put("0x00001016", ResultCode.MSG_LIVENESS_FAILURE);
        errCodeMap.put("0x00001017", ResultCode.MSG_GO_TO_BACKGROUND);
        errCodeMap.put("0x00001018", ResultCode.MSG_LIVENESS_TIME_OUT);
        errCodeMap.put("0x00001019", ResultCode.MSG_DATA_UPLOAD_FAIL);
    }

    /**
     * Created on the first call and reused afterwards. The object holds no state of its own.
     */
    public static LiveCheckInstance getInstance(){
        if(instance == null){
            instance = new LiveCheckInstance();
        }
        return instance;
    }

    public void startLiveCheck(Context context,String liveToken,FaceIDCallback faceIDCallback){
        Intent intent = new Intent();
        intent.putExtra("token",liveToken);
        // Set before startActivity so that the callback is in place for every result LiveActivity
        // forwards.
        LiveActivity.callback = faceIDCallback;
        intent.setClass(context, LiveActivity.class);
        context.startActivity(intent);
    }



}
