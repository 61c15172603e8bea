package lib.base.ui.security.fingerprint.support;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import app.startup.AppContext;

/**
 * Whether the device can log in with a fingerprint.
 */
public class FingerprintSupport {

    public static boolean isSupported() {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(AppContext.INSTANCE.getApplication());
        return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }
}
