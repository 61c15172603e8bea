/*
 * Abstract receiver for liveness-check outcomes. LiveActivity forwards each detector event to it,
 * and calls onFailCallback when camera permission is refused.
 */
package cn.org.bjca.faceidlivecheck;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;

import java.io.Serializable;

public abstract class FaceIDCallback implements Serializable {
    public abstract void onDetectFinish(int code, String message, String documentTokenId);
    public abstract void onPreDetectFinish(int code, String message);
    public abstract void onLivenessLocalFileCallBack(MegliveLocalFileInfo info);
    public abstract void onLivenessFileCallback(String livenessFilePath);
    public abstract void onFailCallback();
}
