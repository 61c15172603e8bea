package platform.mobile.app.contract;

import java.util.List;
import java.util.Map;

/**
 * A page that shows the user's chat groups in two tabs.
 */
public interface GroupView {

    void showMyGroups(List<Map<String, String>> parentList, List<List<Map<String, String>>> childrenList);

    void showAllGroups(List<Map<String, String>> parentList, List<List<Map<String, String>>> childrenList);

    void stopRefreshing();

    void animateTabIndicator(int currentTab, int nextTab);
}
