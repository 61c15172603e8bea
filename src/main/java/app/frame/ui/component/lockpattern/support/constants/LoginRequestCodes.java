package app.frame.ui.component.lockpattern.support.constants;

/**
 * Request codes the login screen starts the quick-login pages with (fingerprint, gesture).
 */
public class LoginRequestCodes {
    /** The fingerprint page answers the login screen under the code it is started with (QH_FingerLoginActivity.startFinger). */
    public static final int FINGER_LOGIN_REQUEST = frame.base.ui.security.lock.pattern.constant.LockRequestCodes.VERIFY_FINGER;
    public static final int GESTURE_LOGIN_REQUEST = 4098;
}
