package app.frame.ui.component.lockpattern.support.constants;

/**
 * Request codes the login screen starts the quick-login pages with (fingerprint, gesture).
 */
public class LoginRequestCodes {
    public static final int FINGER_LOGIN_REQUEST = 4097;
    public static final int GESTURE_LOGIN_REQUEST = 4098;
}
