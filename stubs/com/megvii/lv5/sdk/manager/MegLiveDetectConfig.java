// Stand-in for the Megvii FaceID liveness SDK's detection settings (vendor SDK, cannot be had): keeps what is set.
package com.megvii.lv5.sdk.manager;

public class MegLiveDetectConfig {
    private String bizToken;
    private String host;
    private String modelPath;

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public String getBizToken() {
        return bizToken;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }
}
