package com.quaralia.app.impl;

import java.util.Map;

/**
 * Contract of the account login page.
 */
public interface ILoginAccount {

    interface IPresenter {

        void start();

        /**
         * Logs in with the id and password; params go along with the token request (may be null).
         */
        void startLogin(String loginId, String password, Map<String, String> params);

        boolean getPrivacyAgreementState();

        void setPrivacyAgreementState(boolean agreed);

        void showPrivacy();

        void onDestroy();
    }
}
