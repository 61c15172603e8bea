package lib.common.ui.lock.finger.settings;

import com.quaralia.workarea.project.utils.OtherLoginCheckUtil;

import frame.base.ui.security.login.finger.FingerSwitch;
import lib.base.ui.security.fingerprint.support.FingerprintSupport;

/**
 * The current user's fingerprint lock: whether the device can use it, whether it is on, and switching it.
 */
public class FingerSettings {

    public static boolean isFingerAvailable() {
        return FingerprintSupport.isSupported();
    }

    public static boolean hasFingerprintEnrolled() {
        return OtherLoginCheckUtil.hasEnrolledFingerprints();
    }

    public static boolean isFingerOpen() {
        return OtherLoginCheckUtil.isFingerOpen();
    }

    public static void openFinger() {
        FingerSwitch.open();
    }

    public static void closeFinger() {
        FingerSwitch.close();
    }
}
