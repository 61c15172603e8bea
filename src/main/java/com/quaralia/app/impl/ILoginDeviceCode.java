package com.quaralia.app.impl;

/**
 * Contract of the page that trusts this device with a code shown on a device already logged in.
 */
public interface ILoginDeviceCode {

    interface IPresenter {

        void start();

        /**
         * Adds this device to the account's trusted devices with the code, and logs in.
         */
        void addReliableDevice(String code);
    }
}
