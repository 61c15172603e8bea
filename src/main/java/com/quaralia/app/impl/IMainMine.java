package com.quaralia.app.impl;

/**
 * Contract of the "mine" (user centre / settings) page.
 */
public interface IMainMine {

    interface IPresenter {

        void start();

        /** Switches the user to another organisation unit. */
        void changeOU(String ouGuid);

        /** The page has shown the new organisation unit. */
        void ouChangedSuccess();

        void onDestroy();
    }
}
