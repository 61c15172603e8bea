package com.quaralia.app.impl;

import android.content.Intent;

/**
 * The chat groups page in two tabs: 0 all the user's groups (those they manage and those they joined), where a group
 * is created or left; 1 the groups they manage.
 */
public interface IGroup {

    interface IPresenter {
        void start();

        void updateData();

        void changeTab(int nextTab, boolean needUpdate);

        void clickItem(int groupPosition, int childPosition);

        void longClickItem(int groupPosition, int childPosition);

        void createGroup();

        void intentResult(int requestCode, Intent data);
    }
}
