package com.quaralia.app.impl;

/**
 * Contract of the page that edits one field of the personal information.
 */
public interface IPersonalInfoEdit {

    interface IPersenter {

        void start();

        void save(String content);

        void onDestroy();
    }
}
