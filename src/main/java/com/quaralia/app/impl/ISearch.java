package com.quaralia.app.impl;

import app.event.EventMessage;

/**
 * Contract of the search page: a keyword search and the rows it gives.
 */
public interface ISearch {

    interface IPresenter {

        void start();

        void startSearch(String keyword);

        int getSearchHintResId();

        void onItemClick(int position, String text, int actionType);

        void onReceiveMsg(EventMessage msg);

        void onDestroy();
    }
}
