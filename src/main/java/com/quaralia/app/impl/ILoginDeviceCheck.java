package com.quaralia.app.impl;

/**
 * Contract of the page that verifies a new device before login.
 */
public interface ILoginDeviceCheck {

    interface IPresenter {

        void setPhone(String phone);

        /**
         * Sends the SMS code for the account to the phone set before.
         */
        void getSmsCode(String loginId);

        /**
         * Verifies the user's face and, when it matches, records this device as trusted.
         */
        void addReliableByFace(String loginId);
    }
}
