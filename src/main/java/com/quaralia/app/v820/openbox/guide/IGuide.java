package com.quaralia.app.v820.openbox.guide;

/**
 * Contract of the guide page.
 */
public interface IGuide {

    interface IPresenter {

        void start();

        void goLogin();

        void destroy();
    }
}
