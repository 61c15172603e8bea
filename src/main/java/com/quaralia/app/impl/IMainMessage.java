package com.quaralia.app.impl;

import android.util.Pair;

import java.util.List;
import java.util.Map;

import app.event.EventMessage;

/**
 * Contract of the messages tab: the user's message types with their newest message and unread count, pinning,
 * deleting and reading them, the IM login.
 */
public interface IMainMessage {

    interface IPresenter {

        void start();

        /**
         * The kinds of list the title's menu offers: (type, name).
         */
        List<Pair<Integer, String>> getMessageTypes();

        Pair<Integer, String> getTypePair(int type);

        void updateTipMsg();

        void updateIMMsg();

        void updateHeadPhoto(boolean refresh);

        void updateAppQuickStart();

        /**
         * The unread messages of the list.
         */
        int getTips();

        void onClickMessageItem(Map<String, Object> data);

        void onLongClickMessageItem(Map<String, Object> data);

        /**
         * A button of the row's swipe menu, by its tag: 0 read / notifications, 1 pin, 2 delete.
         */
        void onClickMenu(Map<String, Object> data, int menuPosition);

        /**
         * Logs in to the chat plugin when there is one.
         */
        void validateIm();

        void loginIM();

        void onImAuthChange();

        void getPCStatus();

        void dealReceivedMessage(EventMessage msg);

        void onDestroy();
    }
}
