package app.fingerprint;

import com.quaralia.workarea.project.utils.OtherLoginCheckUtil;

import lib.base.ui.security.fingerprint.support.FingerprintSupport;

/**
 * Fingerprint login as the workarea's security settings read it.
 */
public class FingerprintUtil {

    /** The device can log in with a fingerprint. */
    public static boolean isFingerprintEnabled() {
        return FingerprintSupport.isSupported();
    }

    /** A fingerprint is enrolled on the device. */
    public static boolean isFingerprintSet() {
        return OtherLoginCheckUtil.hasEnrolledFingerprints();
    }

    /** Fingerprint login is on for the current user. */
    public static boolean getFingerLoginState() {
        return OtherLoginCheckUtil.isFingerOpen();
    }
}
