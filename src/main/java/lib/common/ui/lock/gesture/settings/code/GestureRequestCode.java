package lib.common.ui.lock.gesture.settings.code;

import frame.base.ui.security.lock.pattern.constant.LockRequestCodes;
import lib.frame.ui.component.gesture.util.code.GestureActionCode;

/**
 * Request codes of the gesture and fingerprint settings: the mode a gesture page is opened in
 * (DEFAULT, CREATE, RESET) and the codes the settings screen waits for results under.
 */
public class GestureRequestCode {
    public static final int DEFAULT = 0;
    public static final int CREATE = 1;
    public static final int RESET = 2;
    public static final int SET_GESTURE = 8193;
    // the gesture page reads the code it is opened with as its mode (GestureActionCode)
    public static final int RESET_GESTURE = GestureActionCode.RESET;
    public static final int CLOSE_GESTURE = GestureActionCode.CLOSE;
    // the workarea's settings: switching the gesture off checks it first, switching it on creates one
    public static final int REQUEST_SET_GESTURE = CLOSE_GESTURE;
    public static final int REQUEST_RESET_GESTURE = SET_GESTURE;
    // the fingerprint page answers under the code it is opened with to be switched
    public static final int REQUEST_FINGER_STATE = LockRequestCodes.SET_FINGER;
    public static final int TOGGLE_FINGER = 8199;
}
