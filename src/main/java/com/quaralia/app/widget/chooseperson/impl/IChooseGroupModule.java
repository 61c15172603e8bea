package com.quaralia.app.widget.chooseperson.impl;

import com.quaralia.app.widget.chooseperson.bean.GroupBean;

import java.util.List;

/**
 * The chooser's group page: type 1 lists the user's own groups, 2 the public ones.
 */
public interface IChooseGroupModule {

    interface IPresenter {

        void setGroupType(int type);

        void start();

        void requestGroupList();

        void requestGroupMemberList(GroupBean group);

        List<GroupBean> getGroupList();
    }
}
