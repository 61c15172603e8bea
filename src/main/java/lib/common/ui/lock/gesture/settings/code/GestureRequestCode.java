package lib.common.ui.lock.gesture.settings.code;

/**
 * Request codes of the gesture and fingerprint settings: the mode a gesture page is opened in
 * (DEFAULT, CREATE, RESET) and the codes the settings screen waits for results under.
 */
public class GestureRequestCode {
    public static final int DEFAULT = 0;
    public static final int CREATE = 1;
    public static final int RESET = 2;
    public static final int SET_GESTURE = 8193;
    public static final int RESET_GESTURE = 8194;
    public static final int CLOSE_GESTURE = 8195;
    public static final int REQUEST_SET_GESTURE = 8196;
    public static final int REQUEST_RESET_GESTURE = 8197;
    public static final int REQUEST_FINGER_STATE = 8198;
    public static final int TOGGLE_FINGER = 8199;
}
