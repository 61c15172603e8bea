package com.quaralia.app.widget.chooseperson.bean;

/**
 * A member of a contact group.
 */
public class GroupUserBean extends Selectable {

    public String userguid = "";

    public String displayname = "";

    public String title = "";

    public String ouguid = "";

    @Override
    public String getGuid() {
        return userguid;
    }

    /**
     * The same person as the chooser's selected sets hold people.
     */
    public UserBean convert2UserBean() {
        UserBean user = new UserBean();
        user.userguid = userguid;
        user.displayname = displayname;
        user.title = title;
        user.ouguid = ouguid;
        user.selected = selected;
        user.canSelect = canSelect;
        return user;
    }
}
