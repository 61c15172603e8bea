package com.quaralia.app.impl;

import java.io.File;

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
    }
}
