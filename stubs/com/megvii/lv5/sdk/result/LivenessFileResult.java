// Stand-in for the Megvii FaceID liveness SDK's file list (vendor SDK, cannot be had): no detection makes files here.
package com.megvii.lv5.sdk.result;

public class LivenessFileResult {
}
