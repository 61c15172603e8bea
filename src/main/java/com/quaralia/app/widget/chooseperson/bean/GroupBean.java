package com.quaralia.app.widget.chooseperson.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact group of the user, with its members once they are loaded.
 */
public class GroupBean extends Selectable {

    public String groupguid = "";

    public String groupname = "";

    public int membercount;

    public List<GroupUserBean> groupUsers = new ArrayList<>();

    @Override
    public String getGuid() {
        return groupguid;
    }
}
