// Stand-in for the SenseTime silent liveness SDK's holder of the last detected picture (vendor SDK, cannot be had):
// it holds what the detection screen stand-in detected, which is only ever a picture that a test gives.
package com.sensetime.liveness.silent;

import android.graphics.Rect;

public class SilentLivenessImageHolder {
    /** The face picture (JPEG) and face box that a test gives the detection; null: no engine here. */
    public static byte[] given;
    public static Rect givenFace;

    private static byte[] imageData;
    private static Rect faceRect;

    static void hold(byte[] data, Rect face) {
        imageData = data;
        faceRect = face;
    }

    public static byte[] getImageData() {
        return imageData;
    }

    public static Rect getFaceRect() {
        return faceRect;
    }
}
