package com.quaralia.app.impl;

/**
 * Contract of the page that sets a new password after the SMS code was checked.
 */
public interface ILoginSetNewPwd {

    interface IPresenter {

        void start();

        void changePassword(String loginId, String code, String newPwd);
    }
}
