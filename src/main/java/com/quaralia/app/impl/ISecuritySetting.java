package com.quaralia.app.impl;

import android.content.Intent;

/**
 * Contract of the security settings page: password, gesture and fingerprint locks, device code.
 */
public interface ISecuritySetting {

    interface IPresenter {

        void start();

        void changePwd();

        void getDeviceCode();

        void setLockfinger();

        void setLockpattern(boolean enable);

        void resetLockpattern();

        void onActivityResult(int requestCode, Intent data);

        void onDestroy();
    }
}
