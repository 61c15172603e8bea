package lib.frame.ui.security.fingerprint.util;

import com.quaralia.workarea.project.utils.OtherLoginCheckUtil;

/**
 * Whether fingerprint login is switched on for the current user (and a fingerprint is enrolled).
 */
public class FingerprintConfig {

    public static boolean isEnabled() {
        return OtherLoginCheckUtil.isFingerOpen();
    }
}
