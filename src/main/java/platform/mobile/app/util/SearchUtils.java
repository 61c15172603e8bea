package platform.mobile.app.util;

import platform.mobile.ui.base.control.SearchBarHelper;

/**
 * A search bar that opens the search page: its field takes taps, not typing.
 */
public class SearchUtils {

    public static void setup(SearchBarHelper searchBar) {
        searchBar.etSearch.setFocusable(false);
        searchBar.etSearch.setCursorVisible(false);
    }
}
