package app.device;

import android.os.Build;

import app.util.AndroidVersion;

/**
 * Which media-access model picking runs under: from Android 13, for apps targeting 33 or later,
 * access to pictures and to videos are granted as separate types.
 */
public class PickerCompat {

    public static boolean isImageType() {
        return AndroidVersion.targetSdkVersion() >= 33 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isVideoType() {
        return AndroidVersion.targetSdkVersion() >= 33 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
