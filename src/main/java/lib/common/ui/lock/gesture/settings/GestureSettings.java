package lib.common.ui.lock.gesture.settings;

import app.gesture.GestureUtil;

/**
 * Whether the current user's gesture lock is on, and switching it.
 */
public class GestureSettings {

    public static boolean isGestureEnabled() {
        return GestureUtil.isGestureSet();
    }

    public static void enableGesture() {
        GestureUtil.saveGesture();
    }

    public static void disableGesture() {
        GestureUtil.clearGesture();
    }
}
