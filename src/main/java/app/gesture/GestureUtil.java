package app.gesture;

import android.text.TextUtils;

import com.quaralia.ui.component.lockpattern.widget.LockPatternView;
import com.quaralia.workarea.project.utils.CusConstants;
import com.quaralia.workarea.project.utils.OtherLoginCheckUtil;

import app.startup.ConfigStore;
import frame.base.ui.security.lock.pattern.LockPatternUtil;

import java.util.List;

/**
 * The account's gesture lock: whether it is on, the saved gesture (written by the create-gesture
 * page), and checking a drawing against it.
 */
public class GestureUtil {

    /**
     * The cache key the create-gesture page keeps this account's gesture under.
     */
    public static String getGestureKey() {
        return LockPatternUtil.getUserCode();
    }

    public static boolean checkPattern(List<LockPatternView.Cell> pattern, String savedPattern) {
        return !TextUtils.isEmpty(savedPattern) && TextUtils.equals(LockPatternUtil.patternToString(pattern), savedPattern);
    }

    public static boolean isGestureSet() {
        return OtherLoginCheckUtil.isLockpatternOpen();
    }

    public static void saveGesture() {
        ConfigStore.INSTANCE.putString(OtherLoginCheckUtil.SET_Lockpattern(), "1");
    }

    public static void clearGesture() {
        ConfigStore.INSTANCE.putString(OtherLoginCheckUtil.SET_Lockpattern(), "0");
        ConfigStore.INSTANCE.remove(CusConstants.PATTERN_KEY);
    }
}
