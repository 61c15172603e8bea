// Stand-in for the Megvii FaceID liveness SDK's result listener (vendor SDK, cannot be had).
package com.megvii.lv5.sdk.manager;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;

public interface MegLiveDetectListener {
    void onDetectFinish(int code, String msg, String bizToken);

    void onPreDetectFinish(int code, String msg);

    void onLivenessFileCallback(String livenessFilePath);

    void onLivenessLocalFileCallBack(MegliveLocalFileInfo info);
}
