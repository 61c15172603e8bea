package frame.sdk.ui.component.filechoose.listener;

/**
 * Told which page of the file chooser was picked (from the title menu).
 */
public interface FileChooseTabListener {
    void onTabSelected(int position);
}
