package lib.common.app.contract;

import java.util.List;
import java.util.Map;

/**
 * What the search presenter shows on its page.
 */
public interface ISearchView {

    void setSearchText(String text);

    void setSearchKeyword(String keyword);

    void showHistory(List<String> history);

    void showResults(List<Map<String, String>> results);

    void notifyItemChanged(int position);
}
