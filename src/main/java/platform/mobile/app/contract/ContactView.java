package platform.mobile.app.contract;

import java.util.List;
import java.util.Map;

/**
 * A page that shows a unit of the org tree: the trail of units above it, and its sub-units and people.
 */
public interface ContactView {

    void showContacts(List<Map<String, String>> parentOus, List<Map<String, String>> ouAndUsers);

    void showRecentContacts(List<Map<String, String>> list);

    void showParentOus(List<Map<String, String>> parentOus);

    void stopRefreshing();
}
