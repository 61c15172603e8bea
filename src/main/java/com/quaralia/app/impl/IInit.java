package com.quaralia.app.impl;

import java.io.File;

import lib.frame.app.init.PrivacyCallback;

/**
 * Contract of the start page.
 */
public interface IInit {

    interface IPresenter {

        void start();

        void clickOnJump();

        void appHotStart();

        File getLanuchPicFile();

        boolean getIsFull();

        void onDestroy();

        /**
         * Shows the privacy agreement (prompt text, page url) and passes on the answer.
         */
        void showPrivacy(PrivacyCallback callback, String title, String content);
    }
}
