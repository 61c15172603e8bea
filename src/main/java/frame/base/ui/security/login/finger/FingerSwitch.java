package frame.base.ui.security.login.finger;

import com.quaralia.workarea.project.utils.OtherLoginCheckUtil;

import app.startup.ConfigStore;

/**
 * Turns fingerprint login on or off for the current account (the flag OtherLoginCheckUtil reads).
 */
public class FingerSwitch {
    public static void open() {
        ConfigStore.INSTANCE.putString(OtherLoginCheckUtil.SET_LockFinger(), "1");
    }

    public static void close() {
        ConfigStore.INSTANCE.putString(OtherLoginCheckUtil.SET_LockFinger(), "0");
    }
}
