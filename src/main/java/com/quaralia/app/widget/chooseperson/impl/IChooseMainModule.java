package com.quaralia.app.widget.chooseperson.impl;

/**
 * The person chooser's main page.
 */
public interface IChooseMainModule {

    interface IPresenter {

        /**
         * Loads the user's common contacts.
         */
        void start();

        void onDestroy();
    }
}
