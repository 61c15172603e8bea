/*
 * Reports whether fingerprint and pattern unlock are switched on for the current login, using
 * ConfigStore keys built from the stored login ID; fingerprint unlock also needs fingerprints
 * enrolled on the device.
 */
package com.quaralia.workarea.project.utils;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import app.startup.AppContext;
import app.startup.ConfigStore;

public class OtherLoginCheckUtil {


    public static boolean hasEnrolledFingerprints() {
        FingerprintManagerCompat fingerprintHelper = FingerprintManagerCompat.from(AppContext.INSTANCE.getApplication());
        return fingerprintHelper.hasEnrolledFingerprints();
    }

    public static boolean isFingerOpen(){
        // Needs both device enrollment and a stored "1" under this login's fingerprint key.
        return hasEnrolledFingerprints() && "1".equals(ConfigStore.INSTANCE.getString(OtherLoginCheckUtil.SET_LockFinger()));
    }

    //手势解锁的key
    public static String SET_Lockpattern() {
        // The key is per login, so login ID "u7" gives "u7_SET_Lockpattern".
        return ConfigStore.INSTANCE.getString(CusConstants.LOGIN_ID) + "_SET_Lockpattern";
    }

    public static boolean isLockpatternOpen(){
        return "1".equals(ConfigStore.INSTANCE.getString(OtherLoginCheckUtil.SET_Lockpattern()));
    }

    /**
     * 指纹解锁的key
     */
    public static String SET_LockFinger() {
        return ConfigStore.INSTANCE.getString(CusConstants.LOGIN_ID) + "_SET_LockFinger";
    }

}
