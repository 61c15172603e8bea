package com.quaralia.app.widget.chooseperson.impl;

import com.quaralia.app.widget.chooseperson.bean.OUBean;

import java.util.List;

/**
 * The chooser's unit page: type 1 starts at the root of the org tree, 2 at the user's own unit, 3 at a unit given
 * to it (search results), 4 at the user's common contacts.
 */
public interface IChoosePersonModule {

    interface IPresenter {

        void setType(int type);

        void setRootBean(OUBean rootBean);

        OUBean getRootBean();

        /**
         * The trail from the root to the unit shown; the page pushes and pops it as it moves.
         */
        List<OUBean> getParentOUList();

        void start();

        /**
         * Asks the server for a unit's rows and opens it.
         */
        void requestOUBeanData(OUBean ou);

        void updateDimensionData();
    }
}
