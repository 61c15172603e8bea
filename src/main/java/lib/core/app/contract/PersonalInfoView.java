package lib.core.app.contract;

import java.util.Map;

/**
 * The personal information page as its presenter shows the user on it.
 */
public interface PersonalInfoView {

    void showUserInfo(Map<String, String> map);

    /** Opens the editor of a field: KEY_TITLE, KEY_TAG (the field's key) and its value. */
    void openEditor(Map<String, String> map, String data);

    void onInfoSaved(String photo, String name, String post);
}
