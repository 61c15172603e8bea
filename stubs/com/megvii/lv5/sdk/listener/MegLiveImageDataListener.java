// Stand-in for the Megvii FaceID liveness SDK's frame listener (vendor SDK, cannot be had).
package com.megvii.lv5.sdk.listener;

public interface MegLiveImageDataListener {
}
