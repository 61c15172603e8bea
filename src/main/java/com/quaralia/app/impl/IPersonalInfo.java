package com.quaralia.app.impl;

import android.view.ViewGroup;

import java.util.Map;

/**
 * Contract of the personal information page.
 */
public interface IPersonalInfo {

    interface IPresenter {

        void start();

        /** The value as the page shows it (a phone number with its middle hidden). */
        String getEntryptInfo(String value);

        /** Shows the user's editable fields as rows of the container (null: the fields as last loaded). */
        void addUserInfo(ViewGroup container, Map<String, String> map);

        void updatePhoto(String path);

        /** Keeps an edited field on the server and shows it. */
        void updateInfo(ViewGroup container, String key, String text);

        void onDestroy();
    }
}
