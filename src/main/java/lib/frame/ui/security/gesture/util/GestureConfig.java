package lib.frame.ui.security.gesture.util;

import com.quaralia.workarea.project.utils.OtherLoginCheckUtil;

/**
 * Whether gesture (lock pattern) login is switched on for the current user.
 */
public class GestureConfig {

    public static boolean isEnabled() {
        return OtherLoginCheckUtil.isLockpatternOpen();
    }
}
