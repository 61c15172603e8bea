package lib.core.app.contract;

import java.util.List;
import java.util.Map;

/**
 * The notification settings page as its presenter shows the message types on it.
 */
public interface NotificationSettingView {

    /** Each type: typeid, typename, isnodisturb (1: no notices of that type). */
    void showMessageTypes(List<Map<String, Object>> beanList);
}
