package shared.framework.app.widget.choose.api;

import com.quaralia.app.widget.chooseperson.bean.Selectable;

import java.util.LinkedHashSet;
import java.util.Set;

import frame.mobile.app.widget.choose.panel.SelectedPanel;
import framework.core.app.widget.choose.contract.ChoosePage;

/**
 * The screen that hosts the person chooser's pages: it keeps what is chosen (in the order it was chosen) across
 * the pages, opens the next page and hands the choice back to its caller.
 */
public interface ChooseHost {

    ChooseConfig getChooseConfig();

    LinkedHashSet<Selectable> getSelectedUsers();

    LinkedHashSet<Selectable> getSelectedOus();

    LinkedHashSet<Selectable> getSelectedChatGroups();

    /**
     * Guids of people that are shown but cannot be chosen.
     */
    Set<String> getDisabledUsers();

    SelectedPanel getSelectedPanel();

    void openPage(ChoosePage page);

    /**
     * The choice is done: hand it back to the caller.
     */
    void finishChoose();

    /**
     * What is chosen changed: show its count.
     */
    void refreshSelected();

    void showLoading();

    void hideLoading();

    void setTitle(CharSequence title);
}
