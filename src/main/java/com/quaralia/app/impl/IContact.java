package com.quaralia.app.impl;

import java.util.Map;

/**
 * A page of the org tree: a unit with the trail of units above it, its sub-units and people.
 */
public interface IContact {

    interface IPresenter {
        void start();

        /**
         * 0 the org tree from its root, 1 the user's own unit, 2 recent contacts.
         */
        int getType();

        /**
         * Loads the unit shown again.
         */
        void updateData();

        void refreshMyOu();

        void updateRecent();

        /**
         * Opens a unit (a row of the list or of the trail).
         */
        void locate2OU(Map<String, String> ou);

        /**
         * Back to the unit above; false when the unit shown is the first.
         */
        boolean locate2ParentOU();

        void longClickRecentContact(int position);

        void onDestroy();
    }
}
