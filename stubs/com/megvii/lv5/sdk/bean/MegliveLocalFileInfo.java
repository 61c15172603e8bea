// Stand-in for the Megvii FaceID liveness SDK's local file record (vendor SDK, cannot be had).
package com.megvii.lv5.sdk.bean;

public class MegliveLocalFileInfo {
}
