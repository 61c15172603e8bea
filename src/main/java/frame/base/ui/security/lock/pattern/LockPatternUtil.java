package frame.base.ui.security.lock.pattern;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;

import app.service.ServiceLocator;

import java.util.List;

/**
 * Turns a drawn gesture into the text it is stored and compared as (the cell indices in order),
 * and names the account the gesture belongs to.
 */
public class LockPatternUtil {

    public static String patternToString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            builder.append(cell.getIndex());
        }
        return builder.toString();
    }

    public static String getUserCode() {
        return ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid");
    }
}
