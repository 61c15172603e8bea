package frame.base.ui.security.lock.pattern.constant;

/**
 * Request codes of the fingerprint page: turning fingerprint login on or off, and checking it.
 */
public class LockRequestCodes {
    public static final int SET_FINGER = 12289;
    public static final int VERIFY_FINGER = 12290;
}
