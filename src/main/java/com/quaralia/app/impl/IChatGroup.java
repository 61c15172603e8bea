package com.quaralia.app.impl;

import java.util.List;
import java.util.Map;

/**
 * The user's chat groups: the groups they manage (position 0) and the groups they joined (position 1).
 */
public interface IChatGroup {

    interface IPresenter {
        void start();

        void updateData();

        /**
         * The groups of each position: 0 managed, 1 joined.
         */
        List<List<Map<String, String>>> getMemberList();

        /**
         * Opens the chat of a group.
         */
        void clickItem(int groupPosition, int childPosition);

        void onDelete(String sessionId, String userId);

        void onCreateSuccess(Map<String, String> info);

        void onUpdate(Map<String, String> info);

        void onGetAllGroupsDone();

        void onDestroy();
    }
}
