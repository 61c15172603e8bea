package com.quaralia.app.impl;

import java.util.Map;

/**
 * Contract of the password login page (the account is known, only the password is asked).
 */
public interface ILoginPassword {

    interface IPresenter {

        void start();

        /**
         * Fetches the user's name and picture when the page was opened without a login id.
         */
        void getNetUserInfo();

        void setPhone(String phone);

        /**
         * Sends the SMS code to the phone set before, for login by SMS.
         */
        void getSmsCode();

        void faceLogin();

        boolean isLogining();

        /**
         * Logs in with the password; params go along with the token request (may be null).
         */
        void startLogin(String password, Map<String, String> params);

        void onDestroy();
    }
}
