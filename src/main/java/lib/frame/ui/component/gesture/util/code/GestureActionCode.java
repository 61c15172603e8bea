package lib.frame.ui.component.gesture.util.code;

/**
 * What the gesture page is opened for: unlocking at login, confirming before turning the gesture
 * off, or confirming before setting a new one.
 */
public class GestureActionCode {
    public static final int LOGIN = 0;
    public static final int RESET = 2;
    public static final int CLOSE = 3;
}
