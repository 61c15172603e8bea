package lib.core.app.contract;

/**
 * The page that edits one field, as its presenter fills it.
 */
public interface PersonalInfoEditView {

    void setEditContent(String key, String content);
}
