package com.quaralia.app.impl;

/**
 * Contract of the page that switches the platform the app talks to (its address and app key).
 */
public interface IChangeEnv {

    interface IPresenter {

        /**
         * Shows the platform in use.
         */
        void start();

        /**
         * Checks the platform at the address with the app key and, when it answers, switches to it.
         */
        void clickSave(String platformUrl, String platformKey);

        /**
         * Fills the fields with the platform the app was built with.
         */
        void clickReset();
    }
}
