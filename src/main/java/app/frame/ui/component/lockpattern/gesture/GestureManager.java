package app.frame.ui.component.lockpattern.gesture;

import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;

import app.service.ServiceLocator;
import frame.base.ui.security.lock.pattern.LockPatternUtil;

import java.util.List;

/**
 * Gesture checks of the lock screen: whose gesture it is, whether a drawing matches the saved one,
 * and leaving the logged-in state when the gesture is given up.
 */
public class GestureManager {

    public static String getUserId() {
        return LockPatternUtil.getUserCode();
    }

    public static boolean verifyPattern(List<LockPatternView.Cell> pattern, String savedPattern) {
        return !TextUtils.isEmpty(savedPattern) && TextUtils.equals(LockPatternUtil.patternToString(pattern), savedPattern);
    }

    public static void clearLoginState() {
        ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
        provider.clearToken();
        provider.setLoginState(false);
    }
}
