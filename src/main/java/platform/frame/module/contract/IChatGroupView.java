package platform.frame.module.contract;

import java.util.List;
import java.util.Map;

/**
 * A page that shows the user's chat groups by kind (managed, joined).
 */
public interface IChatGroupView {

    void showGroups(List<Map<String, String>> groups, List<List<Map<String, String>>> children);

    void stopRefreshing();
}
