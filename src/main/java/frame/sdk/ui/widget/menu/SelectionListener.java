package frame.sdk.ui.widget.menu;

/**
 * Told when the set of chosen files changes: how many are chosen, the name of the first one
 * ("" when none) and whether the view that lists the chosen files should show.
 */
public interface SelectionListener {
    void onSelectionChanged(int selectCount, String theFirstFileName, Boolean showTitleView);
}
